/*
 * Swing action that empties a shared error list and then posts an error-type message, built from
 * two static strings, to a message list. The list and the host come in through the constructor,
 * and the list is cleared before the new message is added.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

final class ClearErrorsAction extends AbstractAction {
    final List errors;
    final MessageList host;
    private static String[] strings = new String[]{ xorDecode(xorChars("")), xorDecode(xorChars("")) };

    /**
     * s becomes the action's display name through AbstractAction; the list is kept by reference,
     * so clear() empties the caller's own list object.
     */
    ClearErrorsAction(String s, List list, MessageList messages) {
        super(s);
        errors = list;
        host = messages;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        errors.clear();
        Message me = Message.createMessage(MessageType.error, strings[0], strings[1]);
        host.addItem(me);
    }

    /**
     * A one-character input is XORed with a fixed mask before xorDecode; other lengths are
     * returned as they are, in the same array.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (1 == chars.length) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    // XOR each character with a key that cycles through five values
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
