// Stand-in for the support library's MenuItem helper under its obfuscated name: a collapses and
// b expands the item's action view.
package android.support.v4.view;

import android.view.MenuItem;

public class g {
    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }
}
