/*
 * Holds one curve's settings as observable values: source kind, identifier, value, three optional
 * filters and a unit. Missing filters become a constant null property, so applyFilter never zips a
 * null. A missing unit is taken from the value's registry category when a value is present.
 * applyFilter zips an input with the smoothing and high-pass filters through the shared
 * TraceSelector, and selectInterpolation picks a 1-D interpolation by source kind.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;
import fj.F3;

import org.jscience.physics.units.Unit;

public class CurveSeries {
    public final CurveSource sourceType;
    public final ObservableValue unitProperty = new ObservableValue(CurveSeries.strings[2]);
    public final ValueWrapper smoothingFilter;
    public final ValueWrapper highPassFilter;
    public final ValueWrapper lowPassFilter;
    public final ValueWrapper identifierProperty;
    public final ValueWrapper valueProperty;
    private final boolean useBicubic;
    /**
     * Shared by every instance and set once in the static initializer below.
     */
    private static F3 selector;
    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    static {
        selector = new TraceSelector();
    }

    CurveSeries(CurveSource sourceType, ValueWrapper identifierProperty, ValueWrapper valueProperty,
            ValueWrapper lowPass, ValueWrapper smoothing, ValueWrapper highPass, Unit unit, boolean useBicubic) {
        this.sourceType = sourceType;
        this.identifierProperty = identifierProperty;
        this.useBicubic = useBicubic;
        this.valueProperty = valueProperty;
        lowPassFilter = lowPass == null ? ConstantProperty.getNull() : lowPass;
        smoothingFilter = smoothing == null ? ConstantProperty.getNull() : smoothing;
        highPassFilter = highPass == null ? ConstantProperty.getNull() : highPass;
        // Only when no unit is given and valueProperty.closeSection() is false is the value cast
        // to NamedRegistryItem and its category's unit used. Otherwise the given unit, possibly
        // null, is kept.
        if (unit == null && !valueProperty.closeSection()) {
            NamedRegistryItem item = (NamedRegistryItem) valueProperty.getValue();
            unit = item.category.unit;
        }

        // Setting the value with notification lets listeners of unitProperty see the initial unit.
        unitProperty.setValueNotify(unit);
    }

    /** The unit of its values (unitProperty). */
    public Unit getUnit() {
        return (Unit) unitProperty.getValue();
    }

    @Override
    public String toString() {
        String unitText = unitProperty.getValue() == null ? "" : ((Unit) unitProperty.getValue()).toString();
        // With no unit, or a unit whose text is empty, the label is the identifier alone, which
        // must then be a Mnemonic.
        if (unitText.length() == 0) {
            return ((Mnemonic) identifierProperty.getValue()).toString();
        } else {
            String label = identifierProperty.getValue() + strings[1] + unitText + "";
            return label;
        }
    }

    public ValueWrapper applyFilter(ValueWrapper input) {
        // The selector receives the input, smoothing and high-pass values in that order.
        return Thunk.quoteIfNeeded(strings[0]).zip3(input, smoothingFilter, highPassFilter, selector);
    }

    public FunctionFactories selectInterpolation(InterpolationMethod interpolation) {
        // LAS and File sources always use the default factory. For other sources, Bicubic falls
        // back to Bilinear unless useBicubic is set; for example, Bicubic without that flag yields
        // Bilinear's 1-D factory.
        if (sourceType != CurveSource.LAS && sourceType != CurveSource.File) {
            if (!useBicubic && interpolation == InterpolationMethod.Bicubic) {
                interpolation = InterpolationMethod.Bilinear;
            }

            return interpolation.get1D();
        } else {
            return FunctionFactories.DEFAULT;
        }
    }

    public static F createUnitScaler(Unit unit) {
        return new UnitConverter2(unit);
    }

    public static F createMerger() {
        return new SmoothingFilterExtractor();
    }

    public static F createCombiner() {
        return new HighPassFilterExtractor();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // A one-character input gets an extra XOR with 'e' before decoding.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 'e');
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // Non-negative positions modulo 5 cover cases 0 to 4, so each character is XORed with
            // one of the five keys.
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ '\u0017');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ '{');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'c');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ '?');
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ 'e');
                    break;
                default:
                    break;
            }
        }

        return new String(chars).intern();
    }
}
