/*
 * Shows a list of text entries in a RecyclerView, one row per string. Every row except the first
 * shows a dot image, so dots appear only in front of the second and later entries.
 */
package com.brivetro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.brivetro.y_streamz.R;

import java.util.ArrayList;

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference. A null list gives a count of zero, so no rows are bound.
     */
    private final ArrayList<String> dataList;

    public InfoAdapter(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        if (this.dataList != null) {
            return this.dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ItemRowHolder tempHolder = (ItemRowHolder) holder;
        // The visibility depends only on the position and is set on every bind, so a reused holder
        // never keeps a stale state. For example, with entries A, B and C, the dot is hidden for A
        // and shown for B and C.
        tempHolder.ivDot.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        tempHolder.tvInfoName.setText(dataList.get(position));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_info_item, parent, false);
        return new ItemRowHolder(row);
    }

    /**
     * Static, so holders do not keep a reference to the adapter. The view lookups happen once,
     * when the row is created.
     */
    public static class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView tvInfoName;
        ShapeableImageView ivDot;

        public ItemRowHolder(View row) {
            super(row);
            this.ivDot = row.findViewById(R.id.ivDot);
            this.tvInfoName = row.findViewById(R.id.tvInfoName);

        }
    }
}
