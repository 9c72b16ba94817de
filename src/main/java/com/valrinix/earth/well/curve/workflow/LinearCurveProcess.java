package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.interpolation.AbstractCurveFunction;
import com.valrinix.experimental.interpolation.CurveFactory2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.workflow.FormattedNode;

import org.jscience.physics.units.Converter;
import org.jscience.physics.units.Unit;

/**
 * A workflow process that creates a curve from an input curve using a
 * curve function built from control points.
 */
public class LinearCurveProcess extends PointDataInputProcess {
    /**
     * The curve generation function used for the control points.
     */
    CurveFactory2 dataProcess;

    /**
     * The friendly display name for the curve function construct.
     */
    String label;

    /**
     * Creates a new instance of the linear curve process.
     */
    public LinearCurveProcess(WellCurveWorkflowClass parent, String name,
                              Unit sourceUnits, Unit targetUnits, double[] xValues, double[] yValues,
                              CurveFactory2 product, String label) {
        super(parent, name, sourceUnits, targetUnits, xValues, yValues);

        this.dataProcess = product;
        this.label = label;
    }

    /**
     * Generates the output curve from the input source curve set.
     */
    @Override
    protected double[] extractValues(LogCurve inputCurve) {
        int pass, index;
        double sample;
        AbstractCurveFunction function;
        Grid2D controlPoints;
        Converter converter;

        pass = WellCurveWorkflowClass.stopFlag;
        // get an array of the original values from the input curve
        // and convert them to the new "x" units
        double[] result = new double[inputCurve.getSize()];
        double[] samples = inputCurve.getSourceCurve().getValues();

        converter = inputCurve.getSourceCurve().getUnit().getConverterTo(
                depthUnits);

        controlPoints = AbstractSeries3.createSeries(
                AbstractSampleRange.createRange(CurveProvider.DEFAULT, xValues),
                CurveProvider.DEFAULT, yValues);

        function = dataProcess.createCurve(controlPoints);
        index = 0;
        while (index < samples.length) {
            sample = converter.convert(samples[index]);
            result[index] = function.apply(sample);
            index++;
            if (pass != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * This method generates a history node for the operation that
     * may be inserted into a history tab.
     *
     * @return The generated history.
     */
    @Override
    public FormattedNode getHistory() {
        String[][] data = {{strings[1], name}, {strings[2], label}};
        return new FormattedNode(strings[0], data);
    }

    private static String[] strings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) chars[0] ^= 124;
        return chars;
    }

    private static String decodeString(char[] chars) {
        // XOR with a repeating five-character key
        char[] key = {111, 32, 22, 78, 124};
        for (int num = 0, max = chars.length; num < max; num++)
            chars[num] ^= key[num % 5];
        return new String(chars).intern();
    }
}
