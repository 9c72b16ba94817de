/*
 * Swing action that, each time it fires, appends a zero to the shared list and posts a warning
 * message to the message list, with the list's new size as the format argument, so the count grows
 * by one per click. Both message strings are built once, at class load, by decodeString.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

final class AddWarningAction extends AbstractAction {

    final List items;
    final MessageList messageSink;

    /**
     * Format texts for the warning: index 0 and index 1 are passed, in that order, to
     * Message.createFormatted.
     */
    private static String[] strings = {
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),};

    AddWarningAction(String name, List list, MessageList messageList) {
        super(name);
        items = list;
        messageSink = messageList;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

        items.add(Integer.valueOf(0));

        Message message = Message.createFormatted(MessageType.warning, strings[0],
                strings[1], new Object[]{
                    Integer.valueOf(items.size())
                });

        messageSink.addItem(message);
    }

    private static char[] toCharArray(String s) {
        char[] ret = s.toCharArray();
        if (ret.length == 1) {
            ret[0] ^= 0x34;
        }
        return ret;
    }

    /**
     * XORs each char in place with one of five values chosen by its position modulo 5, then
     * interns the result; the array passed in is changed.
     */
    private static String decodeString(final char[] data) {
        for (int i = 0, length = data.length; length > i; i++) {
            char[] array = data;
            int n = i;
            int m;
            switch (i % 5) {
                case 0:
                    m = 0x38;
                    break;
                case 1:
                    m = 0x17;
                    break;
                case 2:
                    m = 0x64;
                    break;
                case 3:
                    m = 0x66;
                    break;
                default:
                    m = 0x34;
                    break;
            }
            array[n] ^= m;
        }
        return new String(data).intern();
    }

}
