package com.valrinix.viz;

import com.valrinix.util.ItemList2;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;

/**
 * The datasets ({@link ChartDataset}) a chart panel draws, and whether the chart is enabled. Each dataset follows
 * the model's switch (its loadingFlag), refresh trigger and column width (its nameState.index).
 */
public class ChartModel {
    public final ItemList2 source = new ItemList2("source");
    /** source, as the curve viewer's track panel checks which datasets the chart shows. */
    public final ItemList2 wells = source;
    public final Property enabled = new Property("enabled", Boolean.FALSE);
    /** Callers name enabled also busy (only the chart of the tab shown is on). */
    public final Property busy = enabled;
    /** busy, as the well viewer panel's busy tracker reads it. */
    public final Property filteredModel = enabled;
    private final Property refreshTrigger = new Property("refreshTrigger");
    /** The column width of the datasets (0: as wide as the panel gives). */
    private final Property width = new Property("width", Integer.valueOf(0));
    /** The datasets as one list, kept in step with the source. */
    public final Thunk valueModel = source.asSource();
    /** The datasets and their column widths (a P2 of the two lists). */
    public final Thunk dataOwner = valueModel.map(new PairMapper(this));

    public ChartModel() {
        source.addChangeListener(new ParamChangeListener(this));
        width.addChangeListener(new ToolChangeListener(this));
        refreshTrigger.addChangeListener(new ValueRefreshListener(this));
    }

    static Property getRefreshListener(ChartModel model) {
        return model.refreshTrigger;
    }

    static Property getDataListener(ChartModel model) {
        return model.width;
    }
}
