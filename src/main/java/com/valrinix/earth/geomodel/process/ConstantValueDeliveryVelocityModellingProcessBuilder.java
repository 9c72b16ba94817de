/*
 * Constant-value variant of the delivery-velocity modelling builder: it chooses the horizon data
 * panel through createBuilder, and the parent does the rest. It also supplies its own typed
 * memento for saving.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;

public class ConstantValueDeliveryVelocityModellingProcessBuilder extends DeliveryVelocityModellingProcessBuilder
{
    public ConstantValueDeliveryVelocityModellingProcessBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
    }
    
    @Override
    AbstractHorizonDataPanel createBuilder() {
        return AbstractHorizonDataPanel.createValueDefault();
    }
    
    public DeliveryVelocityModellingProcessBuilder$ConstantValue$ConstantValueDeliveryVelocityModellingProcessBuilderMemento getConstantValueMemento() throws SerialisationException {
        return (DeliveryVelocityModellingProcessBuilder$ConstantValue$ConstantValueDeliveryVelocityModellingProcessBuilderMemento)Memento.getForInstance(this, DeliveryVelocityModellingProcessBuilder$ConstantValue$ConstantValueDeliveryVelocityModellingProcessBuilderMemento.class);
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getConstantValueMemento();
    }
}
