/*
 * Refreshes the label of a RockCheckPanel from its model value and its item's state. The text is
 * the model's string, followed by strings[1]; items that are not selectable also show their width
 * in parentheses before it. The font shows selection and selectability.
 */
package com.valrinix.proto.rock;

class LabelUpdater implements Runnable {

    LabelUpdater(RockCheckPanel aP)
    {
        owner = aP;
    }

    @Override
    public void run() {
        String label = (String)RockCheckPanel.getModel(owner).getValue();
        java.awt.Font font = com.valrinix.util.swing.TreeStyle.treeFont;
        // Without an item, the label keeps the plain tree font and shows no width.
        if (RockCheckPanel.getItem(owner) != null) {
            if (RockCheckPanel.getItem(owner).isSelected()) {
                font = RockCheckPanel.getItem(owner).isSelectable() 
                    ? com.valrinix.util.swing.TreeStyle.treeFontBoldItalic : com.valrinix.util.swing.TreeStyle.treeFontBold;
                // A nonzero RockCheckPanel.constructCount replaces this with the unselected
                // styling.
                if (RockCheckPanel.constructCount != 0) {
                    font = RockCheckPanel.getItem(owner).isSelectable() ? com.valrinix.util.swing.TreeStyle.treeFontItalic : com.valrinix.util.swing.TreeStyle.treeFont;
                    if (!RockCheckPanel.getItem(owner).isSelectable()) {
                        // Example: label "Sand" with width 4 becomes "Sand" + strings[0] + "4)".
                        label += strings[0] + RockCheckPanel.getItem(owner).getWidth() + ")"; 
                    }
                }
            } else {
                font = RockCheckPanel.getItem(owner).isSelectable() ? com.valrinix.util.swing.TreeStyle.treeFontItalic : com.valrinix.util.swing.TreeStyle.treeFont;
                if (!RockCheckPanel.getItem(owner).isSelectable()) {
                    label += strings[0] + RockCheckPanel.getItem(owner).getWidth() + ")"; 
                }
            }
        }
        RockCheckPanel.getLabel(owner).setText(label + strings[1]); 
        RockCheckPanel.getLabel(owner).setFont(font);
        // New text or a new font can change the preferred size, so layout is redone before
        // repainting.
        owner.revalidate();
        owner.repaint();
    }

    final RockCheckPanel owner;
    private static String[] strings = {decodeString(toChars("")), decodeString(toChars(""))}; 

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 30;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
        int v = 0;
        // Example: index 5 gives 5 % 5 = 0 and key 38.
        switch (i % 5){
            case 4: 
                v = 30;
            break;
            case 3: 
                v = 29;
            break;
            case 2: 
                v = 25;
            break;
            case 1: 
                v = 118;
            break;
            case 0: 
                v = 38;
            break;
        }
        chars[i] = (char)(chars[i] ^ v);
        }
        return new String(chars).intern();
    }
}
