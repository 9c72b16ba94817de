/*
 * Exposes a static create that builds the panel for a StackGatherProcess through
 * BasePanelFactory's buildPanel. Because the constructor is private, create is the only way to get
 * one.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.StackGatherProcess;

import javax.swing.JComponent;

public class StackGatherPanelFactory extends BasePanelFactory {
    public static JComponent create(StackGatherProcess process, SeismicViewerModel model) {
        return new StackGatherPanelFactory(model, process).buildPanel();
    }

    private StackGatherPanelFactory(SeismicViewerModel model, StackGatherProcess product) {
        super(model, product);
    }
}
