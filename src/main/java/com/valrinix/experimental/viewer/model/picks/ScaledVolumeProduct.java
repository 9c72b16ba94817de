/*
 * Edits the Poisson ratio of a dispersion model. scaleValue holds the pending value,
 * scaledValueObservable derives the rescaled model through ScaleFunction, and isModified reads the
 * Boolean that the enum binding reports. perform adds the rescaled model to the RMOModel and then
 * clears the pending value.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.DispersionModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class ScaledVolumeProduct extends ProductAction {
    public final ObservableValue scaleValue = new ObservableValue();
    public final ValueWrapper scaleValueObservable = Thunk.writeEnumBinding(scaleValue);
    public final ValueWrapper scaledValueObservable = scaleValue.map(new ScaleFunction(this));

    public ScaledVolumeProduct(RMOModel model, DispersionModel product) {
        super(model, product);
    }

    @Override
    public boolean isEnabled() {
        // Enabled while a change is pending or while the model already contains this data.
        return isModified() || ((RMOModel) product).containsPoint(data);
    }

    @Override
    public boolean isVisible() {
        return ((RMOModel) product).removePoint(data);
    }

    @Override
    public AbstractRecord createRecord() {
        return (AbstractRecord) scaledValueObservable.getValue();
    }

    @Override
    public void reset() {
        // Clearing to null makes ScaleFunction yield the unchanged data again.
        scaleValue.setValueNotify(null);
    }

    @Override
    public boolean isModified() {
        return (Boolean) scaleValueObservable.getValue();
    }

    public DispersionModel getScaleValue() {
        return (DispersionModel) scaledValueObservable.getValue();
    }

    @Override
    public void perform() {
        setScaleValue(getScaleValue());
    }

    public void setScaleValue(DispersionModel dispersionModel) {
        // Does nothing for a null model or when no change is pending. Otherwise it adds the model
        // and resets, so a repeated perform adds nothing.
        if (dispersionModel == null || !isModified()) {
            return;
        } else {
            ((RMOModel) product).addPoint(dispersionModel);
            reset();
            return;
        }
    }
}
