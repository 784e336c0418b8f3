/*
 * Keeps a two-way mapping between characters and integer codes in two HashMaps, which put always
 * writes together. A code can be looked up by character, and either side can be checked for
 * presence.
 */
package com.prisania.mobilebank.android.view;

import java.util.HashMap;

public class BiHashMap<K, V> implements BiMap {

    private HashMap charToCode = new HashMap();
    private HashMap codeToChar = new HashMap();

    @Override
    public final boolean containsCharacter(Character c) {
        return charToCode.containsKey(c);
    }

    @Override
    public final boolean containsCode(Integer i) {
        return codeToChar.containsKey(i);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BiHashMap)) {
            return false;
        }
        BiHashMap map = (BiHashMap) other;
        return charToCode.equals(map.charToCode)
                && codeToChar.equals(map.codeToChar);
    }

    @Override
    public final Object getCode(Character c) {
        return charToCode.get(c);
    }

    @Override
    public int hashCode() {
        // Combines both maps' hashes with XOR, so maps that are equal under equals also hash
        // alike.
        return charToCode.hashCode() ^ codeToChar.hashCode();
    }

    @Override
    public final Object put(Character name, Integer code) {
        codeToChar.put(code, name);
        // Returns the code the character had before. Remapping a character leaves its old code
        // still pointing back to it in codeToChar.
        return charToCode.put(name, code);
    }

}
