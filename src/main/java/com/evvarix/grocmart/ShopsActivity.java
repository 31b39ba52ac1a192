/*
 * Only shows the activity_shops layout; it has no logic of its own.
 */
package com.evvarix.grocmart;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShopsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops);
    }
}
