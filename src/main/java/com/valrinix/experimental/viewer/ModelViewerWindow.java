/*
 * Window view for the seismic viewer model. It builds a ProjectViewPanel over the model as
 * content, ties both navigator visibility flags to the window's own visibility and supplies fixed
 * window settings. The title is a string constant decoded once when the class loads.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.WindowSettings;

public class ModelViewerWindow extends AbstractWindowView {

    public static final String title2 = decodeString(toXorChars(""));

    public ModelViewerWindow() {
        super(title2);
    }

    @Override
    public Component createContent() {
        // If getValue holds another type, this cast throws ClassCastException.
        return new ProjectViewPanel((SeismicViewerModel) getValue(), this);
    }

    @Override
    public void setWindowVisible(boolean visible) {
        ItemNavigator navigator = (ItemNavigator) ((SeismicViewerModel) this.getValue()).navigatorHolder.get();
        // The navigator flags are set before the superclass call changes the window itself.
        navigator.primaryVisible.set(Boolean.valueOf(visible));
        navigator.secondaryVisible.set(Boolean.valueOf(visible));
        super.setWindowVisible(visible);
    }

    @Override
    protected WindowSettings createController() {
        return new WindowSettings(800, 900, 0, 0, false);
    }

    /**
     * Only a one-character input gets this extra XOR; any other length passes through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    // Decodes a scrambled string constant.
    private static String decodeString(char[] chars) {
        // Each char is XORed in place with a key picked by its index modulo 5, so the keys repeat
        // every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
