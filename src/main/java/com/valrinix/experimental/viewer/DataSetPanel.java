/*
 * Lists the model's data sets with the add and open buttons hidden; each item becomes a toggle
 * button around a list of its names, sharing the panel's selection model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;

import javax.swing.JList;

/** The session's data sets (AbstractViewModel3s, model.getDataSet()): per data set the names of its tracks. */
public class DataSetPanel extends AbstractItemPanel {
    public DataSetPanel(SeismicViewerModel model) {
        super("Data sets", model, model.getDataSet());
        setShowAddButton(false);
        setShowOpenButton(false);
    }

    @Override
    protected ModelToggleButton createItemPanel(ViewerItem item) {
        // Every item must be an AbstractViewModel3, else the cast throws.
        return new ModelToggleButton(new JList(((AbstractViewModel3) item).getNames()), getSelectionModel(), item);
    }
}
