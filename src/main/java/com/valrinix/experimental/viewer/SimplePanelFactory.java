/*
 * Builds the panel for a mute gather process. create wraps the process and the viewer model in a
 * factory and returns the panel from the base class's buildPanel; the constructor is private, so
 * create is the only way in.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JComponent;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.MuteGatherProcess;

public class SimplePanelFactory extends BasePanelFactory {
    public static JComponent create(MuteGatherProcess muteProcessor, SeismicViewerModel viewerModel) {
        return new SimplePanelFactory(viewerModel, muteProcessor).buildPanel();
    }

    private SimplePanelFactory(SeismicViewerModel m, MuteGatherProcess p) {
        super(m, p);
    }
}
