/*
 * Lists the processing's offsetProperty items in a "Models" item panel without add or open
 * buttons. Each item's toggle button holds the parameter panel built for that item.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.AbstractItemPanel;
import com.valrinix.experimental.viewer.ModelToggleButton;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;

import javax.swing.JComponent;

/** The processing's models (offsetProperty, WellModel2s), each opening its parameters (ParameterPanel4). */
public class DocumentViewPanel extends AbstractItemPanel {
    public DocumentViewPanel(ProcessingViewModel project, SeismicViewerModel viewerModel) {
        super("Models", viewerModel, project.offsetProperty);
        setShowAddButton(false);
        setShowOpenButton(false);
    }

    @Override
    protected ModelToggleButton createItemPanel(ViewerItem item) {
        // Every item is cast to WellModel2. The button gets both the selection and the context
        // model, and no extra components.
        return new ModelToggleButton(new ParameterPanel4(model, (WellModel2) item).getPanel(), getSelectionModel(), getContextModel(), item, new JComponent[0]);
    }
}
