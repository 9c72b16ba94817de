/*
 * Horizon source step whose data panel takes a constant numeric value; createValueDefault builds
 * that panel with the CORE_DK and CORE_DL types. Its memento is the constant-value builder memento
 * that Memento.getForInstance produces for this step, and getMemento returns that typed memento.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;

public class ConstantValueHorizonSourceProcess extends
		AbstractStructuralHorizonSourceProcess {

	public ConstantValueHorizonSourceProcess(WorkflowCaretaker caretaker) {
		super(caretaker);
	}

	@Override
	AbstractHorizonDataPanel createPanel() {
		return AbstractHorizonDataPanel.createValueDefault();
	}

	public StructuralHorizonSourceBuilder$ConstantValue$ConstantValueStructuralHorizonSourceBuilderMemento getConstantValueMemento() throws SerialisationException {
		return (StructuralHorizonSourceBuilder$ConstantValue$ConstantValueStructuralHorizonSourceBuilderMemento) Memento.getForInstance(this, StructuralHorizonSourceBuilder$ConstantValue$ConstantValueStructuralHorizonSourceBuilderMemento.class);
	}
	
	@Override
	public Memento getMemento() throws SerialisationException {
		return getConstantValueMemento();
	}
}
