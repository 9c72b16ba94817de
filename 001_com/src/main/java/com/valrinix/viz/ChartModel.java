package com.valrinix.viz;

import com.valrinix.util.ItemList2;
import com.valrinix.util.Property;

/** The datasets ({@link ChartDataset}) a chart panel draws, and whether the chart is enabled. */
public class ChartModel {
    public final ItemList2 source = new ItemList2("source");
    public final Property enabled = new Property("enabled", Boolean.FALSE);
}
