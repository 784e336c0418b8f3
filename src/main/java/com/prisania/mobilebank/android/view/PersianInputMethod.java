/*
 * An InputMethodService that shows a PersianKeyboardView inflated from persian_txt_input, starting
 * on the numeric keyboard. All key handling happens in onPress, when a key goes down; the other
 * listener callbacks do nothing. Delete sends a delete key event, mode change swaps keyboards,
 * code 10 or cancel hides the window, and any other code is converted by MyKeyConverter and
 * committed to the current input connection.
 */
package com.prisania.mobilebank.android.view;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.prisania.mobilebank.android.R;

public class PersianInputMethod extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    private PersianKeyboardView keyboardView;
    private Keyboard persianKeyboard;
    private Keyboard alternateKeyboard;
    private Keyboard backupKeyboard;

    @Override
    public View onCreateInputView() {
        // Every call builds a fresh view and fresh keyboards, replacing the fields that onPress
        // reads.
        this.keyboardView = (PersianKeyboardView) this.getLayoutInflater().inflate(R.layout.persian_txt_input, null);
        this.persianKeyboard = new Keyboard(this, R.xml.numeric);
        this.alternateKeyboard = new Keyboard(this, R.xml.alternate);
        this.backupKeyboard = new Keyboard(this, R.xml.numeric);
        keyboardView.setKeyboard(persianKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;

    }

    @Override
    public void onPress(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            this.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            // Compares by reference: from the alternate keyboard it returns to the numeric one,
            // and from any other keyboard it goes to the alternate.
            if (keyboardView.getKeyboard() == alternateKeyboard) {
                keyboardView.setKeyboard(persianKeyboard);
            } else {
                keyboardView.setKeyboard(alternateKeyboard);
            }
            return;
        }
        if (primaryCode == 10 || primaryCode == Keyboard.KEYCODE_CANCEL) {
            this.hideWindow();
            return;
        }
        // A new cursor position of 1 places the cursor just after the committed text.
        this.getCurrentInputConnection().commitText(MyKeyConverter.convert(primaryCode), 1);


    }

    @Override
    public void onRelease(int i) {
    }

    @Override
    public void onKey(int i, int[] ints) {
    }

    @Override
    public void onText(CharSequence charSequence) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {

        super.onStartInputView(info, restarting);
    }
}
