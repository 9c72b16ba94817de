/*
 * A non-modal dialog for editing the owner pane's range, with fields for the min and max and
 * Apply, Reset and Close buttons. The buttons' controller actions call back through applyFrom,
 * restoreFrom and hideFrom. Apply builds a range from the fields in the owner's current unit,
 * saves a copy of the current range, and hands the new range to owner.setRange, which clamps it to
 * the limits. Reset reapplies the saved copy, but only after at least one apply. owner must be
 * assigned before buildFieldsPanel runs, because that method reads the owner's range.
 */
package com.valrinix.log.ui;

import com.valrinix.util.math.units.DomainRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.NumericTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

class RangeDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final int WIDTH = 340;
    private static final int HEIGHT = 140;
    private NumericTextField minField;
    private NumericTextField maxField;
    private JPanel contentPanel;
    private JButton applyButton;
    private JButton resetButton;
    private JButton closeButton;
    private DomainRange originalRange = null;
    final LogTrackPane owner;


    public RangeDialog(LogTrackPane trackPane, JFrame parent) {
        // Non-modal, so the pane stays usable while the dialog is open.
        super(parent, false);
        boolean test = LogTrackPane.testMode;
        this.owner = trackPane;
        JPanel p3 = buildFieldsPanel();
        JPanel p4 = buildButtonPanel();

// Create a panel to hold all other components
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        contentPanel.add(p3, encodedStrings[1]);
        contentPanel.add(p4, encodedStrings[2]);
        setContentPane(contentPanel);
        setTitle(encodedStrings[0]);
        Rectangle r = parent.getBounds();
        // The top-left corner lands at the parent's centre with a fixed 340×140 size; a null
        // parent fails at getBounds.
        setBounds(r.x + r.width / 2, r.y + r.height / 2, WIDTH, HEIGHT);
        if (Memento.counter != 0)
            LogTrackPane.testMode = !test;
    }

    /**
     * Called each time the dialog is shown, so the fields reflect the pane's current range.
     */
    public void setRange(DomainRange range) {

        this.minField.setValue(range.getMin().getAmount());
        this.maxField.setValue(range.getMax().getAmount());
    }

    private JPanel buildFieldsPanel() {

        JPanel result = new JPanel();
        final FormLayout layoutTe = new FormLayout(encodedStrings[5]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layoutTe, result);
        JLabel l1 = new JLabel();
        l1.setText(encodedStrings[3]);
        minField = NumericTextField.createIntField(2, false);
        // Both fields start from the owner's current min and max amounts.
        minField.setValue(LogTrackPane.getRange(owner).getMin().getAmount());


        JLabel l2 = new JLabel();
        l2.setText(encodedStrings[4]);
        maxField = NumericTextField.createIntField(2, false);
        maxField.setValue(LogTrackPane.getRange(owner).getMax().getAmount());


        builder.append(l1);
        builder.append(minField);
        builder.append(l2);
        builder.append(maxField);
        return result;
    }



    private JPanel buildButtonPanel() {
// Create a new panel to hold the buttons

        JPanel panel2 = new JPanel();

        applyButton = new JButton(encodedStrings[7]);
        resetButton = new JButton(encodedStrings[8]);
        closeButton = new JButton((encodedStrings[6]));
        panel2.add(applyButton);
        panel2.add(resetButton);
        panel2.add(closeButton);

// Add action listener
        applyButton.addActionListener(new FirstControllerAction(this));
        resetButton.addActionListener((new SecondControllerAction(this)));
        closeButton.addActionListener((new ThirdControllerAction(this)));
        return panel2;
    }

    /**
     * Each apply overwrites the saved copy. Starting from 0..1000, applying 200..500 saves
     * 0..1000; applying 300..400 next saves 200..500, so Reset returns to 200..500.
     */
    private void applyRange() {
        double min = minField.getDouble();
        double max = maxField.getDouble();
        Unit units = LogTrackPane.getRange(owner).getUnit();
        Quantity minQ = Quantity.valueOf(min, units);
        Quantity maxQ = Quantity.valueOf(max, units);
        DomainRange newRange = new DomainRange(minQ, maxQ, units);
        originalRange = new DomainRange(LogTrackPane.getRange(owner).getMin(),
                LogTrackPane.getRange(owner).getMax(),
                LogTrackPane.getRange(owner).getUnit());
        owner.setRange(newRange);
    }

    private void restoreRange() {
       // nothing to restore before the first apply
       if (originalRange == null)
           return;
       // The restored range also goes through setLimits, so it cannot extend past the pane's
       // current limits.
       owner.setRange(originalRange);
    }


    private void hideDialog() {
        // Hides instead of disposing, so the pane's cached dialog can be shown again.
        RangeDialog.this.setVisible(false);
    }

    /**
     * Static bridges that let the controller actions reach the private methods.
     */
    static void applyFrom(RangeDialog rangeDialog) {
        rangeDialog.applyRange();
    }

    static void restoreFrom(RangeDialog rangeDialog) {
        rangeDialog.restoreRange();
    }

    static void hideFrom(RangeDialog rangeDialog) {
        rangeDialog.hideDialog();
    }


    /**
     * Only a one-character input is XORed with a fixed value; other lengths pass through
     * unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 6;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by position modulo 5, then interns the
     * result.
     */
    private static String decode(char[] s) {
        for (int ci = 0; s.length > ci; ci++) {
            char c = s[ci];

            c ^= (ci % 5) == 0 ? 'g' :
                    (ci % 5) == 1 ? '\177' :
                            (ci % 5) == 2 ? '\153' :
                                    (ci % 5) == 3 ? '\153' :
                                            '\006';

            s[ci] = (char) c;
        }

        return new String(s).intern();
    }

    /**
     * Declared after the methods but static, so it is filled at class load, before any constructor
     * reads it.
     */
    private static String[] encodedStrings = {decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")),
            decode(xorChars("")),
            decode(xorChars(""))};
}
