package com.prisania.mobilebank.android.view.animator;

import android.content.Context;

/** How a CaspianRecyclerView lays out its rows: the orientation (LinearLayout's) and whether the last comes first. */
public class CaspianRecyclerLayoutManager {

    public final int orientation;

    public final boolean reverseLayout;

    public CaspianRecyclerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
