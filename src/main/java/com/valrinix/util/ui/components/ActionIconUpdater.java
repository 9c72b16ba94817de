package com.valrinix.util.ui.components;

class ActionIconUpdater implements Runnable {
    final ShapePalette button;
    private static String[] strings = {xorToString(toXorChars("")), xorToString(toXorChars(""))};

    ActionIconUpdater(ShapePalette button) {
        this.button = button;
    }
    public void run() {
        if (button.active) {
            button.setActionCommand(strings[0]);
            button.setIcon(null);
            if (!DataTableEntry.shortCircuit) {
                return;
            }
        }
        button.setActionCommand(strings[1]);
        button.setIcon(button.icon);
    }



    @SuppressWarnings({"unchecked"})
    private static char[] toXorChars(String s) {
        char[] chars=s.toCharArray();
        if(chars.length== 1)
            chars[0]^=0x3a;
        return chars;
    }

    @SuppressWarnings({"unchecked"})
    private static String xorToString(final char[] chars) {
        for(int i=0,len=chars.length;i<len;i++) {
            chars[i]=(char)(chars[i]^("\b\u00015|:".charAt(i%5)));
        }
        return new String(chars).intern();
    }


}
