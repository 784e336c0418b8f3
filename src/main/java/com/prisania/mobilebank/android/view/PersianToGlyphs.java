package com.prisania.mobilebank.android.view;

import java.util.StringTokenizer;

/**
 * Converts Persian words to glyph codes in visual order: letters are reversed and each gets the
 * code of its joining form. The tables are static but filled by the constructor, so an instance
 * must exist before conversion.
 */
public class PersianToGlyphs {
    public final static class CharKind {
        public final static int PERSIAN = 1;
        public final static int DIGIT = 2;
        public final static int SPACE = 3;
        public final static int LATIN = 4;
        public final static int OTHER = 5;
        public final static int GLYPH = 6;

        private final static int[] VALUES = new int[]{1, 2, 3, 4, 5, 6};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected CharKind() {
        }
    }

    /**
     * How a letter joins its neighbours; decides the joining form chosen in toGlyphs.
     */
    final static class ConnectType {
        public final static int DUAL = 1;
        public final static int RIGHT_ONLY = 2;
        public final static int NON_JOINING = 3;

        protected ConnectType() {
        }
    }

    // ---------------------------------------------------------------

    private final static BiHashMap glyphCodes = new BiHashMap();
    /**
     * Only membership is tested; the stored values are never read.
     */
    private final static BiHashMap rightOnly = new BiHashMap();
    /**
     * Alef madda never joins: connectType reports NON_JOINING, so it always takes code 0x92 with
     * offset 0.
     */
    private final static BiHashMap alefMadda = new BiHashMap();


    // ---------------------------------------------------------------

    public PersianToGlyphs() {

        //  Maps each Persian letter to the code of its alone glyph;
        //  the offset of the joining form is added to this code.

        glyphCodes.put(Character.valueOf('\u0622'), Integer.valueOf(0x92)); // alef_mad.alone
        glyphCodes.put(Character.valueOf('\u0627'), Integer.valueOf(0x93)); // alef.alone
        // From here each letter owns four codes, its alone code plus offsets 0 to 3: beh uses 0x97
        // to 0x9A. Alef above is right-only, so it reaches at most 0x96.
        glyphCodes.put(Character.valueOf('\u0628'), Integer.valueOf(0x97)); // beh
        glyphCodes.put(Character.valueOf('\u067e'), Integer.valueOf(0x9B)); // peh
        glyphCodes.put(Character.valueOf('\u062a'), Integer.valueOf(0x9F)); // teh
        glyphCodes.put(Character.valueOf('\u062b'), Integer.valueOf(0xA3)); // theh
        glyphCodes.put(Character.valueOf('\u062c'), Integer.valueOf(0xA7)); // jeem
        glyphCodes.put(Character.valueOf('\u0686'), Integer.valueOf(0xAF)); // tcheh
        glyphCodes.put(Character.valueOf('\u062d'), Integer.valueOf(0xB3)); // h_jeem
        glyphCodes.put(Character.valueOf('\u062e'), Integer.valueOf(0xB7)); // khah
        glyphCodes.put(Character.valueOf('\u062f'), Integer.valueOf(0xBB)); // dal.alone
        glyphCodes.put(Character.valueOf('\u0630'), Integer.valueOf(0xBF)); // thal
        glyphCodes.put(Character.valueOf('\u0631'), Integer.valueOf(0xC3)); // reh.alone
        glyphCodes.put(Character.valueOf('\u0632'), Integer.valueOf(0xC7)); // zain.alone
        glyphCodes.put(Character.valueOf('\u0698'), Integer.valueOf(0xCB)); // jeh
        glyphCodes.put(Character.valueOf('\u0633'), Integer.valueOf(0xCF)); // seen
        glyphCodes.put(Character.valueOf('\u0634'), Integer.valueOf(0xD3)); // sheen
        glyphCodes.put(Character.valueOf('\u0635'), Integer.valueOf(0xD7)); // s_hah
        glyphCodes.put(Character.valueOf('\u0636'), Integer.valueOf(0xDB)); // d_zah
        glyphCodes.put(Character.valueOf('\u0637'), Integer.valueOf(0xDF)); // t_ah
        glyphCodes.put(Character.valueOf('\u0638'), Integer.valueOf(0xE3)); // z_ah
        glyphCodes.put(Character.valueOf('\u0639'), Integer.valueOf(0xE7)); // ain.alone
        glyphCodes.put(Character.valueOf('\u063a'), Integer.valueOf(0xEB)); // gain
        glyphCodes.put(Character.valueOf('\u0641'), Integer.valueOf(0xEF)); // feh
        glyphCodes.put(Character.valueOf('\u0642'), Integer.valueOf(0xF3)); // qaf
        glyphCodes.put(Character.valueOf('\u06a9'), Integer.valueOf(0xF7)); // keheh.alone
        // Kaf shares keheh's codes, so both letters give the same glyphs.
        glyphCodes.put(Character.valueOf('\u0643'), Integer.valueOf(0xF7)); // kaf.alone
        glyphCodes.put(Character.valueOf('\u06af'), Integer.valueOf(0xFB)); // g_keheh.alone
        glyphCodes.put(Character.valueOf('\u0644'), Integer.valueOf(0xFF)); // lam.alone
        glyphCodes.put(Character.valueOf('\u0645'), Integer.valueOf(0x103)); // meem
        glyphCodes.put(Character.valueOf('\u0646'), Integer.valueOf(0x107)); // noon
        glyphCodes.put(Character.valueOf('\u0648'), Integer.valueOf(0x10B)); // waw
        glyphCodes.put(Character.valueOf('\u0647'), Integer.valueOf(0x10F)); // heh
        glyphCodes.put(Character.valueOf('\u06cc'), Integer.valueOf(0x113)); // yeh_farsi.alone
        // Arabic yeh shares the Persian yeh codes.
        glyphCodes.put(Character.valueOf('\u064a'), Integer.valueOf(0x113)); // yeh.alone

        // ---------------------------------------------------------------

        rightOnly.put(Character.valueOf('\u0627'), Integer.valueOf(0x01));  // alef
        rightOnly.put(Character.valueOf('\u0631'), Integer.valueOf(0x01));  // reh
        rightOnly.put(Character.valueOf('\u0632'), Integer.valueOf(0x01));  // zain
        rightOnly.put(Character.valueOf('\u0698'), Integer.valueOf(0x01));  // jeh
        rightOnly.put(Character.valueOf('\u062f'), Integer.valueOf(0x01));  // dal
        rightOnly.put(Character.valueOf('\u0630'), Integer.valueOf(0x01));  // thal
        rightOnly.put(Character.valueOf('\u0648'), Integer.valueOf(0x01));  // waw

        // ---------------------------------------------------------------

        alefMadda.put(Character.valueOf('\u0622'), Integer.valueOf(0x01));
    }

