/*
 * Process host that also accepts graph settings, which WorkflowLoader2 passes in during loading,
 * and an AbstractWriter.
 */
package com.valrinix.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;

public interface WorkflowInstance extends ProcessHost {

	void handleMessage(GraphSettingsStore graphSettingsStore);

	void handleEvent(AbstractWriter writer);
}
