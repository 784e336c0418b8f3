/*
 * Shows an empty activity that only runs the base creation and sets no layout.
 */
package com.prisania.mobilebank.android.view;

import android.app.Activity;
import android.os.Bundle;

public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
