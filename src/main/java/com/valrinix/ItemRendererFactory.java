/*
 * Table entry factory that turns each SampleModel into a ComponentRow sharing one viewer model,
 * one layout list and one alternate flag. The flag also picks which column names and labels the
 * table shows.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public final class ItemRendererFactory extends DataTableEntry {
    private final SeismicViewerModel model;
    private final ObservableList layout;
    private final boolean alternate;

    public ItemRendererFactory(SeismicViewerModel model, ObservableList layout, boolean alternate) {
        this.model = model;
        this.layout = layout;
        this.alternate = alternate;
    }

    public ItemRendererFactory(SeismicViewerModel model, boolean alternate) {
        // Uses the model's own layout list.
        this(model, model.getLayout(), alternate);
    }

    @Override
    public ValueSource getEntry() {
        // Rows come only through createItem or entryFor; this generic accessor always throws.
        throw new UnsupportedOperationException();
    }

    public ValueSource createItem(SampleModel sampleModel) {
        return new ComponentRow(sampleModel, this.model, this.layout, this.alternate);
    }

    @Override
    public String[] getNames() {
        return this.alternate ? ComponentRow.tooltips : ComponentRow.headers;
    }

    @Override
    public String[] getLabels() {
        return this.alternate ? ComponentRow.menuLabels : ComponentRow.isEditable;
    }

    @Override
    public ValueSource entryFor(Object object) {
        // Any object that is not a SampleModel fails with ClassCastException.
        return this.createItem((SampleModel)object);
    }
}
