package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.workflow.FormattedNode;

import org.jscience.physics.units.Converter;
import org.jscience.physics.units.Unit;

/**
 * A workflow process that creates a converted curve from a source curve
 * using an input function.
 */
public class ConvertCurveProcess extends PointDataInputProcess {
    /**
     * The function factory applied to the data points.
     */
    FunctionFactories dataProcess;

    /**
     * The friendly display name for the curve function construct.
     */
    String label;

    /**
     * Creates a new instance of the convert curve process.
     *
     * @param name        The name of the output data curve.
     * @param sourceUnits The units for the source data curve.
     * @param targetUnits The units for the operation product.
     * @param xValues     The baseline curve samples.
     * @param yValues     The consequent curve samples.
     * @param product     The function factory for the curve.
     * @param label       The friendly name for the curve construct.
     */
    public ConvertCurveProcess(WellCurveWorkflowClass parent, String name,
                               Unit sourceUnits, Unit targetUnits, double[] xValues, double[] yValues,
                               FunctionFactories product, String label) {
        super(parent, name, sourceUnits, targetUnits, xValues, yValues);

        this.dataProcess = product;
        this.label = label;
    }

    /**
     * Generates the output curve from the input source dataset using the
     * input function.
     */
    @Override
    protected double[] extractValues(LogCurve inputCurve) {
        int pass, index;
        double value;
        Evaluable function;
        Grid2D processPoints;
        Converter converter;

        pass = WellCurveWorkflowClass.stopFlag;
        double[] result = new double[inputCurve.getSize()];
        double[] values = inputCurve.getSourceCurve().getValues();
        converter = inputCurve.getSourceCurve().getUnit()
                .getConverterTo(depthUnits);

        processPoints = AbstractSeries3.createSeries(
                AbstractSampleRange.createRange(CurveProvider.DEFAULT, xValues),
                CurveProvider.DEFAULT, yValues);

        function = dataProcess.toFunction(processPoints);
        index = 0;
        while (index < values.length) {
            value = converter.convert(values[index]);
            result[index] = function.evaluate(value);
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
        String[][] data = {{strings[2], name}, {strings[1], label}};
        return new FormattedNode(strings[0], data);
    }

    private static String[] strings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) chars[0] ^= 5;
        return chars;
    }

    private static String decodeString(char[] chars) {
        // XOR with a repeating five-character key
        char[] key = {62, 118, 61, 109, 5};
        for (int num = 0, max = chars.length; num < max; num++)
            chars[num] ^= key[num % 5];
        return new String(chars).intern();
    }
}
