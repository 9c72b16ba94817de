/*
 * Builds one editable row for a curve descriptor, made of a label with the curve name, a combo
 * bound to the descriptor's workflow class property and a combo bound to its unit property. The
 * unit combo's factory receives a task mapped from the workflow property through
 * WorkflowCurveFunction. A popup menu with one action, handled by PanelActionListener, is attached
 * to the unit combo through a mouse listener. createValue reads the current selections of both
 * combos back into a new CurveDescriptor that keeps the original name.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

import org.jscience.physics.units.Unit;

public class CurveRowEditor implements ValueSource {
    /**
     * Snapshot of every registered workflow class taken when this class loads, shared by all rows
     * as the class combo's choices; classes registered later do not appear.
     */
    private static final WellCurveWorkflowClass[] workflowClasses = (WellCurveWorkflowClass[]) WellCurveWorkflowClass.instances.toArray(new WellCurveWorkflowClass[0]);
    private final CurveDescriptor descriptor;
    private final JLabel label = new JLabel();
    private final JComboBox classCombo;
    private JComboBox unitCombo;
    /**
     * Registered on the descriptor's workflow property in the constructor.
     */
    private ChangeListener changeListener = new SelectorChangeListener(this);
    /**
     * Texts for the popup action: entry 1 is passed first and entry 0 second to createAction.
     */
    private static String[] strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public CurveRowEditor(CurveDescriptor descriptor) {
        this.descriptor = descriptor;
        this.label.setText(descriptor.getName());
        // The task is derived before the combos exist so it can be handed to the unit combo's
        // factory.
        Thunk updateClassTask = descriptor.workflowProperty.map(new WorkflowCurveFunction(this));
        this.classCombo = ComponentFactory.createArrayComboBox(descriptor.workflowProperty, workflowClasses);
        this.unitCombo = ComponentFactory.createBoundComboBox(descriptor.unitProperty, updateClassTask);
        descriptor.workflowProperty.addChangeListener(this.changeListener);
        JPopupMenu menu = new JPopupMenu();
        menu.add(ToolAction.createAction(strings[1], strings[0], new PanelActionListener(this, descriptor)));
        this.unitCombo.addMouseListener(new PopupMouseListener(this, menu));
    }

    @Override
    public Component[] getComponents() {
        // The component order is label, class combo, then unit combo.
        return new Component[]{this.label, this.classCombo, this.unitCombo};
    }

    public CurveDescriptor buildDescriptor() throws ValidationException2 {
        // The selected items are cast to WellCurveWorkflowClass and Unit; any ValidationException2
        // from the descriptor constructor propagates to createValue's caller.
        return new CurveDescriptor(this.descriptor.getName(), (WellCurveWorkflowClass) this.classCombo.getSelectedItem(), (Unit) this.unitCombo.getSelectedItem());
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return this.buildDescriptor();
    }

    /**
     * Package-level accessor to the unit combo for helper classes.
     */
    static JComboBox getUnitCombo(CurveRowEditor obj) {
        return obj.unitCombo;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 97);
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 97;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
