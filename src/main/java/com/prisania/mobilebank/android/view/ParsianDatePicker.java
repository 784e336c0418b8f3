/*
 * Button that shows the date held in its PersianCalendar. initialize writes the date in Persian or
 * Gregorian form and attaches an open listener chosen by API level, and onTextChanged adds or
 * removes a calendar icon. The inner PickerDialog copies year, month and day out of the same
 * calendar, lets arrow listeners change them, and writes them back on each refresh.
 */
package com.prisania.mobilebank.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import com.prisania.mobilebank.android.R;

import o.AppContext;
import o.CancelListener;
import o.NextDayListener;
import o.NextMonthListener;
import o.NextYearListener;
import o.OkListener;
import o.OpenOnClickListener;
import o.OpenOnTouchListener;
import o.PersianCalendar;
import o.PrevDayListener;
import o.PrevMonthListener;
import o.PrevYearListener;

public class ParsianDatePicker extends ParsianButton {
	
	/**
	 * Shared with PickerDialog, whose refreshFields writes into it. setCalendar swaps it but does
	 * not update the shown text.
	 */
	public PersianCalendar calendar = new PersianCalendar();
	
	/**
	 * Holds the last icon loaded in onTextChanged. It stays null on API level 10 and below, where
	 * that method returns early.
	 */
	public Drawable iconDrawable = null;
	
	
	public ParsianDatePicker(Context context, AttributeSet attrs, int defStyle) {
	
		super(context, attrs, defStyle);
		
		initialize();
	}
	
	
	public ParsianDatePicker(Context context, AttributeSet attrs) {
	
		super(context, attrs);
		initialize();
	}
	
	
	public ParsianDatePicker(Context context) {
	
		super(context);
		initialize();
	}
	
	
	private void initialize() {
		
		// GINGERBREAD_MR1 is API level 10. At or below it a click listener is used; newer levels
		// clear the key listener and use a touch listener instead.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			setOnClickListener(new OpenOnClickListener(this));
		} else {
			setKeyListener(null);
			setOnTouchListener(new OpenOnTouchListener(this));
		}
		
		
		// This check reads the device configuration locale, while PickerDialog's constructor reads
		// AppContext.getLocale() instead.
		if (getContext().getResources().getConfiguration().locale.getLanguage().equals("fa")) {
			setText(calendar.getPersianDate());
		} else {
			setText(calendar.getDate());
		}
		
	}
	
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		
		// There is no super call in this override, so ParsianButton's glyph conversion never runs
		// for this view.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return;
		}
		
		
		if (text.length() > 0) {
			
			iconDrawable = getResources().getDrawable(R.drawable.calendar_icon);
			
			// setCompoundDrawables draws only within a drawable's bounds, so they are first set to
			// its intrinsic size.
			iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
			this.setCompoundDrawables(null, null, iconDrawable, null);
			
			ImageView imageTitle = new ImageView(AppContext.getContext());
			
			imageTitle.setImageDrawable(iconDrawable);
			
		} else {
			
			this.setCompoundDrawables(null, null, null, null);
		}
		
	}
	
	
	public void setCalendar(PersianCalendar calendar) {
		
		this.calendar = calendar;
	}
	
	
	/**
	 * Picker Dialog
	 */
	public final class PickerDialog extends Dialog {
		
		private TextView yearText;
		
		private TextView monthText;
		
		private TextView dayText;
		
		public int year;
		
		public int month;
		
		public int day;
		
		private ImageView prevYearButton;
		
		private ImageView nextYearButton;
		
		private ImageView nextMonthButton;
		
		private ImageView prevMonthButton;
		
		private ImageView prevDayButton;
		
		private ImageView nextDayButton;
		
		private ParsianButton okButton;
		
		private ParsianButton cancelButton;
		
		private String[] monthNames;
		
		
		public PickerDialog(Context context) {
			
			super(context);
			// requestWindowFeature must precede setContentView, or Android throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.parsian_datepicker_dialog);
			
			// getResources resolves to the enclosing view's method, since Dialog has none. The
			// same month array is used whatever the locale.
			monthNames = getResources().getStringArray(R.array.persian_months);
			
			// Setup the DatePicker values
			yearText = (TextView) this.findViewById(R.id.spinnerTextYear);
			monthText = (TextView) this.findViewById(R.id.spinnerTextMonth);
			dayText = (TextView) this.findViewById(R.id.spinnerTextDay);
			
			yearText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			monthText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			
			prevYearButton = (ImageView) this.findViewById(R.id.yearDownload);
			nextYearButton = (ImageView) this.findViewById(R.id.yearUpload);
			
			prevMonthButton = (ImageView) this.findViewById(R.id.monthDownload);
			nextMonthButton = (ImageView) this.findViewById(R.id.monthUpload);
			
			prevDayButton = (ImageView) this.findViewById(R.id.dayDownload);
			nextDayButton = (ImageView) this.findViewById(R.id.dayUpload);
			
			Locale locale = AppContext.getLocale();
			
			// "fa" copies the Persian fields and anything else copies the Gregorian fields. month
			// is 1-based here.
			if (locale.getLanguage().equals("fa")) {
				
				year = calendar.persianYear;
				month = calendar.persianMonth;
				day = calendar.persianDay;
			} else {
				
				year = calendar.year;
				month = calendar.month;
				day = calendar.day;
			}
			
			refreshFields();
			
			prevYearButton.setOnClickListener(new PrevYearListener(this));
			
			nextYearButton.setOnClickListener(new NextYearListener(this));
			
			prevMonthButton.setOnClickListener(new PrevMonthListener(this, locale));
			
			nextMonthButton.setOnClickListener(new NextMonthListener(this));
			
			prevDayButton.setOnClickListener(new PrevDayListener(this));
			
			nextDayButton.setOnClickListener(new NextDayListener(this, locale));
			
			// The buttons
			okButton = (ParsianButton) PickerDialog.this.findViewById(R.id.okButton);
			cancelButton = (ParsianButton) PickerDialog.this.findViewById(R.id.cancelButton);
			
			okButton.setOnClickListener(new OkListener(this));
			
			cancelButton.setOnClickListener(new CancelListener(this));
			
		}
		
		
		/**
		 * Writes year, month and day back into the shared calendar, using setPersianDate or
		 * setDate by configuration locale, then shows them. month 1 shows monthNames[0]; a month
		 * of 0 or past the array's length throws ArrayIndexOutOfBoundsException.
		 */
		private void refreshFields() {
			
			if (getResources().getConfiguration().locale.getLanguage().equals("fa")) {
				calendar.setPersianDate(year, month, day);
			} else {
				calendar.setDate(year, month, day);
			}
			
			
			monthText.setText(monthNames[month - 1]);
			dayText.setText(day + "");
			yearText.setText(year + "");
		}
		
		
		/**
		 * Static entry to the private refreshFields for code that holds a dialog, to be called
		 * after year, month or day change.
		 */
		public static void updateDisplay(PickerDialog dialog) {
			
			dialog.refreshFields();
		}
		
		
	}
	
}
