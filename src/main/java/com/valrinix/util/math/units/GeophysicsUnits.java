/*
 * Builds the JScience units that the geophysics code shares, in static initializers that run top
 * to bottom when the class loads. JScience is initialized first, then permeability and density
 * units are made, followed by velocity, slowness, impedance and time units. Labels and aliases are
 * attached, and Vectors of units for each quantity kind are filled. Reading Porosity, Slowness,
 * ElasticModulus, PorosityRatio and VolumetricRatio along the way loads those classes first. The
 * upper-case constants further down copy earlier fields, and static helpers turn Duration and
 * Length quantities into doubles in milliseconds or meters and swap units with javax.measure by
 * symbol string.
 */
package com.valrinix.util.math.units;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.util.Collection;
import java.util.Vector;

import org.jscience.JScience;
import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.Converter;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public final class GeophysicsUnits {
    /**
     * Feet in one meter, the reciprocal of 0.3048 m per foot; 100 m times this is about 328.08 ft.
     */
    public static final double feetPerMeter = 3.28083989501312;
    /**
     * Function object from the fj library that maps a unit symbol string to a Unit; f delegates to
     * parseUnit, which hands the string straight to Unit.valueOf.
     */
    public static F<String, Unit> unitParser = new F<String, Unit>() {
        @Override
        public Unit f (String s) {
            return parseUnit(s);
        }
        public Unit parseUnit (String s) {
            return Unit.valueOf(s);
        }
    };


    // Jscience initialization.
    static {
        // Static blocks execute in textual order, so this runs before any of the unit blocks
        // below.
        JScience.initialize();
	}

    // Permeability and density units.
    public static final Unit darcy;
    public static final Unit  millidarcy;
    public static final Unit gramPerCubicCentimeter;
    public static final Unit  kilogramPerCubicMeter;
    public static final Unit poundPerCubicFoot;
    public static final VolumetricDensity zeroDensity;

    static {
        // Reading Porosity.areaUnit loads Porosity first; one darcy is 9.8692e-13 of that
        // square-meter alternate, so a millidarcy is 9.8692e-16 of it.
        darcy = Porosity.areaUnit.times(9.8692e-13).label("");
        millidarcy = SI.MILLI(darcy);
        gramPerCubicCentimeter = SI.GRAM.divide(SI.CENTI(SI.METER).pow(3));
        kilogramPerCubicMeter = SI.KILOGRAM.divide(SI.METER.pow(3));
        poundPerCubicFoot = NonSI.POUND.divide(NonSI.FOOT.pow(3));
        // The cast to VolumetricDensity holds only if JScience builds that type for a
        // mass-per-volume unit such as g/cm3.
        zeroDensity = (VolumetricDensity) Quantity.valueOf(0.0, gramPerCubicCentimeter);        
    }

    // Other units.
    public static final Unit footPerSecond, milePerSecond;
    public static final Unit kilometerPerSecond;
    public static final Unit acousticImpedance, kilopascalDensity;
    public static final Unit microsecondPerFoot, microsecondPerMeter;
    public static final Unit millisecond, microsecond;
    public static final Vector lengthUnits, timeUnits, porosityUnits, velocityUnits, dimensionlessUnits;
    public static final Vector densityUnits, elasticModulusUnits, porosityRatioUnits, volumetricRatioUnits;
    public static final Vector slownessUnits, impedanceUnits, angleUnits;
    public static final Unit velocityUnit, resistivityUnit, decimeter;
    public static final Collection velocities, densities;
    public static final Unit cubicMeter, slownessUnit;

    public static int debugFlag;
    private static String[] formatStrings;
            
    static {
        footPerSecond = NonSI.FOOT.divide(SI.SECOND);
        milePerSecond = NonSI.MILE.divide(SI.SECOND);
        kilometerPerSecond = SI.KILO(SI.METER).divide(SI.SECOND);
        // Velocity times density; the square of this unit equals kilopascalDensity exactly, since
        // (m/s)^2 times g/cm3 is m^2/s^2 times 1000 kg/m3, which is 1000 Pa.
        acousticImpedance = SI.METER_PER_SECOND.times(gramPerCubicCentimeter);
        kilopascalDensity = SI.KILO(SI.PASCAL).times(gramPerCubicCentimeter);
        microsecondPerFoot = SI.MICRO(SI.SECOND).divide(NonSI.FOOT);
        microsecondPerMeter = SI.MICRO(SI.SECOND).divide(SI.METER);
        millisecond = SI.MILLI(SI.SECOND);
        microsecond = SI.MICRO(SI.SECOND);
        // Labels g/cm3 and hands both slowness units to NumberFormatter2.registerUnit, each under
        // a name produced by toXorChars then xorToString; reading Slowness here loads that class.
        gramPerCubicCentimeter.label(xorToString(toXorChars("")));
        NumberFormatter2.registerUnit( xorToString(toXorChars("")), Slowness.microsecondPerFoot);
        NumberFormatter2.registerUnit(xorToString(toXorChars("")), Slowness.secondPerMeter);
        // Adds alias symbols to the milli and micro multiples of ONE, to NonSI.E, to the inch and
        // to the kelvin.
        SI.MILLI(Unit.ONE).alias( xorToString(toXorChars("")));
        SI.MICRO(Unit.ONE).alias(xorToString(toXorChars("")));
        NonSI.E.alias(xorToString(toXorChars("")));
        NonSI.INCH.alias(xorToString(toXorChars("")));
        SI.KELVIN.alias(xorToString(toXorChars("")));

        lengthUnits = new Vector();
        timeUnits = new Vector();
        porosityUnits = new Vector();
        velocityUnits = new Vector();
        dimensionlessUnits = new Vector();
        densityUnits = new Vector();
        elasticModulusUnits = new Vector();
        porosityRatioUnits = new Vector();
        volumetricRatioUnits = new Vector();
        slownessUnits = new Vector();
        impedanceUnits = new Vector();
        angleUnits = new Vector();
        // Read by index: entry 0 prefixes the exception message in amountOf, and entries 1 to 3
        // are printf formats in printConversions.
        formatStrings = new String[] {
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")) };
        velocityUnit = SI.METER_PER_SECOND;
        resistivityUnit = SI.OHM.times(SI.METER);
        decimeter = SI.DECI(SI.METER);
        // These two Collections come from NumberFormatter2.getCompatibleUnits for the zero
        // velocity and zero density, not from the add calls below.
        velocities = NumberFormatter2.getCompatibleUnits(Velocity.ZERO);
        densities = NumberFormatter2.getCompatibleUnits(VolumetricDensity.ZERO);
        cubicMeter = SI.METER.pow(3);
        slownessUnit = SI.SECOND.divide(SI.METER);

        // Each Vector keeps insertion order, so the first unit added sits at index 0; each list
        // gathers the units for one quantity kind.
        lengthUnits.add(SI.METER);
        lengthUnits.add(NonSI.FOOT);
        timeUnits.add(SI.MILLI(SI.SECOND));
        timeUnits.add(SI.SECOND);
        timeUnits.add(SI.MICRO(SI.SECOND));

        // Porosity here is dimensionless: the unit of Dimensionless.ZERO and the percent.
        porosityUnits.add(Dimensionless.ZERO.getUnit());
        porosityUnits.add(NonSI.PERCENT);

        velocityUnits.add(SI.METER_PER_SECOND);
        velocityUnits.add(NonSI.FOOT.divide(SI.SECOND));
        
        slownessUnits.add(Slowness.microsecondPerFoot);
        slownessUnits.add(Slowness.secondPerMeter);

        densityUnits.add(gramPerCubicCentimeter);
        densityUnits.add(VolumetricDensity.ZERO.getUnit());
        
        impedanceUnits.add(acousticImpedance);
        impedanceUnits.add(footPerSecond.times(gramPerCubicCentimeter));
        
        dimensionlessUnits.add(Unit.ONE);
        
        angleUnits.add(NonSI.DEGREE_ANGLE);
        angleUnits.add(SI.RADIAN);
        
        // Reading ElasticModulus, PorosityRatio and VolumetricRatio loads those classes, whose
        // static blocks build the units added here.
        elasticModulusUnits.add(ElasticModulus.gigapascal);
        elasticModulusUnits.add(ElasticModulus.megapascal);
        
        porosityRatioUnits.add(PorosityRatio.alternateRatioUnit);
        porosityRatioUnits.add(PorosityRatio.ratioUnit);
        
        volumetricRatioUnits.add(VolumetricRatio.ratioUnit);
    }

    // --- the names that the property kinds and panels use --------------------
    public static final Unit METER = SI.METER;
    /**
     * These constants copy fields set in the static blocks above. If they were moved above those
     * blocks they would read null, because static initializers run in textual order.
     */
    public static final Unit SLOWNESS_UNIT = slownessUnit;
    public static final Unit VELOCITY_UNIT = velocityUnit;
    public static final Unit RESISTIVITY_UNIT = resistivityUnit;
    public static final Unit DENSITY_UNIT = kilogramPerCubicMeter;
    public static final Unit DENSITY_GRAM_CM3_UNIT = gramPerCubicCentimeter;
    public static final Unit IMPEDANCE_UNIT = acousticImpedance;
    public static final Unit PRESSURE_DENSITY_UNIT = kilopascalDensity;
    public static final Unit VOLUME_UNIT = cubicMeter;
    public static final Unit MILLISECONDS = millisecond;
    public static final Unit MICROSECONDS = microsecond;
    public static final Vector ANGLE_UNIT = angleUnits;
    public static final Unit VELOCITY = velocityUnit;
    public static final Unit DENSITY = kilogramPerCubicMeter;
    /** The units of the horizon editor's two curves: velocity (m/s, any velocity unit) and density (g/cm3, the density units). */
    public static final Unit firstCurveUnit = velocityUnit, secondCurveUnit = gramPerCubicCentimeter;
    /**
     * firstCurveUnits and secondCurveUnits are the same objects as velocities and densityUnits,
     * not copies, so a change made through either name shows under both.
     */
    public static final Collection firstCurveUnits = velocities;
    public static final Vector secondCurveUnits = densityUnits;
    public static final Unit SLOWNESS = slownessUnit;

    private GeophysicsUnits() {
    }

    // Converts a unit from measure or jscience package to the other.
    public static javax.measure.unit.Unit toLegacyUnit (Unit unit) {
        // Converts by symbol: the JScience unit's toString is parsed by javax.measure's
        // Unit.valueOf.
        return javax.measure.unit.Unit.valueOf(unit.toString());
    }
    // Returns grams per cubic centimetre times the given unit, per second.
    public static Unit fromLegacyUnit (Unit m) {
        // Passing SI.METER gives g/cm3 times m/s, the same dimension as acousticImpedance.
        return gramPerCubicCentimeter.times(m).divide(SI.SECOND);
    }
    public static Unit fromMeasureUnit (javax.measure.unit.Unit measureUnit) {
        // The reverse of toLegacyUnit, again going through the symbol string.
        Unit u = Unit.valueOf(measureUnit.toString());
        return u;
    }
    
    
    
    public static void noop () {
    }
    public static Duration toDuration (double time) {
        // The double is read as milliseconds, so toDuration(2.5) is 2.5 ms.
        return (Duration) Duration.valueOf(time, millisecond);
    }
    public static double toMilliseconds (Duration duration) {
        // A 2 s duration returns 2000.0; a null duration returns NaN through amountIn.
        return amountIn(duration, millisecond);
    }
    public static double amountOf (Quantity quantity) {
        // Null gives NaN. A Duration is reported in milliseconds and a Length in meters, so 3 ft
        // returns 0.9144.
        if (quantity == null)
            return Double.NaN;
        if (quantity instanceof Duration)
            return toMilliseconds((Duration) quantity);
        if (quantity instanceof Length)
            return toMeters((Length) quantity);
        // Any other quantity type throws, with formatStrings[0] followed by the quantity's text as
        // the message.
        throw new IllegalArgumentException(formatStrings[0] + quantity);
    }
    /** Callers name amountOf also convert. */
    public static double convert (Quantity quantity) {
        return amountOf(quantity);
    }
    public static double amountIn (Quantity quantity, Unit unit) {
        // Null gives NaN instead of throwing; otherwise the quantity is converted with to(unit)
        // and its amount is read, so the unit must be compatible with the quantity.
        return (quantity == null ? Double.NaN : quantity.to(unit).getAmount());
    }
    public static double toMeters (Length distance) {
        return amountIn(distance, SI.METER);
    }
    public static Length fromMeters (double length) {
        return (Length) Length.valueOf(length, SI.METER);
    }

    /**
     * Prints some sample units and conversions.
     */
    public static void printConversions (String[] commandLineArgs) {
        // Prints kilopascalDensity and the GPa-times-g/cm3 unit, each with its base units, then
        // three conversion results. A non-zero debugFlag also raises the shared Memento.counter by
        // one per call.
        int i = debugFlag;
        System.out.printf(formatStrings[3], kilopascalDensity);
        System.out.printf(formatStrings[3], kilopascalDensity.getBaseUnits());
        System.out.printf(formatStrings[3], SI.GIGA(SI.PASCAL).times(gramPerCubicCentimeter));
        System.out.printf(formatStrings[3], SI.GIGA(SI.PASCAL).times(gramPerCubicCentimeter).getBaseUnits());
        // Converts impedance squared to kilopascalDensity; as worked out at acousticImpedance, the
        // factor is 1, so convert(1) gives about 1.
        Converter toHundredTh = acousticImpedance.times(acousticImpedance).getConverterTo(kilopascalDensity);
        System.out.printf(formatStrings[2], toHundredTh.convert(1));
        // One microsecond per foot is about 3.2808 microseconds per meter, so 100 and 500 convert
        // to about 328.08 and 1640.42.
        Converter toOtherUnit = microsecondPerFoot.getConverterTo(microsecondPerMeter);
        System.out.printf(formatStrings[1], toOtherUnit.convert(100));
        System.out.printf(formatStrings[1], toOtherUnit.convert(500));
        if (i != 0) {
            Memento.counter++;
        }
    }

    // Returns the XOR encoded characters.
    private static char[] toXorChars (String intermediate) {
        // Only a one-character input is altered here, by XOR with 29; other lengths pass through.
        char[] elmodCData = intermediate.toCharArray();
        if (elmodCData.length ==  1)
            elmodCData[0] = (char)(elmodCData[0] ^ 29);
        return elmodCData;
    }

    // Returns the XOR decoded string.
    private static String xorToString (char[] elmodData) {
        // Keys by index modulo 5 are 4, 10, 21, 120 and 29, repeating from index 5; a
        // one-character input is XORed with 29 then 4, a net 25. intern returns the shared String
        // instance for equal text.
        for (int i = 0, limit = elmodData.length; i < limit; i++) {
            switch (i % 5) {
                case 0:
                    elmodData[i] = (char)(elmodData[i] ^ 4);
                    break;
                case 1:
                    elmodData[i] = (char)(elmodData[i] ^ 10);
                    break;
                case 2:
                    elmodData[i] = (char)(elmodData[i] ^ 21);
                    break;
                case 3:
                    elmodData[i] = (char)(elmodData[i] ^ 120);
                    break;
                default:
                    elmodData[i] = (char)(elmodData[i] ^ 29);
                    break;

            }
        }
        return (new String(elmodData)).intern();
    }


}
