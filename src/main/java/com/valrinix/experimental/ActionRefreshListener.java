/*
 * Listens for Swing action events from a CrossplotPanel and handles only two action commands, both
 * held in stringTable. For those, it copies the panel's secondary curve list into the panel
 * settings, attaches curve listeners to each listed LayerSettings and then rebuilds the plotted
 * shapes. Any exception during this refresh is shown to the user through ErrorDialogs rather than
 * passed on to the event thread.
 */
package com.valrinix.experimental;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import com.valrinix.util.ui.ErrorDialogs;

class ActionRefreshListener implements ActionListener {
    final CrossplotPanel owner;

    ActionRefreshListener(CrossplotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Events whose command matches neither table entry return at once, with no settings
            // change and no rebuild. A null command throws NullPointerException, which the catch
            // below reports.
            if (!event.getActionCommand().equals(stringTable[0]) && !event.getActionCommand().equals(stringTable[1])) {
                return;
            }

            List list = CrossplotPanel.getSecondaryCurveList(this.owner).getItems();
            // The steps run in a fixed order: settings first, then listeners for each item, then a
            // single rebuild after the loop.
            CrossplotPanel.getSettings(this.owner).setExtraItems(list);
            Iterator ste = list.iterator();

            while (ste.hasNext()) {
                // An element that is not a LayerSettings throws ClassCastException, which is
                // reported through the catch below.
                LayerSettings item = (LayerSettings) ste.next();
                CrossplotPanel.invokeSetCurveListeners(this.owner, item, true);
            }

            CrossplotPanel.invokeRebuildShapes(this.owner);
        } catch (Exception e) {
            ErrorDialogs.reportErrorOn(this.owner, e);
        }

    }

    private static String[] stringTable = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    private static char[] toXorChars(String source) {
        // Only an input of exactly one character has that character XORed with koreanXorHash;
        // inputs of any other length come back as their plain char array.
        char koreanXorHash = '\f';
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= koreanXorHash;
        }
        return chars;
    }

    private static String xorDecode(char[] source) {
        char[] buf = source;
        // Each character is XORed with a key chosen by its position modulo 5, so the key pattern
        // repeats every five characters. The array is changed in place and the result is interned.
        for (int i = 0, n = buf.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    buf[i] ^= 12;
                    break;
                case 1:
                    buf[i] ^= 80;
                    break;
                case 2:
                    buf[i] ^= 82;
                    break;
                case 3:
                    buf[i] ^= 39;
                    break;
                default:
                    buf[i] ^= 12;
            }
        }
        return new String(buf).intern();
    }
}
