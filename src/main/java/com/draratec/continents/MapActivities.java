/*
 * Inflates map_activities as the screen's content, then hides the AppCompat action bar; onCreate
 * is all it does, and it keeps no state.
 */
package com.draratec.continents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Map screen that the back button of the learning center opens; the action bar is hidden so only
 * the layout's own views show.
 */
public class MapActivities extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activities);

        getSupportActionBar().hide();
    }

}
