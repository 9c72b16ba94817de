package com.valrinix.earth.properties;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.math.units.Slowness;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.Converter;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Defines a system of units for the representation of earth properties.
 */
public class UnitSystem {

    public static final ValueWrapper dataSource = new ConstantProperty(DisplaySettings.Internal);

    /**
     * @return The length unit to use in this UnitSystem.
     */
    public Unit getLengthUnit() {
        return lengthUnit;
    }

    /**
     * Unit system based on metres, m/s and g/cm^3.
     */
    public static final UnitSystem METRIC = new UnitSystem(
            SI.METER /*length */,
            SI.METER_PER_SECOND /*velocity */,
            GeophysicsUnits.gramPerCubicCentimeter /* density */,
            GeophysicsUnits.microsecondPerMeter /* slowness */,
            SI.GIGA(SI.PASCAL) /*Pressure*/,
            GeophysicsUnits.acousticImpedance /*storage capacity*/,
            GeophysicsUnits.millisecond /*Permeability*/);

    /**
     * Unit system based on feet, feet/s and g/cc.
     */
    public static final UnitSystem FOOT_BASED = new UnitSystem(
            NonSI.FOOT /*length */,
            GeophysicsUnits.footPerSecond /*velocity */,
            GeophysicsUnits.gramPerCubicCentimeter /* density */,
            GeophysicsUnits.microsecondPerMeter /* slowness */,
            SI.GIGA(SI.PASCAL) /*Pressure*/,
            GeophysicsUnits.acousticImpedance /*storage capacity*/,
            GeophysicsUnits.millisecond /*Permeability*/);

    //Units
    private final Unit lengthUnit;
    private final Unit velocityUnit;
    private final Unit densityUnit;
    private final Unit slownessUnit;
    private final Unit pressureUnit;
    private final Unit storageUnit;
    private final Unit dimensionlessUnit = Unit.ONE;
    private final Unit permeabilityUnit;

    /**
     * @param newLengthUnit valid 'unit of length' in this UnitSystem
     * @param newVelocityUnit valid 'unit of velocity' for this UnitSystem
     * @param newDensityUnit valid 'unit of density' for this UnitSystem
     * @param newSlownessUnit valid 'unit of slowness' for this UnitSystem
     * @param newPressureUnit valid 'unit of pressure' for this UnitSystem
     * @param newStorageUnit valid 'unit of storage' for this UnitSystem
     * @param newPermUnit valid 'unit of permeability' for this UnitSystem
     *
     */
    private UnitSystem(Unit newLengthUnit, Unit newVelocityUnit, Unit newDensityUnit,
                                  Unit newSlownessUnit, Unit newPressureUnit, Unit newStorageUnit, Unit newPermUnit) {
        lengthUnit = newLengthUnit;
        velocityUnit = newVelocityUnit;
        densityUnit = newDensityUnit;
        slownessUnit = newSlownessUnit;
        pressureUnit = newPressureUnit;
        storageUnit = newStorageUnit;
        permeabilityUnit = newPermUnit;
    }

    /**
     * Returns the appropriate unit for the supplied property type.
     * @param propertyType the type of property for this request.
     * @return a valid Unit for that property type in this unit system.
     */
    public Unit getUnit(PropertyType propertyType) {
        switch (propertyType) {
            case Pressure:
            case PressureAlt: case BulkModulus: case ShearModulus:
                return pressureUnit;
            case Density:
            case RawDensity: case MatrixDensity:
                return densityUnit;
            case Slowness:
            case StackedSlowness: case PSlowness: case SSlowness:
                return slownessUnit;
            case Velocity:
            case RawVelocity: case PVelocity: case SVelocity:
                return velocityUnit;
            case WaveMigration:
            case SegyDepth:
            case SegyObservationDepth: case MD: case TVDSS: case TVDBML:
                return lengthUnit;
            case StorageCapacity:
            case RawStorageCapacity: case PImpedance: case SImpedance:
                return storageUnit;
            case SegyDataPermeability: case Permeability:
                return permeabilityUnit;
            case Foldmap:
            case ShaleProbability:
            case RawShaleProbability:
            case RawIsVolume:
            case WetnessRatio:
            case RawWetnessRatio:
            case PeakMVOTime:
            case CoherencyTimeSlice: case Porosity: case VpOverVs: case PoissonRatio: case Biot: case BiotSquaredOverPhi:
                return dimensionlessUnit;
            case RawTransform:
            case CoherencyTransform: case LambdaRho: case MuRho:
                return velocityUnit.times(velocityUnit).times(densityUnit).times(densityUnit);
            case PseudoVelocityTime:
            case PseudoVelocityZ:
            case SegyPhase:
                return NonSI.DEGREE_ANGLE;
            default:
                throw new NotImplementedException(messagePrefix + propertyType);
        }
    }
    /**
     * @return the Unit to use in this UnitSystem for specifying density
     */
    public Unit getDensityUnit() {
        return densityUnit;
    }

