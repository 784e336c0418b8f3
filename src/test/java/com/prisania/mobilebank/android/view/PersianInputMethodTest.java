package com.prisania.mobilebank.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.Process;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import o.PersianGlyphs;

/**
 * The keyboard as the system uses it: the test plays the system's part of starting the input method, handing it a
 * focused field's input connection and creating its view, and sends the codes of the keys the view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PersianInputMethodTest {

    private EditText field;
    private PersianKeyboardView keyboardView;
    private KeyboardView.OnKeyboardActionListener keys;

    @Before
    public void startInputMethodOnAField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);

        PersianInputMethod service = Robolectric.buildService(PersianInputMethod.class).create().get();
        InputMethod method = service.onCreateInputMethodInterface();
        method.bindInput(new InputBinding(connection, null, Process.myUid(), Process.myPid()));
        method.startInput(connection, info);
        keyboardView = (PersianKeyboardView) service.onCreateInputView();
        keys = service;
    }

    @Test
    public void typedKeysPutPersianLettersAndDigitsInOrder() {
        press("س", "ل", "ا", "م", "فاصله", "۱", "۲", "۰");
        assertEquals("سلام ۱۲۰", field.getText().toString());
    }

    @Test
    public void deleteRemovesTheLastCharacterAndTheSwitchKeyShowsTheSigns() {
        press("ب", "ه", "ه", "⌫");
        assertEquals("به", field.getText().toString());

        press("؟!٫", "؟", "٪", "الفبا", "ن");
        assertEquals("به؟٪ن", field.getText().toString());
    }

    @Test
    public void theAppsPersianFieldsAreClearedByANullText() {
        TextView[] views = {new PersianCustomEditText(field.getContext()), new PersianAutoComplete(field.getContext()),
                new PersianTextView(field.getContext())};
        for (TextView view : views) {
            view.setText("سلام");
            view.setText(null);
            assertEquals("", view.getText().toString());
        }
    }

    @Test
    public void aLetterAfterAlefMaddaStandsAlone() {
        // water: alef madda (alone, 0x92), then beh alone (0x97), not in its last form (0x9A)
        assertEquals(" \u0097\u0092", PersianGlyphs.toGlyphs("آب"));
    }

    /** Sends each key (by its label) of the keyboard the view shows, as the view does when the key is touched. */
    private void press(String... labels) {
        for (String label : labels) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : keyboardView.getKeyboard().getKeys())
                if (label.contentEquals(k.label))
                    key = k;
            keys.onPress(key.codes[0]);
            keys.onKey(key.codes[0], key.codes);
            keys.onRelease(key.codes[0]);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
