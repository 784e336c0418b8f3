/*
 * Static lookup that turns an integer key code into a one-character string through a fixed table
 * built once when the class loads. convert returns the mapped string, or null for any code not in
 * the table.
 */
package com.prisania.mobilebank.android.view;

import java.util.HashMap;

public class MyKeyConverter {
    
    /**
     * Written only in the static block. Keys are autoboxed Integer values, so a lookup with any
     * Integer of the same value matches.
     */
    private static HashMap charMap; // read-only
    
    static {
        
        charMap = new HashMap();
        // Key 32 maps to a space. The other keys form the unbroken run from 1577 to 1640, making
        // 65 entries in all.
        charMap.put(32, " ");
        charMap.put(1577, "\u0627");
        charMap.put(1578, "\u0628");
        charMap.put(1579, "\u067e");
        charMap.put(1580, "\u062a");
        charMap.put(1581, "\u062b");
        charMap.put(1582, "\u062c");
        charMap.put(1583, "\u0686");
        charMap.put(1584, "\u062d");
        charMap.put(1585, "\u062e");
        charMap.put(1586, "\u062f");
        charMap.put(1587, "\u0630");
        
        
        charMap.put(1588, "\u0631");
        charMap.put(1589, "\u0632");
        charMap.put(1590, "\u0698");
        charMap.put(1591, "\u0633");
        charMap.put(1592, "\u0634");
        charMap.put(1593, "\u0635");
        charMap.put(1594, "\u0636");
        charMap.put(1595, "\u0637");
        charMap.put(1596, "\u0638");
        charMap.put(1597, "\u0639");
        charMap.put(1598, "\u063a");
        charMap.put(1599, "\u0641");
        charMap.put(1600, "\u0642");
        charMap.put(1601, "\u06a9");
        charMap.put(1602, "\u06af");
        charMap.put(1603, "\u0644");
        charMap.put(1604, "\u0645");
        charMap.put(1605, "\u0646");
        charMap.put(1606, "\u0648");
        charMap.put(1607, "\u0647");
        charMap.put(1608, "\u06cc");
        charMap.put(1609, "\u06f1");
        charMap.put(1610, "\u06f2");
        charMap.put(1611, "\u06f3");
        charMap.put(1612, "\u06f4");
        charMap.put(1613, "\u06f5");
        charMap.put(1614, "\u06f6");
        charMap.put(1615, "\u06f7");
        charMap.put(1616, "\u06f8");
        charMap.put(1617, "\u06f9");
        charMap.put(1618, "\u06f0");

        charMap.put(1619, "-");
        charMap.put(1620, "=");
        charMap.put(1621, "\u00f7");
        charMap.put(1622, "!");
        charMap.put(1623, "\u066c");
        charMap.put(1624, "\u066b");
        charMap.put(1625, "\u066a");
        charMap.put(1626, "\u00d7");
        charMap.put(1627, "\u060c");
        charMap.put(1628, "*");
        charMap.put(1629, ")");
        charMap.put(1630, "(");
        charMap.put(1631, "\u0621");
        charMap.put(1632, "+");
        charMap.put(1633, "|");
        charMap.put(1634, "\\");
        charMap.put(1635, "/");
        charMap.put(1636, "\u061f");
        charMap.put(1637, "\u0640");
        charMap.put(1638, ".");
        charMap.put(1639, "<");
        charMap.put(1640, ">");
    }
    
    public static String convert(Integer key) {
        
        // Example: convert(32) gives " ", and convert(1577) gives the first entry after it.
        // convert(100) or convert(null) finds no entry and gives null, so callers must handle
        // null.
        return (String) charMap.get(key);
    }
}
