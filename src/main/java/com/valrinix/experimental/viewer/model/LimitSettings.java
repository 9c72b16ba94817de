/*
 * Keeps a lower limit, an upper limit and an enabled flag as observable values, and derives a
 * limits value from all three. The default constructor registers one change listener on enabled
 * and upperLimit, but not on lowerLimit. The second constructor also binds enabled to an outside
 * source. updateFrom copies a Range2 into the limits, and the getters unbox the stored Doubles.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeListener;

/**
 * Holds an upper and a lower limit together with an enabled flag.
 */
public class LimitSettings {

    /**
     * Created during field initialisation, before the constructor body runs, and registered on two
     * of the values there.
     */
    private ChangeListener listener = new InvertAxisListener(this);
    /**
     * Defaults of 0.001 and -0.001 give the limits a width of 0.002 around zero until a range is
     * applied.
     */
    public final com.valrinix.util.ObservableValue upperLimit = new com.valrinix.util.ObservableValue(strings[1], 0.001);
    public final com.valrinix.util.ObservableValue lowerLimit = new com.valrinix.util.ObservableValue(strings[0], -0.001);
    public final com.valrinix.util.ObservableValue enabled = new com.valrinix.util.ObservableValue(strings[2], false);
    /** Callers name lowerLimit and upperLimit also lower and upper. */
    public final com.valrinix.util.ObservableValue lower = lowerLimit, upper = upperLimit;
    private ChangeListener boundListener;
    public final com.valrinix.util.Thunk limits;
    private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public LimitSettings() {
        limits = new RangeComputation(this, new com.valrinix.util.ChangeSource[] { enabled, lowerLimit, upperLimit});
        enabled.addChangeListener(listener);
        upperLimit.addChangeListener(listener);
    }

    public LimitSettings(com.valrinix.util.ValueWrapper enabledSource) {
        this();
        // Runs after this(), so enabled already carries its listener; the listener that
        // bindListener2 returns is kept in boundListener.
        boundListener = enabled.bindListener2(enabledSource);
    }

    public double getUpperLimit() {
        // Unboxes the stored value; a value that is not a Double throws ClassCastException.
        return (Double)upperLimit.getValue();
    }

    public double getLowerLimit() {
        return (Double)lowerLimit.getValue();
    }

    public void setUpperLimit(double pUpperLimit) {
        this.upperLimit.setValueNotify(pUpperLimit);
    }

    public void setLowerLimit(double pLowerLimit) {
        this.lowerLimit.setValueNotify(pLowerLimit);
    }

    public void updateFrom(com.valrinix.util.Range2 range) {
        // While enabled is false, the lower limit takes range.getMin(); the upper limit takes
        // range.getMax() in both cases. With enabled true and a range of 2 to 8, only the upper
        // limit changes, to 8.
        if (!(Boolean)enabled.getValue()) {
            this.setLowerLimit(range.getMin());
        }
        this.setUpperLimit(range.getMax());
    }

    private static char[] toXorChars(String secret) {
        char[] data = secret.toCharArray();
        if (data.length == 1) {
            data[0] ^= 9;
        }
        return data;
    }

    private static String xorDecode(char[] secret) {
        char[] data = secret;
        for (int i = 0, n = data.length; i < n; i ++) {
            switch (i % 5) {
            case 0:
                data[i] ^= 58;
                break;
            case 1:
                data[i] ^= 13;
                break;
            case 2:
                data[i] ^= 125;
                break;
            case 3:
                data[i] ^= 59;
                break;
            default:
                data[i] ^= 9;
                break;
            }
        }
        return new String(data).intern();
    }
}
