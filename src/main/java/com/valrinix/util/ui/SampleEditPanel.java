/*
 * Form panel that edits a LinearAxis through three numeric fields: the first maps to length, the
 * second to count, and the optional extra field to step. setSample pushes an axis into the fields
 * and remembers its CurveProvider source. createSample validates and rounds the field values, then
 * builds a new axis with that remembered source. readValue and setValue4 route the generic panel
 * interface through these two methods. initLayout arranges the fields with a JGoodies form whose
 * column spec depends on whether the extra field is shown.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

public class SampleEditPanel extends AbstractNumericFormPanel {
    /**
     * Kept from the last axis set, so a created axis keeps the source of the one being edited.
     */
    private CurveProvider source;
    private static String[] strings;

    /**
     * Starts from the default sample with the extra field shown.
     */
    public SampleEditPanel() {
        this(AbstractNumericFormPanel.defaultSample(), true);
    }

    public SampleEditPanel(LinearAxis axis, boolean extraVisible) {
        super(axis, extraVisible);
    }

    @Override
    protected int getColumns() {
        return 0;
    }

    public void setSample(LinearAxis axis) {
        // A null axis clears the fields and resets the source to the default sample's source,
        // instead of keeping the previous one.
        if (axis == null) {
            this.source = AbstractNumericFormPanel.defaultSample().getSource();
            this.getFirstField().setValue(null);
            this.getSecondField().setValue(null);
            this.getExtraField().setValue(null);
            if (ErrorDialogs.debugFlag == 0) {
                return;
            }
        }
        this.getFirstField().setValue(axis.getLength());
        this.getSecondField().setValue(axis.getCount());
        this.getExtraField().setValue(axis.getStep2());
        this.source = axis.getSource();
    }

    /**
     * Each field is rounded to the nearest whole number before it is checked and cast. For
     * example, fields 10, 20 and 2.5 give an axis of 10, 20 and 3, while 20, 10 and 2 are rejected
     * because the first exceeds the second.
     */
    public LinearAxis createSample() throws ValidationException2 {
        // The extra value must round to at least 1, so 0.4, which rounds to 0, is rejected.
        if (Math.round(this.getExtraNumber()) < 1L) {
            throw new ValidationException(SampleEditPanel.strings[5]);
        }
        // Equal first and second values are accepted.
        if (Math.round(this.getFirstNumber()) > Math.round(this.getSecondNumber())) {
            throw new ValidationException(SampleEditPanel.strings[4]);
        }
        return new LinearAxis(this.source, (int)Math.round(this.getFirstNumber()), (int)Math.round(this.getSecondNumber()), (int)Math.round(this.getExtraNumber()));
    }

    /**
     * Equivalent to setSample with a fresh default axis, so the source is reset as well.
     */
    public void resetSample() {
        this.setSample(AbstractNumericFormPanel.defaultSample());
    }

    @Override
    void initLayout() {
        // The layout spec comes from labelFor and depends on withExtra, the same flag that decides
        // below whether the extra field is appended.
        final FormLayout formLayout = new FormLayout(this.labelFor(this.withExtra));
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formLayout, this);
        // The first field is appended with no label of its own, unlike the two fields that follow.
        defaultFormBuilder.append(this.getFirstField());
        defaultFormBuilder.append(this.createLabel(SampleEditPanel.strings[2]), this.getSecondField());
        if (this.withExtra) {
            defaultFormBuilder.append(this.createLabel(SampleEditPanel.strings[3]), this.getExtraField());
        }
    }

    @Override
    String labelFor(boolean b) {
        // Returns entry 1 when the extra field is shown and entry 0 otherwise.
        return b ? SampleEditPanel.strings[1] : SampleEditPanel.strings[0];
    }

    @Override
    public Object readValue() throws ValidationException2 {
        // Validation failures from createSample reach the caller unchanged.
        return this.createSample();
    }

    @Override
    public void setValue4(Object value) {
        // Any value other than a LinearAxis or null fails the cast.
        this.setSample((LinearAxis)value);
    }

    /**
     * XORs a single-character array once; all other lengths are returned as given.
     */
    private static char[] stringToChars(String s) {
        char[] array = s.toCharArray();
        if (array.length ==  1) {
            char[] array2 = array;
            int n = 0;
            array2[n] ^= 'x';
        }
        return array;
    }

    private static String decode(char[] array) {
        // The key is chosen by index modulo 5; index 4 takes the default branch, 120, as does
        // index 9.
        for (int length = array.length, i = 0; length > i; length = length, ++i) {
            char[] array2 = array;
            int n = i;
            char c = array2[n];
            int flags = 0;
            switch (i % 5) {
                case 0: {
                    flags = 56;
                    break;
                }
                case 1: {
                    flags = 2;
                    break;
                }
                case 2: {
                    flags = 60;
                    break;
                }
                case 3: {
                    flags = 52;
                    break;
                }
                default: {
                    flags = 120;
                    break;
                }
            }
            array2[n] = (char)(c ^ flags);
        }
        return new String(array).intern();
    }
    static {
        // Fills the six-entry table at class load; labels, layout specs and validation messages
        // index into it.
        SampleEditPanel.strings = new String[] { decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")) };
    }
}
