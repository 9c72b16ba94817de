/*
 * Process host that shows a ParametricEditorPanel as its entry form and builds one
 * PropertyPointMapSource from the panel's getPointMap result. The same panel field is returned on
 * every call, so edits persist between calls and buildProcess reads the panel's current state.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

public class PropertyPointMapSourceBuilder implements ProcessHost  {

	private ParametricEditorPanel panel = new ParametricEditorPanel();

	public List buildProcess() throws ValidationException2 {
		final PropertyPointMapSource p = new PropertyPointMapSource(panel.getPointMap());
		// Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList( p );
	}

	public Container getProcessDataEntryPanel() {
		return panel;
	}

	public PropertyPointMapSourceBuilder$PropertyMapSourceBuilderMemento getMemento()
			throws SerialisationException {
		return (PropertyPointMapSourceBuilder$PropertyMapSourceBuilderMemento) Memento.getForInstance(this,
				PropertyPointMapSourceBuilder$PropertyMapSourceBuilderMemento.class);
	}

	public Memento getMemento_2() throws SerialisationException {
		return getMemento();
	}

	public void processClosing() {
	}

	/**
	 * Static package accessor for the private panel.
	 */
	static ParametricEditorPanel getInner(PropertyPointMapSourceBuilder builder) {
		return builder.panel;
	}
}
