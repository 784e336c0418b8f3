/*
 * Shows one stored message, taken from the inherited bindingObject as a MessageItem. Setup marks
 * the item opened in MessageStore, then fills the title, a Gregorian or Persian date, the label
 * and a body view built by MessageUtil. The REMOVE button deletes the item by id and starts that
 * button's action with CLEAR_TOP. The SHARE button draws the whole window into a JPEG at the path
 * ScreenshotProvider gives and offers it through a send chooser using ScreenshotProvider's content
 * URI.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.utils.MessageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;

import o.AppContext;
import o.FormType;
import o.Locales;
import o.Locales;
import o.MessageButton;
import o.MessageItem;
import o.MessageStore;
import o.PersianCalendar;
import o.ScreenTouchListener;
import o.ScreenshotHelper;
import o.ScreenshotProvider;

public class MessageContent extends BaseFormActivity<MessageButton> {

	/**
	 * Fills the inherited form type, button set and layout id.
	 */
	public MessageContent() {
		formType = FormType.MESSAGE_CONTENT;
		buttons = MessageButton.values();
		layoutId = R.layout.layout_message_content;

	}

	@Override
	protected final void initViews() {
		super.initViews();
		MessageItem item = (MessageItem) bindingObject;

		// Setting the flag first means the ternary below always writes 1 for the opened column.
		item.opened = true;
		ContentValues values = new ContentValues();
		values.put(MessageItem.Columns.OPENED.columnName, item.opened ? 1 : 0);
		
		ContentValues selection = new ContentValues();
		// The selection matches the row whose _id equals the item's id.
		selection.put(MessageItem.Columns._ID.columnName, item.id);

		if (MessageStore.instance == null)
			MessageStore.instance = new MessageStore();
		MessageStore.instance.update(values, selection, new ArrayList<ContentValues>()); 
		
		try {
			screenshotView = (ImageView) findViewById(R.id.screenShot);
			TextView title = (TextView) findViewById(R.id.message_title);
			// The title resource is looked up by name at run time, with an underscore before the
			// key, so a key welcome resolves the string named _welcome.
			title.setText(getResources().getString(getResources().getIdentifier("_" + item.titleKey, "string", getPackageName())));

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(item.date);

			PersianCalendar formatter = new PersianCalendar();
			// Calendar months count from zero, so May, stored as 4, is passed as 5.
			formatter.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

			String date;
			// Only the English locale gets the Gregorian text; every other language gets the
			// Persian date.
			if (AppContext.getLocale().getLanguage().equals(Locales.Language.EN.code)) {
				date = formatter.getDate();
			} else {
				date = formatter.getPersianDate();
			}
			TextView textViewDate = (TextView) findViewById(R.id.message_date);
			textViewDate.setText(date);
			TextView textViewLabel = (TextView) findViewById(R.id.message_label);
			// Unlike the title, the label key is used as the resource name unchanged.
			textViewLabel.setText(getResources().getString(getResources().getIdentifier(item.labelKey, "string", getPackageName())));

			LinearLayout messageContentLayout = (LinearLayout) findViewById(R.id.messageContentLayout);
			View message = MessageUtil.getMessage(getApplicationContext(), item.message);
			// Index 1 places the body right after the first child of the content layout.
			messageContentLayout.addView(message, 1);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		screenshotView.setOnTouchListener(new ScreenTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.equals(findViewById(MessageButton.REMOVE.viewId))) {
			MessageItem item = (MessageItem) bindingObject;
			if (MessageStore.instance == null)
				MessageStore.instance = new MessageStore();
			MessageStore.instance.delete(item.id);

			// The intent uses the action string the REMOVE button carries; CLEAR_TOP drops
			// activities above an existing target.
			Intent intent = new Intent(MessageButton.REMOVE.action);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v.equals(findViewById(MessageButton.SHARE.viewId))) {

			ScreenshotHelper screenshotHelper = new ScreenshotHelper(this);
			FileOutputStream outStream = null;
			// The same file is later shared through ScreenshotProvider.URI, so the saved image and
			// the shared one match.
			String screenshotPath = ScreenshotProvider.file(this).getPath();
			File imageFile = new File(screenshotPath);

			DisplayMetrics dm = screenshotHelper.activity.getResources().getDisplayMetrics();
			View dView = screenshotHelper.activity.getWindow().getDecorView().findViewById(R.id.mainContent).getRootView();

			int width = dm.widthPixels;
			int height = dm.heightPixels;

			// EXACTLY specs force the root view to the full display size, for example 1080 by 1920
			// pixels, before layout and drawing.
			dView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			dView.layout(0, 0, dView.getMeasuredWidth(), dView.getMeasuredHeight());

			// ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 capture needs about 8.3 MB.
			Bitmap bmp = Bitmap.createBitmap(dView.getMeasuredWidth(), dView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(bmp);

			dView.draw(c);
			try {
				outStream = new FileOutputStream(imageFile);
				// JPEG at quality 90 overwrites whatever was saved at this path before.
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
				outStream.flush();
				outStream.close();
				Toast.makeText(screenshotHelper.activity, "Image saved!", Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				Toast.makeText(screenshotHelper.activity, "File not found!", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(screenshotHelper.activity, "IO Exception!", Toast.LENGTH_SHORT).show();
			}

			// The chooser is built after the save attempt whether or not the write succeeded.
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			Uri imageUri = ScreenshotProvider.URI;
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			// The read grant lets the chosen receiving app open the content URI.
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			screenshotHelper.activity.startActivity(Intent.createChooser(share, getString(R.string.msg_share_title)));
		}
	}

	/**
	 * Set in initViews and given a touch listener there.
	 */
	public ImageView screenshotView;

}
