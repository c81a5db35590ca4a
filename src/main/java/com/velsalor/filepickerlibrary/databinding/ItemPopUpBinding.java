/*
 * View binding for the item_pop_up layout. bind finds the mtvText MaterialTextView and the sivLogo
 * ShapeableImageView under the given view and wraps them together with that view, cast to
 * MaterialCardView. Both inflate overloads inflate item_pop_up and pass the result to bind, and
 * getRoot returns the card.
 */
package com.velsalor.filepickerlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.velsalor.filepickerlibrary.R;

public final class ItemPopUpBinding implements ViewBinding {
    public final MaterialCardView rootView;
    @NonNull
    public final MaterialTextView mtvText;
    @NonNull
    public final ShapeableImageView sivLogo;

    public ItemPopUpBinding(MaterialCardView materialCardView, MaterialTextView materialTextView, ShapeableImageView shapeableImageView) {
        this.rootView = materialCardView;
        this.mtvText = materialTextView;
        this.sivLogo = shapeableImageView;
    }

    @Override
    @NonNull
    public  MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPopUpBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the inflated root gets no layout params generated from a parent and is
        // not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemPopUpBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The view is inflated without attaching and added by hand when attachToRoot is true. A
        // null viewGroup with attachToRoot true throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.item_pop_up, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPopUpBinding bind(@NonNull View view) {
        // The lookups run in order, mtvText then sivLogo, and i is set before each one, so the
        // exception names the first missing view; if both are absent, it names mtvText.
        int i = R.id.mtvText;
        MaterialTextView materialTextView = ViewBindings.findChildViewById(view, i);
        if (materialTextView != null) {
            i = R.id.sivLogo;
            ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(view, i);
            if (shapeableImageView != null) {
                // The cast throws ClassCastException when the layout root is not a
                // MaterialCardView.
                return new ItemPopUpBinding((MaterialCardView) view, materialTextView, shapeableImageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
