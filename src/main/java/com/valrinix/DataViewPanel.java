/*
 * Lists the processing's wellLogs in an item panel titled "Wells", with the add and open buttons
 * hidden. A header set through setHeader is put ahead of the items each time getItems builds the
 * list. Each item is shown as a toggle button labelled from its nameLabel.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.AbstractItemPanel;
import com.valrinix.experimental.viewer.ModelToggleButton;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.util.ComponentFactory;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

/** The processing's well models (wellLogs), each shown by its name, under a header the panel is given. */
public class DataViewPanel extends AbstractItemPanel {
    private Component header;

    public DataViewPanel(ProcessingViewModel project, SeismicViewerModel viewerModel) {
        super("Wells", viewerModel, project.wellLogs);
        setShowAddButton(false);
        setShowOpenButton(false);
    }

    /** Shows the component above the listed wells. */
    public void setHeader(JComponent header) {
        this.header = header;
        // Rebuilding makes the new header show at once instead of at the next change of the items.
        rebuildPanel();
    }

    @Override
    public List getItems() {
        List list = super.getItems();
        if (header != null) {
            // At index 0 the header comes first; this needs super.getItems to return a list that
            // can be changed.
            list.add(0, header);
        }
        return list;
    }

    @Override
    protected ModelToggleButton createItemPanel(ViewerItem item) {
        // The cast requires every item in wellLogs to be a ViewerItem2.
        return new ModelToggleButton(ComponentFactory.createLabel(((ViewerItem2) item).nameLabel), getSelectionModel(), item);
    }
}
