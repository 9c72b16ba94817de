/*
 * Provides a chart panel with an editable combo box where the user picks or types a preferred
 * bound for the domain axis, the range axis or both axes of the chart's XYPlot. The factory
 * methods map fractional range points of an interpolation model onto a value range to get
 * candidate values. They build combo items from those values, with an auto entry first, and then
 * preselect an initial text. Each combo action calls updateContent, which parses the selection,
 * applies it through applyBound and fires a property change to listeners registered through
 * addChangeListener. A parsed NaN means the axis goes back to auto-ranging.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.swing.ComboBinder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * Editor for a chart-axis bounds property value.
 */
public class AxisBoundsEditor extends ChartInfoPanel
        implements ActionListener {
    private static final int[] emptyIntsA = new int[]{};
    private static final int[] emptyIntsB = new int[]{};
    /**
     * Text of the first combo item; selecting it, or typing text that does not parse as a double,
     * makes parseInput return NaN, which turns auto-ranging on.
     */
    private static final String autoText = decodeString(decodeChars(
            ""));
    /**
     * Property name used both when firing changes and when registering listeners, so
     * addChangeListener only hears this editor's bound changes.
     */
    private static final String propertyName = decodeString(decodeChars(
            ""));
    /**
     * Created lazily by getComboBox; setText reads this field directly, which works only because
     * the constructor has already called getComboBox.
     */
    private JComboBox comboBox;
    /**
     * Index 0 holds the auto text; index i + 1 holds the formatted form of the i-th candidate
     * value.
     */
    private final String[] items;
    private final AxisRole axisRole;
    private final BoundType boundType;


    /**
     * Constructs an {@link AxisBoundsEditor} instance.
     *
     * @param axisRole the role of the axis for which the editor is composed
     * @param boundType {@code Symmetric} if the bounds are symmetrical about
     *                  {@code 0}, {@code Minimum} if the instance edits
     *                  preferred minimum axis bounds, {@code Maximum} if the
     *                  instance edits preferred maximum axis boundry values
     * @param values the {@link Double} values presented for bound entry
     */
    public AxisBoundsEditor(AxisRole axisRole,
                            BoundType boundType,
                            List values) {
        // buildItems reads the last element to choose the decimal places, so an empty list would
        // fail there even with assertions off.
        assert values.size() > 0;
        this.items = buildItems(values);
        assert items != null;
        this.axisRole = axisRole;
        this.boundType = boundType;
        // Builds the combo box now so that the factory methods can call setText on it right after
        // construction.
        getComboBox();
    }

    /**
     * Allocates one slot more than there are values for the leading auto entry. Every item is
     * formatted with the decimal-place count that NumberFormatter2 reports for the last value, so
     * all items share that precision.
     */
    private static String[] buildItems(final List values) {
        final boolean flag = ChartInfoPanel.showDebugOutput;
        final String[] result = new String[values.size() + 1];
        result[0] = autoText;
        final Double bv = (Double) values.get(values.size() - 1);
        final int decimalPlaces = NumberFormatter2.decimalPlaces(bv.doubleValue());
        final String format = decodeString(decodeChars(
                "")) + decimalPlaces + "";
        for (int i = 0; i < values.size(); i++) {
            final Double v = (Double) values.get(i);
            result[i + 1] = String.format(format, v);
            // With showDebugOutput set, only the first value is formatted and the remaining slots
            // stay null.
            if (flag) {
                break;
            }
        }
        return result;
    }

    @Override
    protected JLabel createLabel() {
        return new JLabel(decodeString(decodeChars(
                "")));
    }

    @Override
    protected JComponent createContentComponent() {
        return getComboBox();
    }

    /**
     * Creates the box once and returns the same instance afterwards. Index 0 is selected before
     * this editor is added as listener, so the initial selection does not call updateContent.
     */
    private JComboBox getComboBox() {
        if (null == this.comboBox) {
            final JComboBox box = new JComboBox(items);
            box.setSelectedIndex(0);
            box.addActionListener(this);
            box.setMaximumRowCount(20);
            ComboBinder.bind(box);
            // Being editable lets the user type any bound; parseInput turns text that is not
            // numeric back into the auto entry.
            box.setEditable(true);
            comboBox = box;
        }
        return comboBox;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        updateContent();
    }

    /**
     * Re-reads the current selection on each call: "12.5" gives 12.5, the auto text gives NaN, and
     * "abc" gives NaN and also resets the selection to the auto entry.
     */
    private double parseInput() {
        final String value = getComboBox().getSelectedItem().toString();
        if (autoText.equals(value)) {
            return Double.NaN;
        } else {
            try {
                return Double.valueOf(value);
            } catch (final NumberFormatException nfx) {
                getComboBox().setSelectedItem(autoText);
                return Double.NaN;
            }
        }
    }

    /**
     * Handles changes in an instance's content component.
     */
    @Override
    protected void updateContent() {
        // Does nothing until a chart is set. Each case parses the selection again for every
        // applyBound call and for the event. The event carries a boxed NaN as old value;
        // Double.equals treats NaN as equal to NaN, so PropertyChangeSupport sends no event when
        // the new value is also NaN.
        final boolean flag = ChartInfoPanel.showDebugOutput;
        if (null == this.chart) return;
        final XYPlot plot = chart.getXYPlot();
        // Domain edits only the domain axis, Range only the range axis, and Both edits both. With
        // showDebugOutput set, each case falls through to the next, Both breaks, and control
        // reaches the exception below.
        switch (axisRole) {
            case Domain:
                applyBound(plot.getDomainAxis(), parseInput());
                if (!flag) {
                    changeSupport.firePropertyChange(
                            propertyName,
                            Double.NaN,
                            parseInput());

                    return;
                }
                // falls through
            case Range:
                applyBound(plot.getRangeAxis(), parseInput());
                if (!flag) {
                    changeSupport.firePropertyChange(
                            propertyName,
                            Double.NaN,
                            parseInput());

                    return;
                }
                // falls through
            case Both:
                applyBound(plot.getDomainAxis(), parseInput());
                applyBound(plot.getRangeAxis(), parseInput());
                if (!flag) {
                    changeSupport.firePropertyChange(
                            propertyName,
                            Double.NaN,
                            parseInput());

                    return;
                }
                break;
            default:
                break;
        }
        // Reached for any role outside the three cases, and on the fall-through path taken when
        // showDebugOutput is set.
        throw new IllegalStateException(decodeString(decodeChars(
                "")));
    }

    /**
     * NaN switches the axis to auto-range and returns. Otherwise auto-ranging is switched off
     * first, so the explicit bound set below is kept rather than recomputed.
     */
    private void applyBound(final ValueAxis axis, final double value) {
        final boolean flag = ChartInfoPanel.showDebugOutput;
        if (Double.isNaN(value)) {
            axis.setAutoRange(true);
            if (!flag) {
                return;
            }
        }
        axis.setAutoRange(false);
        // Maximum sets only the upper bound and Minimum only the lower bound. Symmetric mirrors
        // the value about zero, so 5 gives the range -5 to 5. With showDebugOutput set, Maximum
        // falls into Minimum and then into the symmetric pair.
        switch (boundType) {
            case Maximum:
                axis.setUpperBound(value);
                if (!flag) {
                    return;
                }
                // falls through
            case Minimum:
                axis.setLowerBound(value);
                if (!flag) {
                    return;
                }
                axis.setUpperBound(value);
                axis.setLowerBound(-value);
                return;
            case Symmetric:
                axis.setUpperBound(value);
                axis.setLowerBound(-value);
                return;
            default:
                return;
        }
    }

    /**
     * Maps each range point rp to min + span * rp and passes the result through MathUtil.round
     * with 3. With lower 10, effective width 20 and points {0, 0.5, 1}, the unrounded values are
     * 10, 20 and 30. With showDebugOutput set, only the first point is used.
     */
    private static List computeValues(final Range2 valueRange,
                                      final Interpolation2 model) {
        final boolean flag = ChartInfoPanel.showDebugOutput;
        final double span = valueRange.getEffectiveWidth();
        final double min = (Double) valueRange.getLower();
        final List values = new ArrayList();
        final double[] rangePoints = model.getRangePoints();
        final int count = rangePoints.length;
        for (int i = 0; i < count; i++) {
            final double rp = rangePoints[i];
            values.add(MathUtil.round(min + span * rp, 3));
            if (flag) {
                break;
            }
        }
        return values;
    }

    /**
     * Builds the candidates from valueRange and takes the initial text from boundRange. Minimum
     * selects the lower bound. Maximum and Symmetric first select the second-to-last candidate and
     * then the upper bound, so the upper bound is what remains selected. Reading values.size() - 2
     * requires at least two range points.
     */
    public static AxisBoundsEditor createEditor(final AxisRole axisRole,
                                                final BoundType boundType,
                                                final Interpolation2 model,
                                                final Range2 valueRange,
                                                final Range2 boundRange) {
        final boolean flag = ChartInfoPanel.showDebugOutput;
        final List values = computeValues(valueRange, model);
        final AxisBoundsEditor result = new AxisBoundsEditor(axisRole, boundType, values);
        switch (boundType) {
            case Minimum:
                result.setText(((Double) boundRange.getLower()).toString());
                if (!flag) {
                    return result;
                }
                // falls through
            case Maximum:
                result.setText(((Double) values.get(values.size() - 2)).toString());
                result.setText(((Double) boundRange.getUpper()).toString());
                if (!flag) {
                    return result;
                }
                result.setText(((Double) values.get(values.size() - 2)).toString());
                result.setText(((Double) boundRange.getUpper()).toString());
                return result;
            case Symmetric:
                result.setText(((Double) values.get(values.size() - 2)).toString());
                result.setText(((Double) boundRange.getUpper()).toString());
                return result;
            default:
                return result;
        }
    }

    /**
     * Uses linear interpolation and the same range both for the candidate values and for the
     * initial bound text.
     */
    public static AxisBoundsEditor createEditor(
            final AxisRole axisRole,
            final BoundType boundType,
            final Range2 valueRange) {
        return createEditor(
                axisRole,
                boundType,
                Interpolation2.linear,
                valueRange,
                valueRange);
    }

    /**
     * The editable box accepts text that is not among its items, such as a Double.toString form
     * that differs from the formatted entries.
     */
    private void setText(final String text) {
        comboBox.setSelectedItem(text);
    }

    /**
     * Stacks four editors, minimum before maximum for each axis. Each axis takes its candidates
     * and initial text from its own range.
     */
    public static ChartInfoPanel createBoundEditors(final Range2 domainBounds,
                                                    final Range2 rangeBounds) {
        final AxisBoundsEditor domainMax =
                createEditor(AxisRole.Domain, BoundType.Maximum, domainBounds);
        final AxisBoundsEditor domainMin =
                createEditor(AxisRole.Domain, BoundType.Minimum, domainBounds);
        final AxisBoundsEditor rangeMax =
                createEditor(AxisRole.Range, BoundType.Maximum, rangeBounds);
        final AxisBoundsEditor rangeMin =
                createEditor(AxisRole.Range, BoundType.Minimum, rangeBounds);
        final ChartInfoPanel editor
                = new StackedComponentGroup(new ChartInfoPanel[]{domainMin,
                domainMax,
                rangeMin,
                rangeMax});

        return editor;
    }

    /**
     * Both editors act on both axes. The candidates come from domainBounds through the given
     * model, and the initial text comes from rangeBounds.
     */
    public static ChartInfoPanel createSymmetricEditors(final Range2 domainBounds,
                                                        final Range2 rangeBounds,
                                                        final Interpolation2 model) {
        final AxisBoundsEditor rangeMax =
                createEditor(AxisRole.Both, BoundType.Maximum, model, domainBounds, rangeBounds);
        final AxisBoundsEditor rangeMin =
                createEditor(AxisRole.Both, BoundType.Minimum, model, domainBounds, rangeBounds);
        final ChartInfoPanel editor
                = new StackedComponentGroup(new ChartInfoPanel[]{rangeMin, rangeMax});

        return editor;
    }

    /**
     * Keeps the candidate ranges separate from the ranges that supply the initial text, and each
     * axis uses its own interpolation model.
     */
    public static ChartInfoPanel createAxisEditors(final Range2 domainRange,
                                                   final Range2 rangeRange,
                                                   final Range2 domainBounds,
                                                   final Range2 rangeBounds,
                                                   final Interpolation2 domainModel,
                                                   final Interpolation2 rangeModel) {
        final AxisBoundsEditor domainMax =
                createEditor(AxisRole.Domain, BoundType.Maximum, domainModel, domainRange, domainBounds);
        final AxisBoundsEditor domainMin =
                createEditor(AxisRole.Domain, BoundType.Minimum, domainModel, domainRange, domainBounds);
        final AxisBoundsEditor rangeMax =
                createEditor(AxisRole.Range, BoundType.Maximum, rangeModel, rangeRange, rangeBounds);
        final AxisBoundsEditor rangeMin =
                createEditor(AxisRole.Range, BoundType.Minimum, rangeModel, rangeRange, rangeBounds);
        final ChartInfoPanel editor
                = new StackedComponentGroup(new ChartInfoPanel[]{domainMin,
                domainMax,
                rangeMin,
                rangeMax});

        return editor;
    }

    /**
     * Selects the Double.toString form, so 2.0 becomes "2.0", which may differ from the formatted
     * text of the items.
     */
    public void setValue(final double value) {
        getComboBox().setSelectedItem(Double.toString(value));
    }

    public void addChangeListener(final PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(propertyName, l);
    }

    /**
     * XORs a single-character input once here; decodeString then XORs it again at index 0.
     */
    private static char[] decodeChars(String encodedText) {
        final char[] chars = encodedText.toCharArray();
        if (chars.length == 1) chars[0] ^= '\007';
        return chars;
    }

    /**
     * XORs each character in place with one of five fixed keys chosen by its index modulo 5, then
     * interns the result.
     */
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        char[] decodedChars = chars;
        for (int i = 0; i < length; i++) {
            final int ii = (i % 5);
            switch (ii) {
                case 0:
                    decodedChars[i] = (char) (decodedChars[i] ^ '5');
                    break;
                case 1:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\016');
                    break;
                case 2:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\b');
                    break;
                case 3:
                    decodedChars[i] = (char) (decodedChars[i] ^ '+');
                    break;
                default:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\007');
            }
        }
        return new String(decodedChars).intern();
    }
}
