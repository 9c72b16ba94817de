package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;

/**
 * The settings of a velocity conversion of the session: the volume converted, the velocity quantity it
 * holds and the one wanted, the scale of its velocity units, the velocity type and the velocity used
 * where the volume has none. The process tab edits them and the session file keeps them.
 */
public class VelocityConversionProcess extends NamedModelItem implements ProcessSettings {

    /** The volume converted. */
    public final ObservableValue dataClassSetting = new ObservableValue();
    public final ObservableValue sourceDataClass = new ObservableValue(null, SeismicQuantity.vintt);
    public final ObservableValue targetDataClass = new ObservableValue(null, SeismicQuantity.vintt);
    public final ObservableValue velocityUnits = new ObservableValue(null, Float.valueOf(1.0f));
    public final ObservableValue velocityType = new ObservableValue(null, Integer.valueOf(1));
    public final ObservableValue defaultVelocity = new ObservableValue(null, Float.valueOf(0.0f));
    /** The item's name, as the process panels read it. */
    public final ObservableValue nameValue = name;

    final SeismicViewerModel model;

    public VelocityConversionProcess(final SeismicViewerModel model) {
        this.model = model;
    }

    @Override
    public ProcessType getSettings() {
        return ProcessType.VelocityConversion;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
