/*
 * Action listener that replaces the scale panel's seismic settings with a new WiggleViewSettings
 * built from the current ones. It then creates a clip settings panel over the replacement and
 * registers a ChartRefreshListener for that panel's property changes.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.seismic.ui.ClipSettingsPanel;
import com.valrinix.earth.seismic.ui.WiggleViewSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSeismicListener implements ActionListener {
    final TrackScalePanel scalePanel;

    OpenSeismicListener(final TrackScalePanel scalePanel) {
        this.scalePanel = scalePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The new settings object is stored before the next lines run, so all three getter calls
        // below read the replacement rather than the old settings.
        TrackScalePanel.setSeismicListener(this.scalePanel,
                                          new WiggleViewSettings(TrackScalePanel.getSeismicListener(this.scalePanel)));
        ClipSettingsPanel settingsPanel =
        ClipSettingsPanel.createMinimal(TrackScalePanel.getSeismicListener(this.scalePanel));
        settingsPanel.createFull(TrackScalePanel.getSeismicListener(this.scalePanel));
        settingsPanel.addPropertyChangeListener(new ChartRefreshListener(this));
    }
}
