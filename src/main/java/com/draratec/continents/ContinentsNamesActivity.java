/*
 * Shows the continent_names_activity layout as this screen's content and hides the support action
 * bar before any further setup.
 */
package com.draratec.continents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ContinentsNamesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.continent_names_activity);

        getSupportActionBar().hide();
        String[] soundFiles ={"africa.mp3", "asia.mp3", "australia.mp3", "southamerica.mp3", "northamerica.mp3",
                "europe.mp3","antarctica.mp3", "antarctica.mp3", "asia.mp3"};


    }

}