    /**
     * @return the 'unit' to use in this UnitSystem for unitless properties
     */
    public Unit getDimensionlessUnit() {
        return dimensionlessUnit;
    }

    public Unit getVelocityUnit() {
        return velocityUnit;
    }

    public Unit getSlownessUnit() {
        return slownessUnit;
    }

    public Unit getPressureUnit() {
        return pressureUnit;
    }

    public Unit getPermeabilityUnit() {
        return permeabilityUnit;
    }

    public VolumetricDensity newDensity(double val) {
        return (VolumetricDensity) VolumetricDensity.valueOf(val, densityUnit);
    }

    public PorosityRatio newPorosity(double val) {
        return (PorosityRatio) PorosityRatio.valueOf(val, PorosityRatio.ratioUnit);
    }

    public Velocity newVelocity(double val) {
        return (Velocity) Velocity.valueOf(val, velocityUnit);
    }

    public Length newLength(double val) {
        return (Length) Length.valueOf(val, lengthUnit);
    }

    protected Slowness newSlowness(double val) {
        return (Slowness) Slowness.valueOf(val, slownessUnit);
    }

    public Pressure newPressure(double val) {
        return (Pressure) Pressure.valueOf(val, pressureUnit);
    }

    /**
     * Convert a density to a double in this UnitSystem's density unit.
     * @param toConvert VolumetricDensity to be converted
     * @return the numeric value in g/cc.
     */
    public double convertDensity(final VolumetricDensity toConvert) {
        return toConvert.to(densityUnit).getAmount();
    }

    /**
     * Convert a porosity to a double in the porosity ratio unit.
     * @param toConvert PorosityRatio to be converted
     * @return the numeric value as a ratio.
     */
    public double convertPorosity(final PorosityRatio toConvert) {
        return toConvert.to(PorosityRatio.ratioUnit).getAmount();
    }

    /**
     * Convert a velocity to a double in this UnitSystem's velocity unit.
     * @param toConvert Velocity to be converted
     * @return the numeric value in this UnitSystem's velocity unit.
     */
    public double convertVelocity(final Velocity toConvert) {
        return toConvert.to(velocityUnit).getAmount();
    }

    /**
     * Convert a length to a double in this UnitSystem's length unit.
     * @param toConvert Length to be converted
     * @return the numeric value in this UnitSystem's length unit.
     */
    public double convertLength(final Length toConvert) {
        return toConvert.to(lengthUnit).getAmount();
    }

    /**
     * Convert a slowness to a double in this UnitSystem's slowness unit.
     * @param toConvert Slowness to be converted
     * @return the numeric value in us/m.
     */
    public double convertSlowness(final Slowness toConvert) {
        return toConvert.to(slownessUnit).getAmount();
    }

    /**
     * Convert a pressure to a double in this UnitSystem's
     * pressure unit.
     * @param toConvert Pressure to be converted
     * @return the numeric value in GPa
     */
    public double convertPressure(final Pressure toConvert) {
        return toConvert.to(pressureUnit).getAmount();
    }

    /**
     * Convert a pressure to a double in this UnitSystem's
     * pressure unit.
     * @param toConvert Pressure to be converted
     * @return the numeric value in GPa
     */
    public double convertPressureAlt(final Pressure toConvert) {
        return toConvert.to(pressureUnit).getAmount();
    }

    /**
     * Converts the supplied value from the units specified for the PropertyType
     * to the units provided.
     * @param val the value to convert
     * @param type the PropertyType which defines the original units of val.
     * @param toUnit the unit to convert to.
     * @return val in the supplied unit.
     */
    public double convertValue(double val, PropertyType type, Unit toUnit) {
        return getUnit(type).getConverterTo(toUnit).convert(val);
    }

