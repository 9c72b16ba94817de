/*
 * Adapts an ExperimentBinding into an AbstractCurveModel for a SeismicViewerModel, using the
 * viewer's units, default style, fields holder and display mode. The binding's name goes into
 * titleHolder at construction. That value is both the toString text and what getWellCurveBinding
 * returns. createFromAmount always returns null and scaleValue always returns zero, and getWell
 * returns the binding itself.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeStyles;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

public class ViewModelAdapter extends AbstractCurveModel {
    private ExperimentBinding source;
    /**
     * The static stringTable is set at class load, so it already holds its decoded value when this
     * instance field is built. The constructor then replaces that value with the binding name.
     */
    public final ObservableValue titleHolder = new ObservableValue(stringTable);
    /** The curve's values (pendingBinding), worked out once the well layer has read the samples in. */
    public final ValueWrapper loader = pendingBinding;
    private static String stringTable = decodeString(toXorChars(""));

    public ViewModelAdapter(SeismicViewerModel main, ExperimentBinding binding) {
        super(binding, main.getUnits(), main.getDefaultStyle(), main.getFieldsHolder(), main.displayMode);
        this.source = binding;
        this.titleHolder.setValueNotify(binding.getName());
    }

    public ExperimentBinding getSource() {
        return this.source;
    }

    @Override
    public ValueWrapper getWellCurveBinding() {
        return this.titleHolder;
    }

    @Override
    public String toString() {
        return (String) this.titleHolder.getValue();
    }

    @Override
    protected VolumeStyles createFromAmount(double y) {
        return null;
    }

    @Override
    public double scaleValue(double y) {
        return 0.0D;
    }

    @Override
    public WellBase getWell() {
        // This compiles only because ExperimentBinding is a WellBase, so the binding itself serves
        // as the well.
        return this.getSource();
    }

    private static char[] toXorChars(String source) {
        // This mask is applied only when the input has exactly one character.
        char koreanXorHash = '\f';
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= koreanXorHash;
        }
        return chars;
    }

    private static String decodeString(char[] source) {
        char[] buf = source;
        // Applies a position-keyed XOR with a key that cycles through five values, changing the
        // buffer in place before the result is interned.
        for (int i = 0, n = buf.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    buf[i] ^= 123;
                    break;
                case 1:
                    buf[i] ^= 47;
                    break;
                case 2:
                    buf[i] ^= 91;
                    break;
                case 3:
                    buf[i] ^= 15;
                    break;
                default:
                    buf[i] ^= 12;
            }
        }
        return new String(buf).intern();
    }
}
