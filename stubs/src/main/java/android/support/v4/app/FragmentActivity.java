// Stand-in for the support library's FragmentActivity: a plain framework Activity whose
// support fragment manager hands on to the framework FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
