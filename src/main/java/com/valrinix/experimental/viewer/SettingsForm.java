/*
 * Holds four observable settings (an enabled flag, a size, a chosen position and a visible flag)
 * and builds the Swing panel that edits them. Derived values are built at construction. combined
 * joins the enabled and visible flags, group depends on the enabled flag and the chosen position,
 * and groupA and groupB filter group through two mapping functions. createPanel adds a
 * checkbox-and-combo row and a visibility-and-size block to a BorderLayout, and the block's
 * visibility is bound to the enabled flag. Labels, FormLayout specs and layout constraints all
 * come from the strings table.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ToolBarFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class SettingsForm {
    /**
     * Off by default. It toggles the first row and controls whether the size block is visible.
     */
    public final ObservableValue enabledFlag = new ObservableValue(SettingsForm.strings[9], Boolean.valueOf(false));
    /**
     * Starts at 3 and is edited by a spinner limited to 0 to 100 in steps of 1.
     */
    public final ObservableValue sizeSetting = new ObservableValue(SettingsForm.strings[8], Integer.valueOf(3));
    /**
     * No initial value. It is bound to the position combo box and the zoom-all action.
     */
    public final ObservableValue nameSetting = new ObservableValue(SettingsForm.strings[11]);
    public final ObservableValue visibleFlag = new ObservableValue(SettingsForm.strings[10], Boolean.valueOf(true));
    /** enabledFlag and nameSetting, as the home (fit) tool names them: whether to focus on the chosen position, and that position. */
    public final ObservableValue applySelected = enabledFlag, selectedPosition = nameSetting;
    public final ValueWrapper combined = Thunk.combine(enabledFlag, visibleFlag);
    /**
     * Built over enabledFlag and nameSetting as its change sources.
     */
    public final ValueWrapper group = new ConditionalModelProvider(this, new ChangeSource[]{enabledFlag, nameSetting});
    public final ValueWrapper groupA;
    public final ValueWrapper groupB;
    /**
     * Static, so it is filled at class load, before any instance field initializer above reads
     * from it.
     */
    private static String strings[] = {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    }
           ;

    {
        // This initializer runs after the field initializers above it, so group is already built
        // when it is filtered.
        groupA = group.filter(new ShapeFunction2(this));
        groupB = group.filter(new LocationPointMapper(this));
    }

    public JPanel createRow(SceneViewer sceneviewer, ObservableValue observablevalue, String s) {
        // The combo box offers the scene viewer's position models as choices.
        ItemList2 itemlist2 = sceneviewer.getModel2().getPositionModels();
        DefaultFormBuilder defaultformbuilder1 = new DefaultFormBuilder(new FormLayout(strings[13]));
        JComboBox jcombobox = FieldFactory.createComboBox(nameSetting, itemlist2);
        JToolBar jtoolbar = ToolBarFactory.actionToolBar(new Action[]{
                sceneviewer.createZoomAllAction(nameSetting)
        }
        );
        // The toolbar's enabled state follows a binding over nameSetting.
        FieldFactory.bindAllEnabled(Thunk.writeEnumBinding(nameSetting), new JComponent[]{
                jtoolbar
        }
        );
        defaultformbuilder1.append(jcombobox, jtoolbar);
        JComponent jcomponent = ComponentFactory.createPairPanel(observablevalue, defaultformbuilder1.getPanel(), new JLabel(s));
        // The checkbox has no text of its own; the label s goes into the pair panel instead.
        JCheckBox jcheckbox = FieldFactory.createCheckBox("", observablevalue);
        DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(new FormLayout(strings[12]));
        defaultformbuilder.append(jcheckbox, jcomponent);
        return defaultformbuilder.getPanel();
    }

    public JPanel createPanel(SceneViewer sceneviewer) {
        JPanel jpanel = new JPanel(new BorderLayout());
        // enabledFlag is the toggle for this top row.
        JPanel jpanel1 = createRow(sceneviewer, enabledFlag, strings[4]);
        jpanel.add(jpanel1, strings[1]);
        DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(new FormLayout(strings[5]));
        DefaultFormBuilder defaultformbuilder1 = new DefaultFormBuilder(new FormLayout(strings[6], strings[3]));
        defaultformbuilder1.append(FieldFactory.createCheckBox(strings[2], visibleFlag));
        defaultformbuilder1.append(strings[0], ComponentFactory.createIntSpinner(sizeSetting, Integer.valueOf(0), Integer.valueOf(100), Integer.valueOf(1)));
        // The inner form is appended spanning three columns.
        defaultformbuilder.append(defaultformbuilder1.getPanel(), 3);
        // The visible-and-size block's visibility is bound to enabledFlag.
        FieldFactory.bindVisible(defaultformbuilder.getPanel(), enabledFlag);
        jpanel.add(defaultformbuilder.getPanel(), strings[7]);
        return jpanel;
    }

    private static char[] decodeChars(String s) {
        char ac[] = s.toCharArray();
        // Only a one-character input gets this extra XOR with 0x65.
        if (ac.length == 1)
            ac[0] ^= 0x65;
        return ac;
    }

    private static String decodeString(char ac[]) {
        char ac1[] = ac;
        int i = ac.length;
        for (int j = 0; j < i; j++) {
            char c = ac1[j];
            char c1;
            // Five-entry rolling XOR keyed by index mod 5. It rewrites the array in place before
            // the result is interned.
            switch (j % 5) {
                case 0: // '\0'
                    c1 = '\003';
                    break;

                case 1: // '\001'
                    c1 = '*';
                    break;

                case 2: // '\002'
                    c1 = '\t';
                    break;

                case 3: // '\003'
                    c1 = 'g';
                    break;

                default:
                    c1 = 'e';
                    break;
            }
            ac1[j] = (char) (c ^ c1);
        }

        return (new String(ac1)).intern();
    }

}
