/*
 * Shows the app version and opens help or website pages in an external viewer. The version and the
 * site address come from properties loaded through ToastUtils, and the help link comes from a
 * string resource.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.PersianTextView;

import java.io.IOException;

import o.FormType;
import o.HelpButton;
import o.ToastUtils;

public class HelpFormActivity extends BaseFormActivity<HelpButton> {

	public HelpFormActivity() {
		formType = FormType.HELP_FORM;
		layoutId = R.layout.form_help;
		buttons = HelpButton.values();
	}

	@Override
	protected final void initViews() {
		super.initViews();

		// If the properties cannot be loaded, the error is logged and the version line stays
		// unchanged. substring(1) drops the first character of the stored version.
		try {
			((TextView) findViewById(R.id.help_version))
					.setText(getString(R.string.help_software_version)
							+ " "
							+ ToastUtils.loadProperties("application")
									.getProperty("version").substring(1));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		((PersianTextView) findViewById(R.id.help_instructions_1))
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.help_instructions_1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getResources().getString(
					R.string.help_page1)));
			startActivity(intent);
		} else if (view.equals(findViewById(HelpButton.URL.viewId))) {
			String url = null;
			try {
				// If loading fails, the method returns before touching the view or starting
				// anything.
				url = ToastUtils.loadProperties("url").getProperty("persian-url");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			}
			((PersianTextView) findViewById(R.id.help_website)).setText(url);
			if (!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://" + url;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	}
}
