/*
 * Shared base activity; onCreate only calls through to AppCompatActivity.
 */
package com.renrinix.freeflight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
