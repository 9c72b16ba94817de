/*
 * When the action fires, hands two entries of a static string table to the application's undo
 * manager through linkItem. strings[1] is passed first and strings[0] twice. The table is filled
 * once, at class load, by passing each literal through toXorChars and then xorDecode.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener2 implements ActionListener {
    final SummaryFormBuilder owner;
    /**
     * Built once when the class loads; every entry goes through both helpers in that order.
     */
    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), };

    ExportActionListener2(SummaryFormBuilder owner0) {
        owner = owner0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InsightApplication.instance.getUndoManager().
                linkItem(strings[1],
                strings[0],
                strings[0]);
    }

    private static char[] toXorChars(String x) {
        char[] block = x.toCharArray();
        // Only a one-character input has that character xored with 22; inputs of any other length
        // come back unchanged.
        if (block.length == 1)
            block[0] ^= 22;
        return block;
    }

    private static String xorDecode(char[] xorChars) {
        int strLen = xorChars.length;
        // sink aliases the argument, so the caller's array is overwritten in place.
        char[] sink = xorChars;
        for (int index = 0; strLen > index; index++) {
            char current = sink[index];
            int addon;
            // The key cycles over five values by index mod 5; for example, index 6 gives 6 % 5 = 1
            // and uses 42.
            switch (index % 5) {
                case 0:
                    addon = 2;
                    break;
                case 1:
                    addon = 42;
                    break;
                case 2:
                    addon = 74;
                    break;
                case 3:
                    addon = 121;
                    break;
                default:
                    addon = 22;
                    break;
            }
            sink[index] = (char)(current ^ addon);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(sink).intern();
    }
}
