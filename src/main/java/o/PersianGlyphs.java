package o;

import com.prisania.mobilebank.android.view.PersianToGlyphs;

/** Persian text in the glyph form the app's Persian widgets show (see PersianToGlyphs). */
public class PersianGlyphs {

    public static synchronized String toGlyphs(String text) {
        PersianToGlyphs converter = new PersianToGlyphs();
        converter.setText(text);
        return converter.toString();
    }
}
