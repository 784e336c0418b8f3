package com.prisania.mobilebank.android.view;

/** Characters and their glyph codes, looked up both ways. */
public interface BiMap {

    boolean containsCharacter(Character c);

    boolean containsCode(Integer i);

    Object getCode(Character c);

    Object put(Character c, Integer i);
}
