/*
 * Swing panel that lays out two numeric text fields with a JGoodies FormLayout, plus a third when
 * withExtra is true, and leaves the conversion between those fields and a value object to
 * subclasses through setValue4 and readValue. Every field and label is built by helpers that
 * register it in componentRegistry under one group key, so setEnabled can switch them together.
 * The getFirstNumber, getSecondNumber and getExtraNumber helpers parse a field into a double or
 * throw ValidationException2 carrying a label. A static initializer fills the label texts, one
 * shared default LinearAxis and the list of supported Units used by all panels.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.UnspecifiedSeismicType;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.ComponentGroup;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.ui.components.ValueSource;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractNumericFormPanel extends JPanel implements ValueSource {
    private static final int smallColumns = 4;
    private static final int defaultIndex = 0;
    /**
     * Fixed at construction; decides both the column spec picked by labelFor and whether
     * extraField is ever created.
     */
    final boolean withExtra;
    JFormattedTextField firstField;
    JFormattedTextField extraField;
    JFormattedTextField secondField;
    final ComponentGroup componentRegistry = new ComponentGroup();
    protected boolean dirty = false;
    /**
     * Shared by every field that createField builds, so an action event from any of them reaches
     * the same OwnerFlagListener.
     */
    private final ActionListener fieldListener = new OwnerFlagListener(this);
    private static final LinearAxis defaultValue;
    private static final Units supportedTypes[];
    private static final String firstLabelText;
    private static final String secondLabelText;
    private static final String extraLabelText;
    private static final String falseLabelText;
    private static final String trueLabelText;
    private static final String componentGroupKey;
    private static final String auxiliaryText;
    private static final String alternateText;
    private static final String optionalText;
    private static final String supplementaryText;
    private static final String additionalText;
    /**
     * Index 2 is the FormLayout row spec; indexes 3, 0 and 1 name the first, second and extra
     * fields in parse errors. This initializer runs before the static block, in textual order.
     */
    private static String labels[] = {
        
            decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), 
    };

    public AbstractNumericFormPanel(boolean withExtra) {
        this.withExtra = withExtra;
        // Runs inside the constructor, so a subclass override of getColumns is called before that
        // subclass's own field initializers have run.
        initLayout();
    }

    void initLayout() {
        // labelFor turns withExtra into the column specification; the builder then fills those
        // columns in append order.
        FormLayout layout = new FormLayout(labelFor(withExtra), labels[2]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        // The order of appends fixes the on-screen order: the first field has no label of its own,
        // and firstLabelText labels the second field.
        builder.append(getFirstField());
        builder.append(createLabel(firstLabelText), getSecondField());
        if(withExtra) {
            builder.append(createLabel(extraLabelText), getExtraField());
        }
        // Non-opaque so the parent's background shows through the panel.
        setOpaque(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Also enables or disables every field and label that createField and createLabel
        // registered under componentGroupKey.
        componentRegistry.setGroupEnabled(componentGroupKey, enabled);
    }

    String labelFor(boolean extraFlag) {
        return extraFlag ? trueLabelText : falseLabelText;
    }

    public AbstractNumericFormPanel(Object value, boolean extraFlag) {
        this(extraFlag);
        // Runs after layout, so setValue4 can rely on the first and second fields, and the extra
        // field when requested, already existing.
        setValue4(value);
    }

    public abstract void setValue4(Object obj);

    /** Callers name setValue4 also setValue and setValue5. */
    public void setValue(Object value) {
        setValue4(value);
    }

    public void setValue5(Object value) {
        setValue4(value);
    }

    public abstract Object readValue() throws ValidationException2;

    /**
     * Default 4; this value goes to the formatter factory of every field, while the visible width
     * is passed to createField separately.
     */
    protected int getColumns() {
        return 4;
    }

    /**
     * Creates the field on first call only; synchronized on the panel so concurrent callers get
     * one instance and it is registered only once.
     */
    synchronized JFormattedTextField getFirstField() {
        if(firstField == null) {
            firstField = createField(6, getColumns());
        }
        return firstField;
    }

    synchronized JFormattedTextField getSecondField() {
        if(secondField == null) {
            secondField = createField(6, getColumns());
        }
        return secondField;
    }

    synchronized JFormattedTextField getExtraField() {
        if(extraField == null) {
            // Four visible columns, against six for the first and second fields.
            extraField = createField(4, getColumns());
        }
        return extraField;
    }

    private JFormattedTextField createField(int columns, int flags) {
        JFormattedTextField field = new JFormattedTextField(FormatterFactories.wrappedFractionFactory(flags));
        // 4 is SwingConstants.RIGHT, so numbers are right-aligned.
        field.setHorizontalAlignment(4);
        field.setColumns(columns);
        field.addActionListener(fieldListener);
        // This registration is what lets setEnabled reach the field; a field built any other way
        // stays outside the group.
        componentRegistry.addComponents(componentGroupKey, new Component[]{
            field
        });
        return field;
    }

    JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        componentRegistry.addComponents(componentGroupKey, new Component[]{
            label
        });
        label.setOpaque(false);
        return label;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return readValue();
    }

    double getFirstNumber() throws ValidationException2 {
        // Reads firstField directly rather than through getFirstField, so it depends on initLayout
        // having created the field.
        return FormatterFactories.parseDoubleOrThrow(firstField, labels[3]);
    }

    double getSecondNumber() throws ValidationException2 {
        return FormatterFactories.parseDoubleOrThrow(secondField, labels[0]);
    }

    double getExtraNumber() throws ValidationException2 {
        // extraField is created only when withExtra is true; otherwise this passes null to
        // parseDoubleOrThrow.
        return FormatterFactories.parseDoubleOrThrow(extraField, labels[1]);
    }

    static Units[] getSupportedTypes() {
        // Returns the shared static array itself, so a change to an element is seen by every
        // caller.
        return supportedTypes;
    }

    /** The sample the panels start from: {@link #getDefaultValue()}. */
    public static LinearAxis defaultSample() {
        return defaultValue;
    }

    static LinearAxis getDefaultValue() {
        return defaultValue;
    }

    static {
        firstLabelText = decode(stringToChars(""));
        secondLabelText = decode(stringToChars(""));
        extraLabelText = decode(stringToChars(""));
        falseLabelText = decode(stringToChars(""));
        trueLabelText = decode(stringToChars(""));
        componentGroupKey = decode(stringToChars(""));
        auxiliaryText = decode(stringToChars(""));
        alternateText = decode(stringToChars(""));
        optionalText = decode(stringToChars(""));
        supplementaryText = decode(stringToChars(""));
        additionalText = decode(stringToChars(""));
        // One instance, returned by both defaultSample and getDefaultValue and shared by all
        // panels.
        defaultValue = new LinearAxis(LengthUnit.METRE, 0, 0, 1);
        // Five Units, in this order, returned by getSupportedTypes.
        supportedTypes = (new Units[]{
            LengthUnit.METRE, SeismicMarkerType.DEFAULT, TracrType.INSTANCE, NullSeismicType.INSTANCE, UnspecifiedSeismicType.UNKNOWN
        });
    }

    /**
     * Inputs of any length other than one pass through unchanged; a single character is XORed with
     * one extra constant before decode runs.
     */
    private static char[] stringToChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length ==  1) {
            char c = chars[0];
            c ^= 0x30;
            chars[0] = c;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(char decoded[]) {
        char chars[] = decoded;
        // The key is chosen by index modulo 5, so it repeats every five characters; the array is
        // changed in place, and since XOR is its own inverse, applying the same keys twice
        // restores the input.
        for(int index = 0; chars.length > index; index++) {
            char c = chars[index];
            int secret;
            switch(index % 5) {
            case 0:
                secret = 98;
                break;
            case 1:
                secret = 91;
                break;
            case 2:
                secret = 22;
                break;
            case 3:
                secret = 126;
                break;
            default:
                secret = 48;
                break;
            }
            c ^= secret;
            chars[index] = c;
        }
        decoded = chars;
        // Interned, so equal results from separate calls are the same String instance.
        return (new String(decoded)).intern();
    }

}
