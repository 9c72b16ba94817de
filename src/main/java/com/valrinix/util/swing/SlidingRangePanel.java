/*
 * Pairs a JSlider with a NumericTextField so a double can be picked from a DoubleRange split into
 * steps. The slider works in step indices, translated by the range's valueAtIndex and indexOf3,
 * while the field shows the value through the current NumberFormat. Slider moves reach the panel
 * through SliderChangeListener; during a drag, onSpinnerChanged writes formatted text and fires
 * inputProperty. propagateChange moves the slider to a given number and fires valueProperty. Both
 * components are created lazily by their getters, and setRange rebuilds slider bounds, ticks and
 * labels whenever the range changes.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Hashtable;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A JSlider and a spinner used to select a setting from a discrete range of values.
 */
public class SlidingRangePanel extends JPanel {

    /**
     * The step splits the span into MAX_SLIDER_STEPS intervals; min 0 and max 10 give a step of
     * 0.0001.
     */
    public static SlidingRangePanel createRange (double min, double max) {
        DoubleRange range = new DoubleRange(min, max, (max - min) / (double) MAX_SLIDER_STEPS);
        return createForRange(range);
    }

    public static SlidingRangePanel createForRange(DoubleRange range) {
        DecimalFormat format = new DecimalFormat();
        int decimalPlaces = 0;
        double step = range.absStep();
        // Decimal places are the ceiling of minus log10 of the step: a step of 0.0001 gives 4
        // places, 0.25 gives ceil(0.602) = 1, and steps of 1 or more give 0. Minimum and maximum
        // fraction digits are set equal, so every value shows the same number of decimals.
        double d = Math.log10(step);
        if (d < 0) {
            decimalPlaces = (int) Math.ceil(-d);
        }
        format.setMaximumFractionDigits(decimalPlaces);
        format.setMinimumIntegerDigits(1);
        format.setMinimumFractionDigits(decimalPlaces);
        SlidingRangePanel result = new SlidingRangePanel(range, format);
        return result;
    }
    
    /**
     * Whole numbers only; the range comes from DoubleRange.fromParams on the sequence.
     */
    public static SlidingRangePanel createForScale(IntSequence scale) {
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(0);
        format.setMinimumIntegerDigits(1);
        SlidingRangePanel result = new SlidingRangePanel (DoubleRange.fromParams(scale), format);
        return result;
    }

    public SlidingRangePanel(DoubleRange range, NumberFormat format) {
        // setRange must come before setFormat, because updateLabels reads range. Both components
        // are created on first use inside these calls, before buildLayout adds them.
        setRange(range);
        setFormat(format);
        buildLayout();
    }

    private void buildLayout() {
        // With the form layout both slider and field are added; otherwise only the slider is
        // added, and each case has its own constant layout spec.
        if (useFormLayout) {
            DefaultFormBuilder b = new DefaultFormBuilder(new FormLayout(strings[0]), this);
            b.append(getSlider());
            b.append(getSpinner());
        } else {
            DefaultFormBuilder b = new DefaultFormBuilder(new FormLayout(strings[1]), this);
            b.append(getSlider());
        }
    }

    public void setFormat(NumberFormat format) {
        this.format = format;
        updateLabels();
    }

    public void setDomain(IntSequence par) {
        DoubleRange range = DoubleRange.fromParams(par);
        setRange(range);
    }

    public void setRange(DoubleRange range) {
        // An equal range is ignored, so the slider model and ticks are not rebuilt; the null check
        // covers the first call from the constructor.
        if (this.range == null || !this.range.equals(range)) {
            this.range = range;
            updateSliderRange();
            updateSpinnerRange();
        }
    }

    private void updateSpinnerRange() {
        getSpinner().setRange(range.getMin(), range.getMax(), false, true);
    }

    private void updateSliderRange() {
        // Major ticks come every fifth of the interval count and minor ticks every fifth of that,
        // each at least 1; 100000 intervals give 20000 and 4000, and 3 intervals give 1 and 1.
        int steps = range.countIntervals();
        tickSpacing = (int) Math.max(steps / TICK_DIVISOR, 1);

        int minorTickSpacing = (int) Math.max(tickSpacing / MINOR_DIVISOR, 1);

        JSlider s = getSlider();
        // The new model spans indices 0 to steps - 1 with value 0, replacing the initial 0 to
        // MAX_SLIDER_STEPS model and putting the knob at the first index.
        s.setModel(new DefaultBoundedRangeModel(0, 0, 0, steps - 1));
        s.setMajorTickSpacing(tickSpacing);
        s.setMinorTickSpacing(minorTickSpacing);
        updateLabels();
    }

