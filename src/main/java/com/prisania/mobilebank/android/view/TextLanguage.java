/*
 * Classifies text by its first non-space letter: Latin, Persian, already converted glyphs, or
 * none.
 */
package com.prisania.mobilebank.android.view;

// ---------------------------------------------------------------
// General types
// ---------------------------------------------------------------

public enum TextLanguage {
    FA,
    US,
    FA_CONVERTED,
    UNKNOWN
}
