package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prisania.mobilebank.android.view.animator.CaspianRecyclerLayoutManager;

import core.ListItemAnimator;
import core.RecyclerListAdapter;

/** A list of the adapter's rows, laid out as its layout manager says (a scroll view around it scrolls it). */
public class CaspianRecyclerView extends LinearLayout {

    private RecyclerListAdapter adapter;

    private CaspianRecyclerLayoutManager layoutManager;

    public CaspianRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecyclerListAdapter adapter) {
        this.adapter = adapter;
        fill();
    }

    public void setItemAnimator(ListItemAnimator animator) {
        setLayoutTransition(animator);
    }

    /** Lays the rows out in the manager's orientation, the last first if it says so. */
    public void setLayoutManager(CaspianRecyclerLayoutManager layoutManager) {
        boolean reversed = layoutManager.reverseLayout != (this.layoutManager != null && this.layoutManager.reverseLayout);
        this.layoutManager = layoutManager;
        setOrientation(layoutManager.orientation);
        if (reversed)
            fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getItemCount(); i++)
            addView(adapter.getView(i, this), layoutManager != null && layoutManager.reverseLayout ? 0 : i);
    }
}
