/*
 * Gathers several model attributes under one descriptor. createCurve hands out a single
 * ModeValuesFunction, built on the first call and reused after that, and getHeaders lists the
 * attributes' names as column headers.
 */
package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class DataSourceGroup extends AbstractDescriptor {
    private final ModelAttribute[] sources;
    private final String name;
    private final String label;
    private Thunk cachedNode;

    public DataSourceGroup(String name, String label, ModelAttribute[] sources) {
        this.name = name;
        this.label = label;
        this.sources = sources;
    }

    @Override
    public ValueWrapper createCurve(SeismicViewerModel context) {
        // The node is built once, with the context of the first call. Every later call returns
        // that same node, whatever context it passes.
        if (this.cachedNode == null) {
            this.cachedNode = new ModeValuesFunction(this, context);
        }
        return this.cachedNode;
    }

    @Override
    public String[] getHeaders(SeismicViewerModel context) {
        boolean flag = ModelAttribute.enabled;
        // Makes one header slot per source, in source order.
        String[] columnNames = new String[sources.length];
        for (int i = 0; i < this.sources.length; ++i) {
            columnNames[i] = this.sources[i].getName();
            if (flag) {
                break;
            }
        }
        return columnNames;
    }

    /**
     * Returns the name argument of the constructor, while getName below returns the label
     * argument.
     */
    @Override
    public String getDescription() {
        return this.name;
    }

    @Override
    public String getName() {
        return this.label;
    }

    /**
     * Package-level reads of the sources array itself and of the cached node, which stays null
     * until createCurve first runs.
     */
    static ModelAttribute[] getSources(DataSourceGroup group) {
        return group.sources;
    }

    static Thunk getCachedNode(DataSourceGroup group) {
        return group.cachedNode;
    }
}
