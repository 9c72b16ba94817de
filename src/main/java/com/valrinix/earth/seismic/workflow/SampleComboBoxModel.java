package com.valrinix.earth.seismic.workflow;

import com.valrinix.experimental.sample.Series;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Дискретная модель для представления отсчетов, пригодная для использования в виджетах типа JComboBox
 * @see LoadSUGatherPanel
 */

public class SampleComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private Series sampleAxis;
    private Integer selectedValue = null;

    final LoadSUGatherPanel owner;

    public SampleComboBoxModel(LoadSUGatherPanel owner) {
        this.owner = owner;
    }

    public void setSampleAxis(Series sampleAxis) {
        this.sampleAxis = sampleAxis;
    }

    /**
     * Приводит значение отсчета к сетке отсчетов оси
     * @param sample значение отсчета
     * @return значение отсчета на сетке
     */
    private Integer snapToStep(Integer sample) {
        if (sampleAxis == null)
            return null;

        if (sample == null)
            return null;

        // a zero step means the axis holds a single sample
        if (sampleAxis.getStep() == 0)
            return (int) sampleAxis.getStart();

        return (int) ((sample - sampleAxis.getStart()) / sampleAxis.getStep()) * (int) sampleAxis.getStep() + (int) sampleAxis.getStart();
    }

    /**
     * Возвращает выбранное значение отсчета, обрезанное до ближайшего шага (значения внутри дискретной модели)
     * @return выбранное значение отсчета
     */
    @Override
    public Object getSelectedItem() {
        return selectedValue;
    }

    @Override
    public void setSelectedItem(Object x) {
        if (x == null) {
            selectedValue = null;
            if (!SurfaceLayersEntryPanel.singleLayerMode)
                return;
        }

        if (x instanceof Integer)
        selectedValue = snapToStep((Integer) x);
    }

    @Override
    public Object getElementAt(int i) {
        return sampleAxis == null ? null : Integer.valueOf((int) (sampleAxis.getStart() + i * sampleAxis.getStep()));
    }

    @Override
    public int getSize() {
        if (sampleAxis == null)
            return 0;

        if (sampleAxis.getStep() == 0)
            return 1;

        return Math.max(0, (int) ((sampleAxis.getEnd() - sampleAxis.getStart()) / sampleAxis.getStep()) + 1);
    }
}
