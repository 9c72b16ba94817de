/*
 * Horizon source step whose data panel reads the property from a chosen file; createFileDefault
 * builds that panel with the CORE_DK and CORE_DL types. getMemento returns the ILCL file builder
 * memento that Memento.getForInstance produces for this step.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;

public class ILCLFileHorizonSourceProcess extends
		AbstractStructuralHorizonSourceProcess {

	public ILCLFileHorizonSourceProcess(WorkflowCaretaker caretaker) {
		super(caretaker);
	}

	@Override
	AbstractHorizonDataPanel createPanel() {
		return AbstractHorizonDataPanel.createFileDefault();
	}

	public StructuralHorizonSourceBuilder$ILCLFile$ILCLFileStructuralHorizonSourceBuilderMemento getILCLFileMemento() throws SerialisationException {
		return (StructuralHorizonSourceBuilder$ILCLFile$ILCLFileStructuralHorizonSourceBuilderMemento) Memento.getForInstance(this, StructuralHorizonSourceBuilder$ILCLFile$ILCLFileStructuralHorizonSourceBuilderMemento.class);
	}
	
	@Override
	public Memento getMemento() throws SerialisationException {
		return getILCLFileMemento();
	}
}
