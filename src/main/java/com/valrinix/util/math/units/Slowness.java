/*
 * Quantity type for time per length, with ms/m, s/m and µs/ft units. Its factory is tied to s/m,
 * which the cast of zero to Slowness depends on.
 */
package com.valrinix.util.math.units;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class Slowness extends Quantity {
    public static final Unit millisecondPerMeter, secondPerMeter, microsecondPerFoot;
    private static final Factory factory;
    public static final Slowness zero;

    static {
        millisecondPerMeter = SI.MILLI(SI.SECOND).divide(SI.METER);
        secondPerMeter = SI.SECOND.divide(SI.METER);
        microsecondPerFoot = SI.MICRO(SI.SECOND).divide(NonSI.FOOT);
        // Checked only when assertions are enabled; 1 µs/ft is about 3.2808e-6 s/m.
        assert secondPerMeter.isCompatible(microsecondPerFoot);
        factory = new Factory(secondPerMeter) {
            @Override protected Object create() {
                return newSlowness();
            }
            protected Slowness newSlowness() {
                return new Slowness();
            }
        };
        zero = (Slowness) Quantity.valueOf(0.0, secondPerMeter);
    }
}
