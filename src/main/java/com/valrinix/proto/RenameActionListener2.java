package com.valrinix.proto;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rename action listener.
 */
class RenameActionListener2 implements ActionListener {

    /**
     * The component.
     */
    final Component component;

    /**
     * The reference to outer object.
     */
    final WellLogTrack owner;

    /**
     * Constructor of {@link RenameActionListener2} class.
     *
     * @param owner     the owner object
     * @param component the component
     */
    RenameActionListener2(WellLogTrack owner, Component component) {
        this.owner = owner;
        this.component = component;
    }

    /**
     * Handles rename action event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String message = labels[1].replace(labels[2], (CharSequence) owner.name.getValue());
        if (ErrorDialogs.confirmWarning(component, message, labels[0])) {
            WellLogTrack.contextOf(owner).removeEntry(owner);
        }
    }

    /**
     * The array of labels.
     */
    private static String[] labels = {RenameActionListener2.fromXorChars(RenameActionListener2.toXorChars("")),
            RenameActionListener2.fromXorChars(RenameActionListener2.toXorChars("")),
            RenameActionListener2.fromXorChars(RenameActionListener2.toXorChars(""))};

    /**
     * First step of decoding a masked string constant.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 24;
        }
        return chars;
    }

    /**
     * Decodes a masked string constant with a repeating five-value key.
     */
    private static String fromXorChars(char encoded[]) {
        for (int i = 0, n = encoded.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 24;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }
        return new String(encoded).intern();
    }
}
