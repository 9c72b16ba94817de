/*
 * Holds the inputs of a stack-rotation AVA process as observable values and connects them to a
 * VolumeProduct. The angle input is mapped through GatherCollector into a data source, and the
 * constructor attaches GatherChangeListener to that source so it reacts to its changes.
 * bindProduct ties a product's name and status to this item's own, then sets the product's active
 * layer from the model's field views. getSource returns outputValue.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

public class StackRotationSettings
extends NamedModelItem
implements ProcessSource {
    /**
     * labels is static and filled at class initialization, so it is ready before these instance
     * initializers read it.
     */
    private final String productName = labels[0];
    public final ObservableValue angleInput = new ObservableValue(labels[2]);
    public final ObservableValue axisInput = new ObservableValue(labels[1]);
    public final ObservableValue outputValue = new ObservableValue(labels[3]);
    /** The rows (VolumeProductEntry: a product per angle), as the session loader sets them. */
    public final ObservableValue volumes = angleInput;
    /**
     * Null until setSelectedSetting is called, and reached only through the static accessors.
     */
    private ObservableValue selectedSetting;
    private final ChangeListener dataChangeListener = new GatherChangeListener(this);
    /**
     * Holds the listener returned by the name binding in bindProduct; axisListener holds the one
     * from the status binding.
     */
    private ChangeListener rotationListener;
    private ChangeListener axisListener;
    /**
     * Derived from angleInput through GatherCollector.
     */
    private final Thunk dataSource = Thunk.cachedOptions().map(this.angleInput, new GatherCollector(this));
    private final SeismicViewerModel productModel;
    private static String[] labels = new String[]{StackRotationSettings.unmaskString(StackRotationSettings.unmaskChars("")), StackRotationSettings.unmaskString(StackRotationSettings.unmaskChars("")), StackRotationSettings.unmaskString(StackRotationSettings.unmaskChars("")), StackRotationSettings.unmaskString(StackRotationSettings.unmaskChars(""))};

    /**
     * Keeps the returned binding listeners in fields, then sets the product's active layer to the
     * model's view for the preset registry item, which getOrAddView adds if it is absent.
     */
    public void bindProduct(VolumeProduct volumeProduct) {
        this.rotationListener = volumeProduct.nameHolder.bindListener(this.nameHolder);
        this.axisListener = volumeProduct.status.bindListener(this.status);
        volumeProduct.activeLayer.set(this.productModel.getFieldsHolder().getOrAddView(NamedRegistryItem.preset));
    }

    public StackRotationSettings(SeismicViewerModel seismicViewerModel) {
        this.productModel = seismicViewerModel;
        // Field initializers have already run here, so dataSource and dataChangeListener exist
        // before the listener is attached; status starts as ERROR.
        this.status.set(RunStatus.ERROR);
        this.dataSource.addChangeListener(this.dataChangeListener);
    }

    @Override
    public ProcessType getSettings() {
        return ProcessType.StackRotationAVA;
    }

    @Override
    public String getLabel() {
        // Same label string as productName.
        return labels[0];
    }

    @Override
    public ValueWrapper getSource() {
        return this.outputValue;
    }

    static Thunk getDataSource(StackRotationSettings stackRotationSettings) {
        return stackRotationSettings.dataSource;
    }

    static ObservableValue getSelectedSetting(StackRotationSettings stackRotationSettings) {
        return stackRotationSettings.selectedSetting;
    }

    /**
     * Returns its argument so a caller can assign and use the value in one expression.
     */
    static ObservableValue setSelectedSetting(StackRotationSettings stackRotationSettings, ObservableValue observableValue) {
        stackRotationSettings.selectedSetting = observableValue;
        return observableValue;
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
            arrc2[n3] = (char)(arrc2[n3] ^ (n3 % 5 == 0 ? (char)'\u0016' : (n3 % 5 == 1 ? (char)'0' : (n3 % 5 == 2 ? (char)'\u0016' : (n3 % 5 == 3 ? (char)'A' : '8')))));
        }
        return new String(arrc2).intern();
    }
}
