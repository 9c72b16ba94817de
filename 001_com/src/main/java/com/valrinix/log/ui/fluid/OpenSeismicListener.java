package com.valrinix.log.ui.fluid;

import com.valrinix.earth.seismic.ui.ClipSettingsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSeismicListener implements ActionListener {
    final TrackScalePanel scalePanel;

    OpenSeismicListener(final TrackScalePanel scalePanel) {
        this.scalePanel = scalePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TrackScalePanel.setSeismicListener(this.scalePanel,
                                          TrackScalePanel.getSeismicListener(this.scalePanel).
                                          copy());
        ClipSettingsPanel settingsPanel =
        ClipSettingsPanel.createMinimal(TrackScalePanel.getSeismicListener(this.scalePanel));
        settingsPanel.createFull(TrackScalePanel.getSeismicListener(this.scalePanel));
        settingsPanel.addPropertyChangeListener(new ChartRefreshListener(this));
    }
}
