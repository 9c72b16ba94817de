/*
 * Builds the controls for one ViewerSettings: a status button bound to its enabled value, and a
 * popup menu holding a form with a title field, a range slider, a visible check box and an index
 * field. getComponent and componentOf both return that button, and a PopupMenuClickListener
 * attached to it receives the popup. Tooltips and the form layout specifications come from the
 * static strings array.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.PanelFactory;
import com.valrinix.viz.ViewerSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class ParameterPopup {
    public final ViewerSettings settings;
    private JComponent component;

    public ParameterPopup(final ViewerSettings dp) {
        this.settings = dp;
        JFormattedTextField nameTf = ComponentFactory.createFormattedTextField(dp.title);
        JComponent sliderPanel = PanelFactory.createSliderPanel(dp.range, 2);
        JCheckBox visibleBox = ComponentFactory.createCheckBox("", dp.visible);
        SwingDialogs.centerOnScreen((Container) sliderPanel);
        // Binds the enabled state of the slider panel to a binding built from dp.visible.
        ComponentFactory.bindAllEnabled(Thunk.writeStringBinding(dp.visible), new JComponent[]{sliderPanel});

        // The index field accepts integers from 0 to 1000.
        JTextField indexTf = ComponentFactory.createIntField(dp.index, 0, 1000, false);

        indexTf.setToolTipText(strings[4]);

        visibleBox.setToolTipText(strings[1]);
        sliderPanel.setToolTipText(strings[2]);

        String layerSpecString = strings[3];

        // The slider form takes its layout spec from strings[3]; the controls are appended in the
        // order name, slider, check box, index.
        DefaultFormBuilder sliderFormBuilder = new DefaultFormBuilder(new FormLayout(layerSpecString));

        sliderFormBuilder.append(nameTf);
        sliderFormBuilder.append(sliderPanel);
        sliderFormBuilder.append(visibleBox);
        sliderFormBuilder.append(indexTf);


        // Set after the field is appended; the size is read when the form is laid out.
        indexTf.setMinimumSize(new Dimension(80, 20));
        JPanel p = sliderFormBuilder.getPanel();
        // The popup holds the whole form panel as a single item.
        final JPopupMenu slidersPopupMenu = new JPopupMenu();

        slidersPopupMenu.add(p);

        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[0]));
        JComponent button = ComponentFactory.createStatusButton((ValueWrapper) dp.enabled);

        builder.append(button);

        // The component callers get is this status button on dp.enabled; the listener below
        // receives both this object and the popup.
        this.component = ComponentFactory.createStatusButton((ValueWrapper) dp.enabled);

        this.component.addMouseListener(new PopupMenuClickListener(this, slidersPopupMenu));
    }

    public JComponent getComponent() {
        return this.component;
    }

    static JComponent componentOf(ParameterPopup bb) {
        return bb.component;
    }

    /**
     * Five strings decoded once at class initialisation; by where they are used: the second form's
     * layout, the check box and slider tooltips, the slider form's layout, and the index tooltip.
     */
    private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x31;
        return chars;
    }


    /**
     * XORs each character in place with one of five keys picked by its index modulo 5, then
     * interns the string.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for(int i = 0; i < len; ++i) {
            switch(i % 5) {
                case 0:
                    chars[i] ^= 0x68;
                    break;
                case 1:
                    chars[i] ^= 0x4c;
                    break;
                case 2:
                    chars[i] ^= 0x3d;
                    break;
                case 3:
                    chars[i] ^= 0x2c;
                    break;
                case 4:
                    chars[i] ^= 0x31;
                    break;
            }
        }
        return new String(chars).intern();
    }
}
