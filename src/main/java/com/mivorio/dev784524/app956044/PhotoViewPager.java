package com.mivorio.dev784524.app956044;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo viewer.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * A swipe listener besides the pager's own; the viewer clears it once a page is selected.
     */
    OnPageChangeListener outerSwipeListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
