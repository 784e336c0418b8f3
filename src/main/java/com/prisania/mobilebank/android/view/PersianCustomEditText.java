/*
 * An EditText that sets its font by AppContext's locale, converts its hint and text with
 * PersianGlyphs.toGlyphs, and shows the iconResId drawable at its right end while it holds text.
 * Each constructor attaches an EditTextTouchListener given this view, and the Enter key is
 * swallowed.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.AppContext;
import o.EditTextTouchListener;
import o.PersianGlyphs;

public class PersianCustomEditText extends EditText {

    /**
     * Read on each text change, so a new value shows from the next change on.
     */
    public int iconResId = R.drawable.clear_button;

    static {
        new PersianToGlyphs();
    }

    public PersianCustomEditText(Context context) {
        super(context);
        initView();
    }

    public PersianCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersianCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {


        if (AppContext.getLocale().getLanguage().equals("fa"))
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "BYekan.ttf"));
        else
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "roboto.ttf"));
        if (getHint() != null && !getHint().toString().equals("")) {
            setHint(PersianGlyphs.toGlyphs(getHint().toString()));
        }
        this.setOnTouchListener(new EditTextTouchListener(this));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Typing a first character gives length 1 and shows the icon; deleting the last character
        // gives length 0 and removes it.
        if (text.length() > 0) {
            Drawable d = getResources().getDrawable(iconResId);
            // setCompoundDrawables draws the drawable within its bounds, so it would not show
            // unless they were set to its intrinsic size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            this.setCompoundDrawables(null, null, d, null);
            ImageView imageView = new ImageView(AppContext.getContext());
            imageView.setImageDrawable(d);
        } else
            this.setCompoundDrawables(null, null, null, null);

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null text clears the view, as TextView allows; any other text is converted first.
        super.setText(text == null ? null : PersianGlyphs.toGlyphs(text.toString()), type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Enter, so it inserts no new line and triggers no default action.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