    // ---------------------------------------------------------------
    // type dfinitions
    // ---------------------------------------------------------------

    enum JoiningForm {
        /**
         * Offset added to a letter's alone code, e.g. beh 0x97 becomes 0x97, 0x98, 0x99 or 0x9A.
         */
        ALONE(        0),
        FIRST(         1),
        BETWEEN(     2),
        LAST(         3);

        int offset = 0;

        JoiningForm(int newOffset) {
            offset = newOffset;
        }
    }

    // ---------------------------------------------------------------

    private final static StringBuffer toGlyphs(String originalText, TextLanguage language) {
        // Converts one word. Persian letters, OTHER and GLYPH characters are inserted at the
        // front, which reverses them; digits and Latin letters are appended after them in their
        // original order.
        StringBuffer result = new StringBuffer();

        char prev = '\0';             // Keeps the previous character
        char next = '\0';             // Keeps the next character
        Character currentChar = null; // Represents the current character under process
        for (int i = 0; i < originalText.length(); i++) {
            currentChar = Character.valueOf(originalText.charAt(i));
            int kind = charKind(currentChar);
            switch (kind) // Check whether the character is in Persian Range or Not
            {
                case CharKind.PERSIAN: {
                    JoiningForm jForm = JoiningForm.ALONE;

                    {
                        // We must determine the joining form of the character

                        // A character that does not join at all stays alone,
                        // otherwise its neighbours decide the form
                        int connStatus = connectType(currentChar);
                        int length = originalText.length();
                        if (connStatus == ConnectType.NON_JOINING)
                            jForm = JoiningForm.ALONE;
                        else {
                            // Be sure that the next character is inside the string boundary
                            if (i < (length - 1))
                                next = originalText.charAt(i + 1);
                            else
                                next = '\0';

                            // At the start of the word prev is '\0', whose kind is OTHER, so it
                            // counts as non-Persian and NON_JOINING.
                            if (i > 0)
                                prev = originalText.charAt(i - 1);
                            else
                                prev = '\0';

                            int prevConnStatus = connectType(Character.valueOf(prev));

                            // A letter with no Persian letter before it takes FIRST form, even in
                            // a one-letter word.
                            if (charKind(Character.valueOf(prev)) != CharKind.PERSIAN)
                                jForm = JoiningForm.FIRST;
                            else if ((next == '\0' || !isJoinable(Character.valueOf(next))) && prev != '\0' && isJoinable(Character.valueOf(prev))) {
                                // A right-only previous letter or alef madda does not reach
                                // forward, so the letter stays ALONE; otherwise it is LAST.
                                if (prevConnStatus == ConnectType.RIGHT_ONLY || prevConnStatus == ConnectType.NON_JOINING)
                                    jForm = JoiningForm.ALONE;
                                else
                                    jForm = JoiningForm.LAST;
                            } else if ((next == '\0' || isJoinable(Character.valueOf(next))) && prev != '\0' && isJoinable(Character.valueOf(prev))) {
                                // Right-only letter: ALONE after another right-only letter, FIRST
                                // after alef madda, otherwise LAST. Dual letter: FIRST after a
                                // right-only letter or alef madda, otherwise BETWEEN.
                                if (connStatus == ConnectType.RIGHT_ONLY)
                                    if (prevConnStatus == ConnectType.RIGHT_ONLY)
                                        jForm = JoiningForm.ALONE;
                                    else if (prevConnStatus == ConnectType.NON_JOINING)
                                        jForm = JoiningForm.FIRST;
                                    else
                                        jForm = JoiningForm.LAST;
                                else if (prevConnStatus == ConnectType.RIGHT_ONLY)
                                    jForm = JoiningForm.FIRST;
                                else if (prevConnStatus == ConnectType.NON_JOINING)
                                    jForm = JoiningForm.FIRST;
                                else
                                    jForm = JoiningForm.BETWEEN;
                            } else if (next != '\0' && next == ' ')
                                jForm = JoiningForm.ALONE;
                            else if (next == '\0')
                                jForm = JoiningForm.ALONE;
                            else
                                jForm = JoiningForm.FIRST;
                        }
                    }

                    // Now we know the joining form, so convert the character to its glyph
                    currentChar = simpleToGlyph(currentChar, jForm);
                    // Inserting at 0 reverses order: letters A, B, C come out as glyphs C, B, A.
                    result.insert(0, currentChar);
                    break;
                }

                // toString calls this only for FA text, and every word ends with an added space;
                // inserting it at the front separates the reversed words.
                case CharKind.SPACE:
                    // if the language of original text is fa
                    // then insert a space before the converted text
                    if (language == TextLanguage.FA)
                        result.insert(0, ' ');
                    else
                        result.append(' ');
                    break;

                // Digits and Latin letters keep left-to-right order by being appended after the
                // reversed Persian part.
                case CharKind.DIGIT:
                    result.append(currentChar);
                    break;

                case CharKind.LATIN:
                    result.append(currentChar);
                    break;

                default:
                    result.insert(0, currentChar);
                    break;
            }
        }

        return result;
    }

