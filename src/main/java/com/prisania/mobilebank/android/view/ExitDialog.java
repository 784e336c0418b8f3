/*
 * Abstract confirm-exit dialog: it inflates exit_dialog, wires the yes and no buttons to listeners
 * that each receive this dialog, and leaves onConfirm and cancel to subclasses.
 */
package com.prisania.mobilebank.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

import o.NoClickListener;
import o.YesClickListener;

public abstract class ExitDialog extends Dialog {
	
	
	public ParsianButton yesButton;
	public ParsianButton noButton;
	
	
	public ExitDialog(Context context) {
	
		super(context);
		initViews();
	}
	
	
	public ExitDialog(MainMenuActivity context) {
		
		super(context, R.style.customDialogThemeNoTitle);
		initViews();
	}
	
	
	private void initViews() {
		
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_dialog);
		yesButton = (ParsianButton) findViewById(R.id.yesButton);
		noButton = (ParsianButton) findViewById(R.id.noButton);
		
		yesButton.setOnClickListener(new YesClickListener(this));
		noButton.setOnClickListener(new NoClickListener(this));
	}
	
	
	public abstract void onConfirm();
	
	
	/**
	 * Redeclared abstract, so each subclass must supply its own cancel instead of inheriting
	 * Dialog's.
	 */
	@Override
	public abstract void cancel();
}
