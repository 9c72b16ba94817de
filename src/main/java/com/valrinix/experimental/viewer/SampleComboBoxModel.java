/*
 * Combo-box model over the sample values of a SliceSettings. Its entries are the display axis
 * values, and its selection is the display value at the index of the current position in the
 * sample axis. One change listener is registered first on four of the settings' observable values,
 * so it runs ahead of the other listeners on any of them. Selecting a number either snaps the
 * position to a listed sample or is converted back through the volume sample's unit converter and
 * stored as the position.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.math.MathUtil;

import javax.measure.converter.UnitConverter;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ChangeListener;

public class SampleComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private final SliceSettings dataModel;
    private final ChangeListener changeListener = new VisibilityChangeListener2(this);

    public SampleComboBoxModel(SliceSettings dataModel) {
        this.dataModel = dataModel;
        dataModel.volumeSample.getValue();
        dataModel.offsetValue.addChangeListenerFirst(changeListener);
        dataModel.volumeSample.addChangeListenerFirst(changeListener);
        dataModel.displayValue.addChangeListenerFirst(changeListener);
        dataModel.updatingFlag.addChangeListenerFirst(changeListener);
    }

    @Override
    public Object getSelectedItem() {
        // The position is located in the sample axis, and that same index is then read from the
        // display axis, so the two axes are indexed alike, just as getSize counts the sample axis
        // while getElementAt reads the display axis.
        int ix = this.dataModel.getSample().indexOf(this.dataModel.getPosition());
        SampledAxis s = (SampledAxis) this.dataModel.displayValue.getValue();
        return this.toNumber((float) s.valueAt(ix));
    }

    @Override
    public void setSelectedItem(Object item) {

        // Non-numeric items, null among them, are ignored and leave the position unchanged.
        if (!(item instanceof Number)) {
            return;
        }
        float newValue = ((Number) item).floatValue();
        SampledAxis sample = (SampledAxis) this.dataModel.displayValue.getValue();

        int index = sample.indexOf(newValue);
        float check = (float) sample.valueAt(index);
        // A value matching a listed sample moves to that sample's position
        if (MathUtil.nearlyEqual(newValue, check, 0.009999999776482582)) {
            this.dataModel.setPosition((float) this.dataModel.getSample().valueAt(index));
            // When showHints is set, control falls through and the position is set again from the
            // converted typed value, replacing the snapped one.
            if (!FieldFactory.showHints) {
                return;
            }
        }

        // The typed value is taken in display units and mapped back through the inverse converter;
        // with no converter it is stored as typed.
        UnitConverter converter = (UnitConverter) this.dataModel.volumeSample.getValue();
        if (converter != null) {
            newValue = (float) converter.inverse().convert(newValue);
        }
        this.dataModel.setPosition(newValue);
    }

    @Override
    public Object getElementAt(int ix) {
        return this.toNumber((float) ((SampledAxis) this.dataModel.displayValue.getValue()).valueAt(ix));
    }

    private Number toNumber(float singleValue) {
        // Whole values come back as Integer, so the box shows 5 rather than 5.0, while 2.5 stays a
        // Float.
        if (singleValue == (int) singleValue) {
            return (int) singleValue;
        }
        return new Float(singleValue);
    }


    @Override
    public int getSize() {
        return this.dataModel.getSample().size();
    }

    static SliceSettings getModel(SampleComboBoxModel comboModel) {
        return comboModel.dataModel;
    }

    /**
     * Exposes the protected fireContentsChanged to other classes in the package.
     */
    static void fireChanged(SampleComboBoxModel comboModel, Object source, int index0, int index1) {
        comboModel.fireContentsChanged(source, index0, index1);
    }
}
