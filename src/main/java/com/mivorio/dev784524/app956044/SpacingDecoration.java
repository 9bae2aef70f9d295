/*
 * Converts the dp spacing to pixels once, from the display density, and pads every item by that
 * amount on all four sides.
 */
package com.mivorio.dev784524.app956044;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives each cell the same spacing on every side.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Neighbouring items therefore sit 2 × spacing apart, while the edges of the list get only
        // 1 × spacing.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