    private void updateLabels() {
        // Label spacing in value units is tickSpacing steps times the step size, which puts labels
        // on the major ticks.
        getSlider().setLabelTable(createLabelTable(range.getMin(), range.getMax(), tickSpacing * range.absStep()));
        getSpinner().setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
    }

    /**
     * Walks from min by major and keeps val while it is below max or approximately equal to it, so
     * rounding drift on the last step still includes max. The first label is left aligned and
     * later ones are centered, and the last value visited is put again right aligned, replacing
     * its centered label. With min 0, max 1 and major 0.5, the labels are 0 left, 0.5 centered and
     * 1 right. If min exceeds max, the table stays empty.
     */
    private Hashtable createLabelTable(double min, double max, double major) {
        Hashtable result = new Hashtable();
        int alignment = JLabel.LEFT;
        double lastVal = Double.NaN;
        for (double val = min; val < max || MathUtil.approximatelyEquals(val, max); val += major) {
            result.put(valueToSlider(val), new JLabel(format.format(val), alignment));
            alignment = JLabel.CENTER;
            lastVal = val;
        }
        if (!Double.isNaN(lastVal)) {
            result.put(valueToSlider(lastVal), new JLabel(format.format(lastVal), JLabel.RIGHT));
        }
        return result;
    }

    public void setValue(double newVal) {
        // The requested value is snapped to a step through upperIndexOf and valueAtIndex, and
        // nothing changes when the field already holds the snapped value.
        double snapped = range.valueAtIndex(range.upperIndexOf(newVal));
        if (getValue() != snapped) {
            getSpinner().setValue(snapped);
            getSlider().setValue(valueToSlider(newVal));
        }
    }

    public void setValueAndForce (double newVal, boolean force) {
        double snapped = range.valueAtIndex(range.upperIndexOf(newVal));
        // force set to true updates both components even when the snapped value equals the current
        // one.
        if (force || getValue() != snapped) {
            getSpinner().setValue(snapped);
            getSlider().setValue(valueToSlider(newVal));
        }
    }

    public double getValue() {
        try {
            // A ValidationException2 from the field is rethrown as ValidationException, with the
            // field's current text placed between two constant message parts.
            return getSpinner().getDoubleValue(strings[2]);
        } catch (ValidationException2 ve) {
            throw new ValidationException(strings[4] + getSpinner().getText() + strings[3], ve);
        }
    }

    private NumericTextField spinner;

    /**
     * Created on first use; the synchronized getter makes concurrent first calls build one field.
     * updateSpinnerRange re-enters this getter, which now returns the new field, and it requires
     * range to be set already.
     */
    private synchronized NumericTextField getSpinner() {
        if (spinner == null) {
            spinner = NumericTextField.createDoubleField(0, 10, 1, false);
            spinner.addValueListener(new NumberPropertyListener(this));
            updateSpinnerRange();
        }
        return spinner;
    }

    private JSlider slider;

    private int majorTick = 20000;

    /**
     * 20000 / 5 gives 4000; these tick values apply only to the slider as first built, until
     * updateSliderRange replaces them.
     */
    private int minorTick = (int) (((double) majorTick) / MINOR_DIVISOR);

    private synchronized JSlider getSlider() {
        if (slider == null) {
            // Initial bounds are 0 to MAX_SLIDER_STEPS until updateSliderRange installs a model
            // sized to the range.
            slider = new JSlider(0, MAX_SLIDER_STEPS);
            slider.setSnapToTicks(false);
            slider.setPaintTicks(true);
            slider.setPaintLabels(true);
            slider.setMajorTickSpacing(majorTick);
            slider.setMinorTickSpacing(minorTick);
            slider.addMouseWheelListener(new ZoomWheelListener(this));
            slider.addChangeListener(new SliderChangeListener(this));
        }
        return slider;
    }

    private double sliderToValue(int val) {
        return range.valueAtIndex(val);
    }

    private int valueToSlider(double d) {
        return range.indexOf3(d);
    }

