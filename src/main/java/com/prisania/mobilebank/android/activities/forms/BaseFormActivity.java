/*
 * Base class for form screens. A subclass constructor sets layoutId and buttons. initViews then
 * reads the optional "binding-object" extra, inflates the layout into contentContainer and
 * registers the activity as the click listener of each button's view.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.os.Bundle;
import android.view.View;

import com.prisania.mobilebank.android.activities.BaseActivity;

import o.FormButton;

public abstract class BaseFormActivity<T extends FormButton> extends BaseActivity{

	/**
	 * Must be set before initViews runs, since a null Integer fails when it is unboxed for
	 * inflate.
	 */
	protected Integer layoutId;
	protected T[] buttons;
	protected Object bindingObject; 

	/*
	 * Inflates the form layout and registers this activity as click listener of the form buttons
	 */
	@Override
	protected void initViews() {
		// With no extras, bindingObject stays null, and subclasses that cast it must be started
		// with the extra.
		if (getIntent().getExtras() != null)
			bindingObject = getIntent().getExtras().get("binding-object");
		View formView = getLayoutInflater().inflate(layoutId, contentContainer);
		for (int i = 0; i < buttons.length; i++) {
			FormButton button = buttons[i];
			// Each button's view id must exist in the inflated layout, or setOnClickListener is
			// called on null.
			View view = formView.findViewById(button.getViewId());
			view.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
