// Stand-in for the support library's FragmentStatePagerAdapter: each page is a fragment added to
// the pager under the tag "page:<position>", found again by that tag (also after the activity is
// recreated) and removed when the pager destroys the page.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.Fragment fragment = fragmentManager.manager.findFragmentByTag("page:" + position);
        if (fragment == null) {
            fragment = getItem(position);
            fragmentManager.manager.beginTransaction()
                    .add(container.getId(), fragment, "page:" + position).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.manager.beginTransaction()
                .remove((android.app.Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
