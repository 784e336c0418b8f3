/*
 * Activity that only runs the base onCreate and sets no content view of its own.
 */
package com.prisania.mobilebank.android.view;

import android.app.Activity;
import android.os.Bundle;

public class MySampleActivity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
}
