package com.valrinix.earth.well;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.ProcessFactory2;
import com.valrinix.workflow.ResultListener;
import com.valrinix.workflow.TypeRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

/**
 * Reads back the section that {@link WorkflowListRunner} writes: one child per item, named by the item's
 * registered type; each item is created (by the factory when one is given, else from its type) and reads its
 * own child.
 */
class WellGraphLoader extends DelegatingGraphSource {

    public WellGraphLoader(GraphSettingsStore source) {
        super(source);
    }

    public void loadGraphs(String name, List items, ProcessFactory2 factory) {
        if (!selectNamed(name)) {
            return;
        }
        try {
            int index = 0;
            // Iterates a copy of the children. index counts every child, skipped or not, so the
            // factory gets each child's position.
            for (Iterator iterator = new ArrayList(getChildNodes()).iterator(); iterator.hasNext(); index++) {
                IGraph child = (IGraph) iterator.next();
                String typeName = TypeRegistry.decodeName(child.getName());
                ResultListener item = factory != null ? factory.create(typeName, index)
                        : TypeRegistry.createComponent(typeName);
                // A type that cannot be created skips its child; this is not an error.
                if (item == null) {
                    continue;
                }
                applyNode(child);
                try {
                    item.onResult(delegate);
                } finally {
                    // Releases the child applied above, so the outer finally releases only the
                    // named section.
                    releaseGraph();
                }
                items.add(item);
            }
        } finally {
            releaseGraph();
        }
    }
}