    // ---------------------------------------------------------------

    /**
     * Detects the language of the current text from its first non-space character.
     */
    final TextLanguage detectLanguage() {

        if (text.length() <= 0)
            return TextLanguage.UNKNOWN;

        // Spaces, digits and other characters are skipped; the first Latin, Persian or glyph-code
        // character decides. Text of only digits gives UNKNOWN.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ')
                continue;

            switch (charKind(Character.valueOf(c))) {
                case CharKind.LATIN:
                    return TextLanguage.US; // The String is US

                case CharKind.PERSIAN:
                    return TextLanguage.FA; // The String is FA

                case CharKind.GLYPH:
                    return TextLanguage.FA_CONVERTED; // The String is already FA converted!
            }
        }

        return TextLanguage.UNKNOWN;
    }

    /**
     * '\0' falls through to OTHER, which the joining logic relies on at word edges. A character
     * whose value is a stored code counts as GLYPH.
     */
    private static int charKind(Character currentChar) {
        // Be sure about the character: Persian, non Persian
        // Or at last if non Persian is Latin letter or not

        if (glyphCodes.containsCode(Integer.valueOf(currentChar.charValue())))
            return CharKind.GLYPH;
        if (currentChar.charValue() <= '9' && currentChar.charValue() >= '0')
            return CharKind.DIGIT;

        if (currentChar.charValue() <= 'z' && currentChar.charValue() >= 'a' || currentChar.charValue() <= 'Z' && currentChar.charValue() >= 'A')
            return CharKind.LATIN;

        if (currentChar.charValue() ==  ' ')
            return CharKind.SPACE;

        if (glyphCodes.containsCharacter(currentChar))
            return CharKind.PERSIAN;

        return CharKind.OTHER;
    }

    private static int connectType(Character currentChar) {
        // Detect how the current character connects

        // Check if the current character is one of the right only characters:
        // alef, reh, zain, jeh, dal, thal, waw
        boolean bRightOnly = rightOnly.containsCharacter(currentChar);

        boolean bAlefMadda = alefMadda.containsCharacter(currentChar);

        // The two sets are disjoint, so equal flags means the character is in neither. Anything
        // not OTHER, including spaces, digits and Latin letters, counts as DUAL.
        if (bAlefMadda == bRightOnly) {
            // A character of unknown kind does not join,
            // the other characters join on both sides
            if (charKind(currentChar) == CharKind.OTHER)
                return ConnectType.NON_JOINING;
            else
                return ConnectType.DUAL;
        }

        if (bAlefMadda)
            return ConnectType.NON_JOINING;

        // If we reach here, ch is one of the right only character inside right only chars
        return ConnectType.RIGHT_ONLY;
    }

    /**
     * Valid only for PERSIAN characters, which have a code. Example: meem 0x103 in LAST form gives
     * 0x106.
     */
    private static Character simpleToGlyph(Character currentChar, JoiningForm jForm) {
        return (char) (((Integer) glyphCodes.getCode(currentChar)).intValue() + jForm.offset);
    }

    /**
     * Latin letters count as joinable, so a Persian letter before one is shaped as if the word
     * went on.
     */
    private static boolean isJoinable(Character nextChar) {
        // Check whether the character is joinable
        // It could be a Persian letter or a Latin letter.

        int kind = charKind(nextChar);

        switch (kind) {
            case CharKind.PERSIAN:
            case CharKind.LATIN:
                return true;
        }

        return false;
    }

    // ---------------------------------------------------------------
    // Public methods and properties
    // ---------------------------------------------------------------

    @Override
    public String toString() {
        StringBuilder result;

        // Whether there exists any need to do conversion or not

        boolean needConversion = true;
        // Text starting with Latin is returned unconverted even if Persian follows. So is text
        // already holding glyph codes, or text with nothing to detect.
        TextLanguage lang = detectLanguage();

        if ((lang == TextLanguage.US) || (lang == TextLanguage.FA_CONVERTED) || (lang == TextLanguage.UNKNOWN))
            // The String is already US or FA converted! or no character to detect
            needConversion = false;

        if (!needConversion)
            return text;

        // so conversion needed

        result = new StringBuilder();

        // Each word is converted separately and the words are put in reverse order
        StringTokenizer tokenizer = new StringTokenizer(text);
        // StringTokenizer splits on any whitespace, so runs of spaces, tabs and newlines become
        // one added space per word. Inserting each word at 0 reverses word order, and the result
        // starts with a space.
        while (tokenizer.hasMoreTokens())
            result.insert(0, toGlyphs(tokenizer.nextToken() + " ", language));

        return result.toString();
    }

    private String text = "";

    private TextLanguage language = TextLanguage.UNKNOWN;

    /**
     * Assigns the Persian text for conversion and detects its language.
     * @param value String contain source string.
     */
    public void setText(String value) {
        // A null value throws NullPointerException in detectLanguage.
        text = value;
        language = detectLanguage();
    }
}
