/*
 * A Runnable tied to one ProportionPanel. Each run first refreshes the panel's sliders and then
 * fires a property change with null as the old value and the panel's current items as the new one,
 * so listeners see the items as they are after the refresh. The property name is built once at
 * class load by toChars and decode.
 */
package com.valrinix.util.ui;

class UpdateTask implements Runnable {

    final ProportionPanel owner;

    /**
     * Static, so every task fires the same property name.
     */
    private static String propertyName =
            decode(toChars(""));

    UpdateTask(ProportionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshSliders();
        ProportionPanel.firePropertyOf(owner, propertyName, null, ProportionPanel.itemsOf(owner));
    }

    /**
     * Only a one-character input is changed, XORed with 0x34; any other length comes back
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x34;
        }

        return chars;
    }

    /**
     * Each character is XORed in place with one of five keys picked by index modulo 5, and the
     * result is interned.
     */
    private static String decode(char[] chars) {

        int max = chars.length;
        char[] buf = chars;

        for (int i = 0; i < max; i++) {

            switch (i % 5) {

                case 0:
                    buf[i] ^= 0x23;
                    break;
                case 1:
                    buf[i] ^= 0x64;
                    break;
                case 2:
                    buf[i] ^= 0x3b;
                    break;
                case 3:
                    buf[i] ^= 0x61;
                    break;
                default:
                    buf[i] ^= 0x34;
            }
        }

        return new String(buf).intern();
    }
}
