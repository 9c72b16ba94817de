/*
 * A Swing panel that stacks two checkboxes, both ticked at the start, above a combo box offering
 * two order options, all left-aligned in a vertical BoxLayout. Interpolation process builders read
 * the ticks and whether the positive option is chosen to set up a process, and the setters let
 * saved state be put back. The labels and option texts come from decodeString at class load.
 * getMemento gives serialisation a memento bound to this panel.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class InlineCrossLineOrderPanel extends JPanel implements MementoProvider {

    /**
     * The static block below fills labels. The instance initialisers of the two checkboxes can
     * read it because static initialisation finishes before any constructor runs.
     */
    private static String[] labels;
    private static final String positiveOption = decodeString(toXorChars(""));
    private static final String negativeOption = decodeString(toXorChars(""));
    private JCheckBox firstCheckBox = new JCheckBox(labels[0], true);
    private JCheckBox secondCheckBox = new JCheckBox(labels[1], true);
    /**
     * The combo box holds exactly these two strings and starts on positiveOption, its first item,
     * so isPositiveOrder returns true until the selection changes.
     */
    private JComboBox orderComboBox = new JComboBox(new String[]{positiveOption, negativeOption});

    static {
        labels = new String[]{
                decodeString(toXorChars("")),
                decodeString(toXorChars(""))
        };
    }

    public InlineCrossLineOrderPanel() {
        super();
        boolean coalescenceFlag = (AbstractLinearArrayProcess.passFlag != 0);
        // PAGE_AXIS stacks the children top to bottom. Giving every child LEFT_ALIGNMENT keeps
        // BoxLayout from offsetting them against one another.
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        firstCheckBox.setAlignmentX(LEFT_ALIGNMENT);
        secondCheckBox.setAlignmentX(LEFT_ALIGNMENT);
        orderComboBox.setAlignmentX(LEFT_ALIGNMENT);
        add(firstCheckBox);
        add(secondCheckBox);
        add(orderComboBox);
        if (coalescenceFlag == true) {
            int index = Memento.counter;
            ++index;
            Memento.counter = index;
        }
    }

    public boolean isFirstCheckBoxSelected() {
        return firstCheckBox.isSelected();
    }

    public boolean isSecondCheckBoxSelected() {
        return secondCheckBox.isSelected();
    }

    public boolean isPositiveOrder() {
        // Compares the current selection with positiveOption using equals, so any selection other
        // than that string counts as negative order.
        return orderComboBox.getSelectedItem().equals(InlineCrossLineOrderPanel.positiveOption);
    }

    public void setFirstCheckBoxSelected(boolean value) {
        firstCheckBox.setSelected(value);
    }

    public void setSecondCheckBoxSelected(boolean value) {
        secondCheckBox.setSelected(value);
    }

    public void setPositiveOrder(boolean value) {
        // Selects one of the two option strings held by the combo box, which keeps isPositiveOrder
        // in agreement with the value set here.
        orderComboBox.setSelectedItem(value ? InlineCrossLineOrderPanel.positiveOption : InlineCrossLineOrderPanel.negativeOption);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return (InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento) Memento.getForInstance(this, InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento.class);
    }

    /**
     * Returns the characters of value, XORing the character with 0x73 only when value is exactly
     * one character long.
     */
    private static char[] toXorChars(final String value) {
        char[] c = value.toCharArray();
        if (c.length == 1) c[0] ^= 0x73;
        return c;
    }

    /**
     * XORs each character in place with one of five keys, chosen by its index modulo 5, and
     * returns the interned String. The array passed in is changed.
     */
    private static String decodeString(char[] encoded) {
        char[] c = encoded;
        for (int i = 0, len = c.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 0x3c;
                    break;
                case 1:
                    c[i] ^= 0x33;
                    break;
                case 2:
                    c[i] ^= 0x07;
                    break;
                case 3:
                    c[i] ^= 0x1a;
                    break;
                default:
                    c[i] ^= 0x73;
                    break;
            }
        }
        return new String(c).intern();
    }

}
