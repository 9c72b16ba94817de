/*
 * Routes a button's action. While the toggle is selected, it prints a fixed text and the owner's
 * request description to standard output and stops there. Otherwise the event goes to the fallback
 * action. If printing throws, the stack trace is printed, and the fallback then runs only when
 * NamedModelItem.alternate is set.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

class ToggleActionListener implements ActionListener {

    final BusyTracker owner;
    final AbstractButton toggle;
    final Action fallback;
    /**
     * Built once when the class loads, by toXorChars followed by xorDecode.
     */
    private static String text = xorDecode(toXorChars(""));

    ToggleActionListener(BusyTracker owner, AbstractButton toggle, Action fallback) {
        this.owner = owner;
        this.toggle = toggle;
        this.fallback = fallback;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (toggle.isSelected()) {
            try {
                System.out.println(text);
                System.out.println(owner.describeRequests());
                return;
            } catch (Exception ex) {
                ex.printStackTrace();

                // A failed print ends here unless the alternate switch is on; in that case control
                // falls through to the fallback.
                if (!NamedModelItem.alternate) {
                    return;
                }
            }
        }
        fallback.actionPerformed(e);
    }

    // Decodes the obfuscated string constant.
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 20;
        }
        return chars;
    }

    private static String xorDecode(char[] data) {
        char[] result = data;

        for (int i = 0, len = result.length; i < len; i++) {
            result[i] = (char) (result[i] ^ switch (i % 5) {
                case 0 -> 93;
                case 1 -> 61;
                case 2 -> 75;
                case 3 -> 69;
                default -> 20;
            });
        }
        return new String(result).intern();
    }
}
