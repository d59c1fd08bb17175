/*
 * Adds even spacing around RecyclerView items through per-item offsets. With space 8, the first
 * item gets 8 on all four sides and later items get 8 on the left, right and bottom only. Two
 * neighbours are therefore 8 apart, not 16.
 */
package com.belraria.videodownloader.itemspace;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space, in px, around every item; items after the first get no top space, so
 * neighbours are one space apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, parent.getChildAdapterPosition(view) == 0 ? mSpace : 0, mSpace, mSpace);
    }
}
