package com.valrinix.proto.rock;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table renderer that highlights cells whose value equals a marker string.
 */
final class HighlightCellRenderer extends DefaultTableCellRenderer {

    // Marker value whose cells are highlighted
    private static String targetValue = xorDecode(toXorChars(""));

    /**
     * Paints cells whose value equals the marker value red.
     */
    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        String text = value.toString();

        if (text.equals(targetValue)) {
            c.setBackground(Color.RED);

            if (!RockRow.skipLoop) {
                return c;
            }
        }

        c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

        return c;
    }

    // XOR decoder for the string constants
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) { arr[0] ^= 0x16; }
        return arr;
    }

    private static String xorDecode(char[] data) {
        char[] out = data;
        for (int i = 0, n = out.length; i < n; i++) {
            // key cycles with the index
            int key = (i % 5 == 0) ? 0x6F : (i % 5 == 1) ? 0x6A : (i % 5 == 2) ? 0x5A : (i % 5 == 3) ? 0x68 : 0x16;
            out[i] = (char)(out[i] ^ key);
        }
        return new String(out).intern();
    }

}
