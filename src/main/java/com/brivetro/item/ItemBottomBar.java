/*
 * Pairs each bottom-bar label TextView with its icon ImageView so both can be handled together.
 * listOfBottomBarItem finds the four pairs inside a given row and returns them in fixed order:
 * home, watchlist, account, setting.
 */
package com.brivetro.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.y_streamz.R;

import java.util.ArrayList;

public class ItemBottomBar {

    TextView textView;
    ImageView imageView;

    /**
     * List indexes follow that order, so index 0 is home and index 3 is setting. Since
     * findViewById returns null for an id absent from row, a missing view shows up as a null in
     * its pair, not as an error here.
     */
    public  static ArrayList<ItemBottomBar> listOfBottomBarItem(ViewGroup row){
        ArrayList<ItemBottomBar> list = new ArrayList<>();
        list.add(new ItemBottomBar(row.findViewById(R.id.tvHome),row.findViewById(R.id.ivHome)));
        list.add(new ItemBottomBar(row.findViewById(R.id.tvWatchlist),row.findViewById(R.id.ivWatchlist)));
        list.add(new ItemBottomBar(row.findViewById(R.id.tvAccount),row.findViewById(R.id.ivAccount)));
        list.add(new ItemBottomBar(row.findViewById(R.id.tvSetting),row.findViewById(R.id.ivSetting)));

        return list;
    }

    public ItemBottomBar(TextView textView, ImageView imageView) {
        this.textView = textView;
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }
}
