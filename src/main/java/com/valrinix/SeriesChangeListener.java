/*
 * On any change, hands the owner's volume source the well samples, in milliseconds, of each
 * WellLogModel in the owner's base curve list. setSources gets a one-element array per model, in
 * list order. A nonzero WellLogModel.debugFlag stops after the first model.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.DataSource;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SeriesChangeListener implements ChangeListener {
    final WellSeismicView owner;

    SeriesChangeListener(WellSeismicView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        int n = WellLogModel.debugFlag;
        List candidates = (List) WellSeismicView.getBaseCurve(this.owner).getValue();
        for (WellLogModel seriesModel : (List<WellLogModel>) candidates) {
            this.owner.volumeSource.setSources(new DataSource[]{((Well) seriesModel.well.getValue()).samples.sourceIn(MillisecondUnit.INSTANCE)});
            if (n != 0) break;
        }
    }
}
