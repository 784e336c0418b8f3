/*
 * Button that chooses a font from the app locale when built, and on every text change runs its
 * text through one converter shared by all instances. It replaces the text with
 * PersianGlyphs.toGlyphs output when the detected language calls for it.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import o.AppContext;
import o.PersianGlyphs;

public class ParsianButton extends Button {
	
	// Creating an object of PersianToGlyphs that will handle our conversion work
	private final static PersianToGlyphs glyphConverter = new PersianToGlyphs();
	
	
	private void applyFont() {
		
		// Reads the language from AppContext, not from this view's context. "fa" selects the
		// BYekan.ttf asset and anything else roboto.ttf; a missing asset makes createFromAsset
		// throw.
		if (AppContext.getLocale().getLanguage().equals("fa")) {
			Typeface font = Typeface.createFromAsset(getContext().getAssets(), "BYekan.ttf");
			setTypeface(font);
		} else {
			Typeface font = Typeface.createFromAsset(getContext().getAssets(), "roboto.ttf");
			setTypeface(font);
		}
	}


	public ParsianButton(Context context, AttributeSet attrs, int defStyle) {
	
		super(context, attrs, defStyle);

		applyFont();

		 
	}
	
	
	public ParsianButton(Context context, AttributeSet attrs) {
	
		super(context, attrs);
		
		applyFont();
		
	}
	
	
	public ParsianButton(Context context) {
	
		super(context);
		
		applyFont();
		
	}


	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		
		glyphConverter.setText(text.toString());
		
		TextLanguage language = glyphConverter.detectLanguage();
		
		// Only US, FA_CONVERTED and UNKNOWN skip conversion; every other detected language
		// triggers it.
		boolean needConvert = language != TextLanguage.US && language != TextLanguage.FA_CONVERTED && language != TextLanguage.UNKNOWN;
		
		// Replace unconverted Persian text with its glyph form
		if (needConvert) 
			setText(PersianGlyphs.toGlyphs(text.toString()));

		// The setText above re-enters onTextChanged with the converted string, which is detected
		// again before this outer call reaches super.
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
	}
}
