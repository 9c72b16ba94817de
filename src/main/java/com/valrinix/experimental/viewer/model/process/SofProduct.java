package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class SofProduct extends NamedModelItem implements ProcessSource {
    private final SeismicViewerModel model;
    public final ObservableValue rangeInput = new ObservableValue(labels[4]);
    public final ObservableValue leftInput = ObservableValue.withDefault(labels[1], Integer.valueOf(3));
    public final ObservableValue rightInput = ObservableValue.withDefault(labels[0], Integer.valueOf(3));
    public final ObservableValue valueInput = new ObservableValue(labels[3]);
    private final ValueWrapper sourceOutput;
    public final Thunk outputSource;
    private ValueWrapper resultOutput = Thunk.writeValue(labels[2]).combine(this.leftInput, this.rightInput, new IntegerPairFunction(this));
    private static String[] labels = new String[]{SofProduct.unmaskString(SofProduct.unmaskChars("")), SofProduct.unmaskString(SofProduct.unmaskChars("")), SofProduct.unmaskString(SofProduct.unmaskChars("")), SofProduct.unmaskString(SofProduct.unmaskChars("")), SofProduct.unmaskString(SofProduct.unmaskChars(""))};

    public SofProduct(SeismicViewerModel seismicViewerModel) {
        this.model = seismicViewerModel;
        this.sourceOutput = this.valueInput.flatMap(AbstractVolumeProduct.toFunction(this.model));
        this.outputSource = Thunk.cachedOptions().zip5Uncurried(this.rangeInput, this.valueInput, this.sourceOutput, this.leftInput, this.rightInput, new Volume3DProductFunction(this));
    }

    @Override
    public ProcessType getSettings() {
        return ProcessType.SOF;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public ValueWrapper getSource() {
        return this.outputSource;
    }

    static SeismicViewerModel getModel(SofProduct sofProduct) {
        return sofProduct.model;
    }

    static ValueWrapper getResultOutput(SofProduct sofProduct) {
        return sofProduct.resultOutput;
    }

    private static char[] unmaskChars(String string) {
        char[] arrc = string.toCharArray();
        if (arrc.length ==  1) {
            arrc[0] = (char)(arrc[0] ^ 56);
        }
        return arrc;
    }

    private static String unmaskString(char[] arrc) {
        int n = arrc.length;
        char[] arrc2 = arrc;
        int n2 = 0;
        while (n > n2) {
            int n3 = n2++;
            arrc2[n3] = (char)(arrc2[n3] ^ (n3 % 5 == 0 ? (char)'\u000f' : (n3 % 5 == 1 ? ';' : (n3 % 5 == 2 ? 'Z' : (n3 % 5 == 3 ? 'K' : '8')))));
        }
        return new String(arrc2).intern();
    }
}
