package com.mivorio.dev784524.app956044;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail style to the theme of detail screens, sets the content
 * view and shows Up in the action bar when the parent screen can be reached.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Tells whether the app theme is of a given kind.
     */
    public static class ThemeChecker {
        /**
         * True when the entry name of the app theme contains name, ignoring case.
         */
        public boolean usesTheme(Context context, String name) {
            int themeId = ConfigLoader.getThemeId(context);
            return themeId != 0 && context.getResources().getResourceEntryName(themeId)
                    .toLowerCase().contains(name.toLowerCase());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called when the ads of the screen may be loaded.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();
}
