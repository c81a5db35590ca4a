/*
 * Shows a list of shows as image tiles in a RecyclerView. Each tile gets its spacing, poster image
 * and premium badge when bound, and a click goes to PopUpAds with the tile's current adapter
 * position and the registered RvOnClickListener. The listener is stored separately from
 * construction, so it can be set at any time before a tile is tapped.
 */
package com.brivetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.item.ItemShow;
import com.brivetro.util.PopUpAds;
import com.brivetro.util.RvOnClickListener;
import com.brivetro.y_streamz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, not copied. A null list is treated as empty by getItemCount.
     */
    private final ArrayList<ItemShow> dataList;
    /**
     * Stays null until setOnItemClickListener is called. It is read only when a tile is clicked,
     * so a listener set after binding still takes effect.
     */
    private RvOnClickListener clickListener;

    public HomeShowAdapter(Context context, ArrayList<ItemShow> dataList) {
        this.dataList = dataList;
        this.mContext = context;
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
        ItemShow singleObject = dataList.get(position);
        // New params are built on every bind. The right and bottom margins both read item_space,
        // so the two gaps always match. getDimension returns pixels as a float, and the cast
        // truncates it.
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.item_space);
        int side = (int) mContext.getResources().getDimension(R.dimen.item_space);
        params.setMargins(0, 0, side, bottomMargin);
        tempHolder.rootView.setLayoutParams(params);

        // An empty image string skips the Picasso load, so no placeholder is requested for that
        // tile.
        if (!singleObject.getShowImage().isEmpty()) {
            Picasso.get().load(singleObject.getShowImage())
                    .placeholder(R.drawable.place_holder_show)
                    .into(tempHolder.image);
        }

        tempHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at click time, not taken from the bind-time position.
                // This keeps it correct if items move after the tile was bound.
                PopUpAds.showInterstitialAds(mContext, tempHolder.getBindingAdapterPosition(), clickListener);
            }
        });

        // Visibility is set in both branches because holders are reused, and a badge left from an
        // earlier premium item would otherwise show.
        tempHolder.ivPremium.setVisibility(singleObject.isPremium() ? View.VISIBLE : View.GONE);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show_item, parent, false);
        return new ItemRowHolder(row);
    }

    public void setOnItemClickListener(RvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootView;
        ImageView image;
        ImageView ivPremium;

        public ItemRowHolder(View row) {
            super(row);
            this.image = row.findViewById(R.id.image);
            this.ivPremium = row.findViewById(R.id.ivPremium);
            this.rootView = row.findViewById(R.id.rootView);

        }
    }
}
