/*
 * The start screen fills its list from the titles array. On a tap, it reads the class name at the
 * same position in a parallel classes array, so both arrays must keep the same order and length.
 * The base class's onCreate calls setContentView before this onCreate looks up the list. The
 * remaining overrides answer the base class's questions: no detail style, no parent and so no Up
 * button, and a toolbar.
 */
package com.mivorio.dev784524.app956044;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the app's entries; a tap opens one.
 */
public class MainActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = getResources().getStringArray(R.array.activity_000_classes)[position];
        // This one entry is run through its own object rather than started as a screen of this
        // package.
        if (name.equals("Googleplay_1589831597_2bf3904d18")) {
            new Googleplay_1589831597_2bf3904d18().runIntent(this);
        } else {
            // Any other name X starts the activity <package>.X through ActivityLauncher.
            ActivityLauncher.start(this, new Intent().setClassName(this, getPackageName() + "." + name));
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }
}
