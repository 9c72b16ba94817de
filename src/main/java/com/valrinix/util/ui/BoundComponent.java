/*
 * Wraps a value in a Swing component whose only child is an IconPopupButton, laid out with
 * BorderLayout so the button fills the component. The constructor maps the wrapper through a
 * MessagePanelFactory into a Thunk that it keeps as the model. It also creates two empty
 * ChainedObservable sources. The first goes to a CallbackForwardingListener, kept as the view, and
 * is registered as a dependency of the model. The second is shared by a DoubleClickListener and
 * the PanelWrapper handed to the button. Package-level static accessors expose the view, button
 * and model to other classes in this package.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.IconPopupButton;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class BoundComponent extends JComponent {
    private static String tooltip = xorDecode(xorChars(""));
    private IconPopupButton panel;
    private Thunk model;
    private ListListener view;

    /**
     * Adapts a message list into an unnamed constant property, so it goes through the same wiring
     * as any other wrapped value.
     */
    public BoundComponent(MessageList messages) {
        this(com.valrinix.util.ConstantProperty.unnamed(messages));
    }

    public BoundComponent(ValueWrapper wrapper) {
        setToolTipText(tooltip);
        setFocusable(false);
        // Both observables start with no sources; only the first is later added as a model
        // dependency, while the second links the double-click listener with the button's panel
        // wrapper.
        ChainedObservable chained = new ChainedObservable(new ChangeSource[0]);
        ChainedObservable c2 = new ChainedObservable(new ChangeSource[0]);
        view = new CallbackForwardingListener(this, chained);
        DoubleClickListener dl = new DoubleClickListener(this, c2);
        model = wrapper.map(new MessagePanelFactory(this, dl));
        model.addDependencies(new ChangeSource[] {chained});
        PanelWrapper pw = new PanelWrapper(this, c2);
        setLayout(new BorderLayout());
        panel = new IconPopupButton(pw);
        add(panel);
        // The component and its button both take the wrapper's name.
        setName(wrapper.name);
        panel.setName(wrapper.name);
    }

    /**
     * Swing does not pass the enabled state on to children, so it is forwarded to the button
     * explicitly to keep it in step with this component.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        panel.setEnabled(enabled);
    }

    static ListListener viewOf(BoundComponent component) {
        return component.view;
    }

    static IconPopupButton panelOf(BoundComponent component) {
        return component.panel;
    }

    static Thunk modelOf(BoundComponent component) {
        return component.model;
    }

    /**
     * A one-character input has that character XORed with a fixed mask before xorDecode runs; any
     * other length passes through unchanged, and the array is modified in place.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (1 == chars.length) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    // XOR each character with a key that cycles through five values
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share a single String instance.
        return new String(chars).intern();
    }
}
