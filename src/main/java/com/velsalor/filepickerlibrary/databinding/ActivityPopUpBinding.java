/*
 * View binding for the activity_pop_up layout. inflate builds the view tree and hands its root to
 * bind. bind finds the rvItems RecyclerView and the tbToolbar Toolbar under that root and wraps
 * them together with the root, cast to MaterialCardView. The one-argument inflate passes a null
 * parent and no attaching, and getRoot returns the card.
 */
package com.velsalor.filepickerlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.velsalor.filepickerlibrary.R;

public final class ActivityPopUpBinding implements ViewBinding {
    public final MaterialCardView rootView;
    @NonNull
    public final RecyclerView rvItems;
    @NonNull
    public final Toolbar tbToolbar;

    public ActivityPopUpBinding(MaterialCardView materialCardView, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = materialCardView;
        this.rvItems = recyclerView;
        this.tbToolbar = toolbar;
    }

    @Override
    @NonNull

    public  MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPopUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater,null, false);
    }

    @NonNull
    public static ActivityPopUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Passing false keeps the inflater from attaching, so addView below adds the view once;
        // attachToRoot true with a null viewGroup throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_pop_up, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPopUpBinding bind(@NonNull View rootView) {
        // i always holds the id being looked up, so after a failed lookup it names the missing
        // view; with rvItems found but no toolbar, the message names tbToolbar.
        int i = R.id.rvItems;
        RecyclerView rvItems = ViewBindings.findChildViewById(rootView, i);
        if (rvItems != null) {
            i = R.id.tbToolbar;
            Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, i);
            if (tbToolbar != null) {
                // A root that is not a MaterialCardView throws ClassCastException here.
                return new ActivityPopUpBinding((MaterialCardView) rootView, rvItems, tbToolbar);
            }
        }
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
