/*
 * Starts MainActivity under Robolectric, checks the four list entries and their first and last
 * labels, then clicks two entries and checks what each one starts: an in-app activity for the
 * third, and a market link to this app's own package for the last.
 */
package com.mivorio.dev784524.app956044;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsTheEntriesAndOpensEach() {
        // setup drives the activity through create, start and resume, so the list and its adapter
        // are in place before it is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Buenos días", list.getAdapter().getItem(0));
        assertEquals("Más aplicaciones", list.getAdapter().getItem(3));

        shadowOf(list).performItemClick(2);
        // getNextStartedActivity removes the intent it returns, so the later call sees only what
        // the next click started.
        assertEquals(Website_1600528785_54122f9f21.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(3);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market link carries the app's own package name as its id.
        assertEquals("market://details?id=com.mivorio.dev784524.app956044", store.getDataString());
    }
}
