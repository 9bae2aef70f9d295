/*
 * Runs, as a plain Java program, a Robolectric check that resolves the app's launcher activity
 * through the package manager, starts it with the launcher intent, and prints the text of every
 * shown TextView, walking the view tree depth first. The process exits with 0 when the check
 * passes and 1 on any failure.
 */
package com.mivorio.dev784524.app956044;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the app's launcher screen under Robolectric and prints the visible texts. */
public class Start {
    public static void main(String[] args) {
        // Running through JUnit lets RobolectricTestRunner set up the simulated Android
        // environment that main by itself would not have.
        Result result = JUnitCore.runClasses(LaunchCheck.class);
        // Only failures print stack traces; a passing run prints just the texts from launch.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class LaunchCheck {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // If no launcher activity matches this package, info is null and the next line throws,
            // which is reported as a failure.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // Passes the launcher intent on, so the activity sees it through getIntent.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs the tasks posted to the main looper, so text set by posted work is printed too.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // isShown is false for a view that is hidden itself or under a hidden ancestor, so
            // such texts are skipped.
            if (view instanceof TextView && view.isShown()) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
