// Stand-in for the support library's ViewPager: keeps the current page and its neighbours
// instantiated, shows the current one, moves one page per horizontal swipe, and keeps the current
// page in its saved view state so that a recreated screen shows it again.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private final SparseArray<Object> items = new SparseArray<Object>();
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    /** The gap between pages shows only while a scroll is drawn, which this stand-in does not draw. */
    public void setPageMargin(int marginPixels) {
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows page item; smooth scrolling is not drawn. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            current = item;
            populate();
            if (listener != null) listener.onPageSelected(item);
        }
    }

    private void populate() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Math.abs(items.keyAt(i) - current) > 1) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
                items.removeAt(i);
            }
        }
        // The support ViewPager wraps such updates in adapter startUpdate, setPrimaryItem and
        // finishUpdate calls; this stub makes none of them.
        for (int i = Math.max(0, current - 1); i <= Math.min(adapter.getCount() - 1, current + 1); i++) {
            if (items.get(i) == null) items.put(i, adapter.instantiateItem(this, i));
        }
        for (int i = 0; i < getChildCount(); i++) showIfCurrent(getChildAt(i));
    }

    private void showIfCurrent(View child) {
        boolean shown = items.get(current) != null && adapter.isViewFromObject(child, items.get(current));
        // Only the current page is visible and the others are GONE, unlike the support ViewPager,
        // which lays neighbouring pages out side by side.
        child.setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", current);
        return state;
    }

    /** Runs after the activity's onCreate has set the adapter, as the view state is restored then. */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        setCurrentItem(bundle.getInt("currentItem"), false);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (adapter != null) showIfCurrent(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        float offset = Math.abs(dx) / Math.max(getWidth(), 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onPageScrollStateChanged(1);
                    float pageOffset = dx < 0 ? offset : 1 - offset;
                    listener.onPageScrolled(dx < 0 ? current : current - 1, pageOffset, (int) (pageOffset * getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Any drag beyond the touch slop turns one page here, whereas the support
                    // ViewPager weighs distance and fling velocity and may settle back.
                    setCurrentItem(dx < 0 ? current + 1 : current - 1, true);
                }
                if (listener != null) listener.onPageScrollStateChanged(0);
                break;
        }
        return true;
    }
}