    /**
     * Convert the array of values in PropertyType to the specified unit.
     * @param vals the values in the units specified by 'type'
     * @param type the type of units to convert from.
     * @param toUnit the unit to covert to.
     * @return an array of values converted into toUnit.
     */
    public double[] convertValues(double[] vals, PropertyType type, Unit toUnit) {
        final Unit fromUnit = getUnit(type);
        if (fromUnit.equals(toUnit)) {
            return vals;
        } else {
            Converter conv = fromUnit.getConverterTo(toUnit);
            double[] convVals = new double[vals.length];
            for (int i = 0; i < convVals.length; i++) convVals[i] = conv.convert(vals[i]);
            return convVals;
        }
    }

    /**
     * Converts a value from the base (metric) unit into the specified unit for PropertyType.
     * @param val the original value in the METRIC unit.
     * @param type the PropertyType of val
     * @return val, converted into the unit specified by this UnitSystem.
     */
    public double convertFromBase(double val, PropertyType type) {
        //special case METRIC, because in this case val is already expressed in the correct unit.
        if (this == METRIC) {
            return val;
        } else {
            return METRIC.getUnit(type).getConverterTo(getUnit(type)).convert(val);
        }
    }

    /**
     * Converts a range of values in the base (metric) unit into the same range in the
     * unit specified for PropertyType.
     * @param input the original range in the METRIC unit.
     * @param type the PropertyType of input
     * @return input, converted into the unit specified by this UnitSystem.
     */
    public Range2 convertRange(Range2 input, PropertyType type) {
        //special case METRIC, because in this case input is already expressed in the correct unit.
        if (this == METRIC) {
            return input;
        } else {
            final Converter conv = METRIC.getUnit(type).getConverterTo(getUnit(type));
            return ((conv == Converter.IDENTITY) ? input : new Range2(conv.convert(input.getMin()), conv.convert(input.getMax())));
        }
    }

    /**
     * Convert a value from the unit specified by this unit system for PropertyType
     * into the METRIC unit for that property.
     * @param val the original value in the unit for this UnitSystem and PropertyType.
     * @param type the PropertyType of val
     * @return val, converted into the unit specified by the METRIC UnitSystem for
     * the supplied PropertyType.
     */
    public double convertToBase(final double val, final PropertyType type) {
        return convertValue(val, type, METRIC.getUnit(type));
    }

    /**
     * Translate the supplied value which is expressed in 'unit' (presumed to be 
     * the same as that returned by 'getUnit(type)') to the most suitable unit for 'type'
     * for this UnitSystem.
     * @param type the unit to translate to.
     * @param val the value.
     * @param unit the unit currently used to describe 'val'.
     * @return the converted value.
     */
    public double convertFromUnit(PropertyType type, double val, Unit unit) {
        return unit.getConverterTo(getUnit(type)).convert(val);
    }

    public double getFactorFromUnit(PropertyType type, Unit unit) {
        return unit.getConverterTo(METRIC.getUnit(type)).convert(1f);
    }

    /**
     * Get the conversion factor to convert a value in the METRIC UnitSystem
     * to a value consistent with the unit specified by this UnitSystem (and multiplies by the conversion
     * factor between the metric unit for that type and this UnitSystem.  
     * @param type the PropertyType for the value being converted.
     * @return the conversion factor 
     */
    public double getFactorFromBase(PropertyType type) {
       return METRIC.getUnit(type).getConverterTo(getUnit(type)).convert(1f);
    }

    /**
     * Convert val from the unit in otherSystem to this UnitSystem.
     * @param val the value to convert, in otherSystem units.
     * @param type the correct PropertyType to identify the correct unit.
     * @param otherSystem the other UnitSystem to convert from.
     * @return val, converted to this unit System.
     */
    public double convertBetween(final double val, final PropertyType type, final UnitSystem otherSystem) {
        return otherSystem.getUnit(type).getConverterTo(getUnit(type)).convert(val);
    }

    private static char[] toChars(String str) {
        char[] raw = str.toCharArray();
        if (raw.length == 1) {
            raw[0]^=61;
        }
        return raw;
    }

    private static String decrypt(char[] raw) {
        char key;
        for (int i = 0, length = raw.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 61;
                    break;
            }
            raw[i]^=key;
        }
        final String test = new String(raw);
        return test.intern();
    }

    private static String messagePrefix = decrypt(toChars(""));
}
