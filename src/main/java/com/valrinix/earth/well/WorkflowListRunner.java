/*
 * Writes a named section listing result listeners. Each listener gets a nested section headed by
 * its class name as encoded by TypeRegistry, and it writes its own content into the delegate
 * writer through onFailure.
 */
package com.valrinix.earth.well;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.ResultListener;
import com.valrinix.workflow.TypeRegistry;

import java.util.Iterator;
import java.util.List;

class WorkflowListRunner extends DelegatingPrinter {
    public WorkflowListRunner(AbstractWriter target) {
        super(target);
    }

    public void runAll(String name, List listeners) {
        int passCount = WellDataHelper.passCount;
        writeValue(name);
        try {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                ResultListener listener = (ResultListener) iterator.next();
                String typeName = TypeRegistry.encodeName(listener.getClass().getName());
                // This assert only runs when assertions are enabled.
                assert typeName != null;
                writeValue(typeName);
                // The inner finally closes each listener's section even if onFailure throws, so
                // opened and closed sections stay balanced.
                try {
                    listener.onFailure(delegate);
                } finally {
                    closeSection();
                }
                if (passCount != 0) {
                    break;
                }
            }
        } finally {
            // The outer section opened by writeValue(name) is closed here on every path.
            closeSection();
        }
        if (Memento.counter != 0) {
            passCount++;
            WellDataHelper.passCount = passCount;
        }
    }
}
