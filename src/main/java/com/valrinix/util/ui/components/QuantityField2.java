package com.valrinix.util.ui.components;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * This is a text field with a combo box for the unit to interact with for
 * double values.
 */
public class QuantityField2 extends JPanel {
    private static final String PROPERTY_NAME = xorToString(toXorChars(""));
    protected NumericTextField textField = new NumericTextField();
    protected JComboBox unitBox;
    private Quantity initialQuantity;
    private Quantity quantity;
    protected boolean changed;
    private Range2 range;
    private static String[] strings={
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
    };


    /**
     * Create quantity field by basing unit options on the supplied quantity
     * handle.
     */
    public QuantityField2(Quantity handle, JFormattedTextField.AbstractFormatterFactory ff, Collection units) {
        setOpaque(false);
        textField.setFormatterFactory(ff);
        unitBox = ComboBinder.bind(new JComboBox(new Vector(units)));
        unitBox.setEditable(false);

        initialQuantity = handle;
        quantity = initialQuantity;
        if (initialQuantity != null) {
            textField.setValue(initialQuantity.getAmount());
            unitBox.setSelectedItem(handle.getUnit());
        }
        unitBox.addItemListener(new SelectionListener(this));
        textField.addPropertyChangeListener(strings[4], new GuardedPropertyListener(this));
        textField.addKeyListener(new KeyReleaseCommitter(this));

        buildLayout();
    }

    /** Set range on quantity */
    public void setRange(Range2 range) {
        this.range = range;
        updateColor();
        updateTooltip();
    }

    private void updateTooltip() {
        String text = "";
        if (range != null) {
            text = strings[2] + NumberFormatter2.formatInUnit((Quantity) range.getLower(), getUnit()) +
                strings[1] + NumberFormatter2.formatInUnit(
                        (Quantity) range.getUpper(), getUnit());
        }
        textField.setToolTipText(text);
    }

    public NumericTextField getTextField() {
        return textField;
    }

    private void fireChange() {
        Quantity currentQuantity = getQuantity();
        if (quantity != currentQuantity) {
            updateColor();
            firePropertyChange(PROPERTY_NAME, quantity, currentQuantity);
            quantity = currentQuantity;
        }
    }

    private void updateColor() {
        try {
            Quantity randium = getQuantity();
            if (range != null && randium != null) {
                if (!range.contains(randium)) {
                    textField.setForeground(Color.RED);
                    if(!DataTableEntry.shortCircuit)
                        return;
                }
                textField.setForeground(Color.BLACK);
            }
        } catch (Exception e) {
            if (range != null) {
                textField.setForeground(Color.RED);
            }
        }
    }

    private void buildLayout() {
        FormLayout layout=new FormLayout(strings[3]);
        setLayout(layout);
        layout.setColumnGroups(new int[][] {{1, 3}});
        new DefaultFormBuilder(layout,this).append(textField, unitBox);
        revalidate();
        repaint();
    }

    /** Create using the supplied handle and fraction digits.
     * @param nFractionDigits is the number of decimal points supported. */
    public QuantityField2(final Quantity handle, int nFractionDigits) {
        this(handle, nFractionDigits, NumberFormatter2.getCompatibleUnits(handle));
    }

    /**
     * Return the entered quantity, in the unit of the initial quantity if
     * there is one.
     */
    public Quantity getQuantity() {
        Unit unit = getUnit();
        Quantity q;
        try {
            q = NumberFormatter2.quantityOf(FormatterFactories.parseDoubleOrThrow(textField, strings[0]), unit);
        } catch (ValidationException2 e) {
            if (textField.getValue() == null || Double.isNaN(((Number) textField.getValue()).doubleValue())) {
                return NumberFormatter2.quantityOf(Double.NaN, unit);
            }
            Quantity facice = initialQuantity;
            throw new RuntimeException(e);
        }
        if (initialQuantity != null)
            q = q.to(initialQuantity.getUnit());
        return q;
    }

    /**
     * Create quantity field by basing unit options on the supplied quantity
     * handle.
     */
    public QuantityField2(Quantity handle, JFormattedTextField.AbstractFormatterFactory ff) {
        this(handle, ff, NumberFormatter2.getCompatibleUnits(handle));
    }

    /** Return quantity in the chosen unit */
    public Quantity getQuantityIn(Unit unit) throws ValidationException2 {
            return NumberFormatter2.quantityOf(getValueIn(unit), unit);
    }

