/*
 * Exposes a PiecewiseFunction through jscience Quantity values. The first sample added to an empty
 * model fixes the input and output units. Later samples and queries are converted into those units
 * before the model sees plain doubles, and results are wrapped back in them. evaluate maps an
 * input to an output, while evaluateQuantity maps an output back through the model's inverse.
 * Static package helpers read and replace the units of a given fitter.
 */
package com.valrinix.lib.math;

import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

import com.valrinix.util.math.function.QuantityFunction;

public class QuantityFitter extends Observable implements QuantityFunction {

    /**
     * Message texts for the exceptions and log warnings below.
     */
    private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare(""))};
    static Logger log = Logger.getLogger(decode(prepare("")));
    /**
     * Holds all numeric state; the fitter itself keeps only the two units.
     */
    private final PiecewiseFunction model;
    /**
     * Null until addSample runs on an empty model or setOutUnit is called.
     */
    private Unit outUnit;
    private Unit inUnit;

    public QuantityFitter(ListInterpolator method) {
        model = new PiecewiseFunction(method);
    }

    @Override
    public Quantity evaluate(Quantity[] quantity) {
        // Only single-argument calls are supported; any other array length throws before the model
        // is consulted.
        if (quantity.length != 1) {
            throw new UnsupportedOperationException((String)strings[1]);
        }
        // An empty model is rejected before any unit conversion.
        if (model.count() == 0) {
            throw new IllegalArgumentException((String)strings[0]);
        }
        // Converting to the stored input unit puts the query on the same scale as the stored
        // samples.
        double x = quantity[0].to(inUnit).getAmount();
        return Quantity.valueOf(model.evaluate2(x), outUnit);
    }

    public Quantity evaluateQuantity(Quantity value) {
        // The value is taken in output units, inverted by the model, and returned in input units.
        double amount = value.to(outUnit).getAmount();
        return Quantity.valueOf(model.inverseValueAt(amount), inUnit);
    }

    public Range2 addSample(Quantity input, Quantity value) {
        // A null or NaN on either side is logged and dropped, and the caller gets null instead of
        // a range.
        if ((value == null) | (input == null) ||
                Double.isNaN(value.getAmount()) || Double.isNaN(input.getAmount())) {
            String inString = "" + value + (String)strings[2] + input + "";
            log.warning((String)strings[3] + inString);
            return null;
        }
        // The first sample fixes the units used for all later ones.
        if (model.isEmpty()) {
            inUnit = input.getUnit();
            outUnit = value.getUnit();
        }
        // Samples given in any convertible unit are rescaled to the first sample's units before
        // storage.
        double t = value.to(outUnit).getAmount();
        double x = input.to(inUnit).getAmount();
        Range2 dataRange = model.interpolate(x, t);
        return withUnits(dataRange);
    }

    /**
     * Replaces point i; it relies on units already set by an earlier sample or setter.
     */
    public Range2 setSample(int i, Quantity input, Quantity value) {
        double x = input.to(inUnit).getAmount();
        double t = value.to(outUnit).getAmount();
        Range2 set = model.setPoint(i, x, t);
        return withUnits(set);
    }

    /**
     * Removes the point at index from the model and returns its range in input units.
     */
    public Range2 getSample(int index) {
        Range2 removed = model.removePoint(index);
        return withUnits(removed);
    }    
    
    /**
     * Reports the model's smallest y value in output units.
     */
    public Quantity getAverage() {
        return Quantity.valueOf(model.minY(), outUnit);
    }    
    
    /**
     * Reports the model's largest y value in output units.
     */
    public Quantity getMaximum() {
        return Quantity.valueOf(model.maxY(), outUnit);
    }
    
    public Quantity getMinimum() {
        return Quantity.valueOf(model.minX(), outUnit);
    }
    
    public Quantity getTotal() {
        return Quantity.valueOf(model.maxX(), outUnit);
    }
    
    public double[][] getData() {
        return model.getMatrix();
    }

    /**
     * Reads the model's unbounded flag, which setUnitsLocked sets.
     */
    public boolean isFitted() {
        return model.isUnbounded();
    }    
    
    public void setUnitsLocked(boolean fitValues) {
        model.setUnbounded(fitValues);
    }

    public List getPoints() {
        boolean singleStep = ListInterpolator.singleStep;
        List list = new ArrayList();
        double[][] data = getData();
        // No rows or an empty first row give an empty list; otherwise row 0 holds x and row 1
        // holds y.
        if (data.length == 0) return list;
        if (data[0].length == 0) return list;
        for (int index = 0; index < data[0].length; index++) {
            // Each pair keeps a reference to this fitter together with its raw x and y.
            list.add(new QuantityPair(this, data[0][index], data[1][index]));
            if (singleStep) break;
        }
        return list;
    }    
    
    private Range2 withUnits(Range2 range) {
        // A null range from the model passes through as null.
        if (range == null) {
            return null;
        }
        // Both ends are expected to be Double and are wrapped in the input unit.
        return new Range2(Quantity.valueOf(((Double)range.getLower()).doubleValue(), inUnit),
                Quantity.valueOf(((Double)range.getUpper()).doubleValue(), inUnit));
    }

    public ListInterpolator getSettings() {
        return model.getMethod();
    }

    public int getOrder() {
        return model.count();
    }

    public void reset() {
        model.clear();
    }

    public PiecewiseFunction getModel() {
        return model;
    }

    public double getResidual() {
        return model.getNorm();
    }
    
    @Override
    public String toString() {
        return model.toString();
    }    

    // Package-level access to the units of a fitter.
    static Unit getInUnit(QuantityFitter fitter) {
        return fitter.inUnit;
    }

    static Unit getOutUnit(QuantityFitter fitter) {
        return fitter.outUnit;
    }

    static Unit setInUnit(QuantityFitter fitter, Unit inUnit) {
        fitter.inUnit = inUnit;
        return inUnit;
    }

    static Unit setOutUnit(QuantityFitter fitter, Unit outUnit) {
        fitter.outUnit = outUnit;
        return outUnit;
    }

    // Strings are kept XOR-masked and unmasked on class load.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Only one-character input is altered here; longer input passes to decode as it is.
        if (chars.length == 1) {
            chars[0] ^= 0x23;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its position modulo 5, then
            // the string is interned.
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