    @Override
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        spinner.setEnabled(flag);
        slider.setEnabled(flag);
    }

    public void addValueListener(PropertyChangeListener pcl) {
        addPropertyChangeListener(valueProperty, pcl);
    }

    private static final double TICK_DIVISOR = 5;

    private static final double MINOR_DIVISOR = 5;

    private static final int MAX_SLIDER_STEPS = 100000;

    private DoubleRange range;

    private int tickSpacing = 1;

    private boolean useFormLayout = true;

    public DoubleRange getRange() {
        return range;
    }

    public void setRangeBounds(double min, double max) {
        DoubleRange temp;
        // A range with exactly MAX_SLIDER_STEPS intervals keeps that interval count under the new
        // bounds, so its step rescales. Any other range keeps its step size, so a 0..10 range with
        // step 1 moved to 0..20 still steps by 1.
        if (range.countIntervals() == MAX_SLIDER_STEPS) {
            temp = new DoubleRange(min, max, (max - min) / MAX_SLIDER_STEPS);
        } else {
            temp = new DoubleRange(min, max, range.absStep());
        }
        setRange(temp);
    }

    public void addRangeListener(PropertyChangeListener pcl) {
        addPropertyChangeListener(inputProperty, pcl);
    }

    private static final String inputProperty;

    private static final String valueProperty;

    static {
        // Both property names are assigned in this static block; propagateChange fires
        // valueProperty and onSpinnerChanged fires inputProperty.
        valueProperty = decode(decodeChars(""));
        inputProperty = decode(decodeChars(""));
    }
    
    private static String[] strings = new String[] { 
        decode(decodeChars("")), 
        decode(decodeChars("")), 
        decode(decodeChars("")), 
        decode(decodeChars("")), 
        decode(decodeChars("")) };

    public void setFormLayout(boolean flag) {
        useFormLayout = flag;
        // The layout is rebuilt at once so the new choice takes effect.
        buildLayout();
    }

    /**
     * @return Returns the format.
     */
    public Format getFormat() {
        return format;
    }

    private NumberFormat format = new DecimalFormat();

    void propagateChange(PropertyChangeEvent evt, Number num) {
        // A null number is ignored. Otherwise the slider moves to the number's index, which
        // notifies its change listeners if the index changes, and valueProperty listeners receive
        // the event's own old and new values.
        if (num != null) {
            getSlider().setValue(valueToSlider(num.doubleValue()));
            firePropertyChange(valueProperty, evt.getOldValue(), evt.getNewValue());
        }
    }

    /**
     * Shows newValue in the field as formatted text only, without committing it as the field's
     * value, and reports the change under inputProperty. If formatting fails, the String.valueOf
     * text is used instead. The old value is parsed back from the field's current text, or NaN if
     * that text does not parse. As for any bound property, no event fires when the old and new
     * values are equal.
     */
    void onSpinnerChanged(Double newValue) {
        String formattedValue;
        try {
            formattedValue = (String) getSpinner().getFormatter().valueToString(newValue);
        } catch (ParseException pe) {
            formattedValue = String.valueOf(newValue);
        }
        String oldText = getSpinner().getText();
        Number oldValue;
        try {
            oldValue = (Number) getSpinner().getFormatter().stringToValue(oldText);
        } catch (ParseException e) {
            oldValue = Double.NaN;
        }
        getSpinner().setText(formattedValue);
        firePropertyChange(inputProperty, oldValue.doubleValue(), newValue.doubleValue());
    }


    public static void main(String[] args) {
        // Runs the demo on the event dispatch thread.
        EventQueue.invokeLater(new SliderDemo());
    }

    static DoubleRange getRangeOf(SlidingRangePanel panel) {
        return panel.range;
    }

    /**
     * SliderChangeListener reaches the private range mapping and text field through
     * sliderToValueOf and getSpinnerOf.
     */
    static double sliderToValueOf(SlidingRangePanel panel, int val) {
        return panel.sliderToValue (val);
    }

    static NumericTextField getSpinnerOf(SlidingRangePanel panel) {
        return panel.getSpinner();
    }

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            arr[0] = (char) (arr[0] ^ 0x26);
        }
        return arr;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(char[] arr) {
        char c;
        int rv;
        for (int j = 0, n = arr.length; j < n; j++) {
            c = arr[j];
            switch(j % 5) {
                case 2:
                    rv = 101;
                    break;
                case 0:
                    rv = 3;
                    break;
                case 1:
                    rv = 77;
                    break;
                case 3:
                    rv = 48;
                    break;
                default:
                    rv = 38;
                    break;
            }
            arr[j] = (char) (c ^ rv);
        }
        return new String(arr).intern();
    }

}