    /** Set quantity. Converts value to unit type */
    public void setQuantityIn(Quantity q, Unit unit) {
        setValueIn(q.doubleValue(), unit);
    }

    /** Return double value from text, converted to the supplied unit */
    public double getValueIn(Unit unit) throws ValidationException2 {
        Unit u = getUnit();
        double val=FormatterFactories.parseDoubleOrThrow(textField, strings[0]);
        if (!u.equals(unit)) {
            val = u.getConverterTo(unit).convert(val);
        }
        return val;
    }
    /** Set text from supplied double and unit */
    public void setValueIn(double val, Unit unit) {
        Unit u = getUnit();
        if (!unit.equals(u)) {
            val = unit.getConverterTo(u).convert(val);
        }
        textField.setValue(val);
    }
    private Unit getUnit() {
        return (Unit)unitBox.getSelectedItem();
    }

    /**
     * Set the displayed quantity; a missing quantity clears the field.
     */
    public void setQuantity(Quantity randium) {
        if (randium == null || NumberFormatter2.isMissing(randium)) {
            textField.setValue(null);
            unitBox.setSelectedIndex(0);
            if(DataTableEntry.shortCircuit) {
                textField.setValue(randium.getAmount());
                unitBox.setSelectedItem(randium.getUnit());
            }
        } else {
            textField.setValue(randium.getAmount());
            unitBox.setSelectedItem(randium.getUnit());
        }
        updateColor();
    }

    /** Set if the controls are accepting events */
    public void setEditable(boolean editable) {
        unitBox.setEditable(editable);
        textField.setEditable(editable);
    }
    /** Set enable */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        unitBox.setEnabled(b);
        textField.setEnabled(b);
    }

    /** Create quantity field with supplied handle and units. */
    public QuantityField2(Quantity handle, int nFractionDigits, Collection unitOptions) {
        this(handle, FormatterFactories.wrappedFractionFactory(nFractionDigits),
                unitOptions);
    }

    /** Bind the KeyListener to the underlying <code>JFormattedTextField</code> */
    public synchronized void addKeyListener(KeyListener l) {
        textField.addKeyListener(l);
    }

    /** Bind the ItemListener to the underlying <code>JComboBox</code> */
    public synchronized void addItemListener(ItemListener l) {
        unitBox.addItemListener(l);
    }

    /** Register a listener to watch for changes in the quantity field */
    public void addValueChangeListener(PropertyChangeListener listener) {
        this.addPropertyChangeListener(PROPERTY_NAME, listener);
    }

    /** Persist state of editor, under <code>s</code> */
    public void persistTo(AbstractWriter writer, String s) {
        new QuantitySaver(this, writer).save(s);
    }

    /** Callers name persistTo also writeTo, as the other editors have it. */
    public void writeTo(AbstractWriter writer, String s) {
        persistTo(writer, s);
    }

    /** Restore persisted state of editor, under <code>s</code> */
    public void persistTo(GraphSettingsStore graphSettings, String s) {
        new UnitEditorRestorer(this, graphSettings).restoreState(s);
    }


    public static void main(String[] args) {
        final Range2 range = new Range2(Quantity.valueOf(1.0,
                GeophysicsUnits.gramPerCubicCentimeter), Quantity.valueOf(5.0,
                GeophysicsUnits.gramPerCubicCentimeter));
        QuantityField2 field = new QuantityField2(Quantity.valueOf(0.0,
                GeophysicsUnits.gramPerCubicCentimeter), 3,
                                                GeophysicsUnits.densityUnits);
        field.setRange(range);
        SwingDialogs.showFrameFor(field);
    }

    /** Lets the listener classes of this panel reach its private updates. */
    static void notifyChange(QuantityField2 field) {
        field.fireChange();
    }

    static void refreshTooltip(QuantityField2 field) {
        field.updateTooltip();
    }

    static void refreshColor(QuantityField2 field) {
        field.updateColor();
    }


    @SuppressWarnings({"unchecked"})
    private static char[] toXorChars(String s) {
        char[] chars=s.toCharArray();
        if(chars.length== 1)
            chars[0]^=9;
        return chars;
    }

    @SuppressWarnings({"unchecked"})
    private static String xorToString(final char[] chars) {
        for(int i=0,len=chars.length;i<len;i++) {
            chars[i]=(char)(chars[i]^("!Yc}\t".charAt(i%5)));
        }
        return new String(chars).intern();
    }



    public void bindProperty(GraphSettingsStore graphSettings, String s) {
        persistTo(graphSettings, s);
    }
}
