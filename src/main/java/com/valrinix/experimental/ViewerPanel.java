/*
 * Builds the window's content on demand: createContent makes an ExperimentView bound to this
 * window, wraps it in a ComponentHolder and returns that holder's component. The window title is
 * the static panelName, set once when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractWindowView;

import java.awt.Component;

public class ViewerPanel extends AbstractWindowView {

	public static final String panelName =
            decodeString(prepareChars(""));

    private ComponentHolder panelView;
    private ExperimentView controller2;

    public ViewerPanel() {
		super(panelName);
	}

    /**
     * Each call replaces both fields with new instances; the controller is made first because the
     * holder is built from it.
     */
    @Override
    public Component createContent() {
        controller2 = new ExperimentView(this);
        panelView = new ComponentHolder(controller2);

        return panelView.getComponent();
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 'y';
        return chars;
    }

    private static String decodeString(char[] chars) {
        char buf[] = chars;
        for (int i = 0, length = buf.length; i < length; ++i) {
            buf[i] ^= ((char)(("\u0011%Hjy"+'y').charAt(i % 5)));
        }
        return new String(buf).intern();
    }
}
