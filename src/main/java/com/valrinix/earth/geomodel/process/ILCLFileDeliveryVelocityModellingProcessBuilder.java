/*
 * ILCL-file variant of the delivery-velocity modelling builder: it supplies a file-based horizon
 * data panel to the parent and exposes its own typed memento.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;

public class ILCLFileDeliveryVelocityModellingProcessBuilder extends DeliveryVelocityModellingProcessBuilder
{
    public ILCLFileDeliveryVelocityModellingProcessBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
    }
    
    @Override
    AbstractHorizonDataPanel createBuilder() {
        return AbstractHorizonDataPanel.createFileDefault();
    }
    
    public DeliveryVelocityModellingProcessBuilder$ILCLFile$ILCLFileDeliveryVelocityModellingProcessBuilderMemento getILCLFileMemento() throws SerialisationException {
        return (DeliveryVelocityModellingProcessBuilder$ILCLFile$ILCLFileDeliveryVelocityModellingProcessBuilderMemento)Memento.getForInstance(this, DeliveryVelocityModellingProcessBuilder$ILCLFile$ILCLFileDeliveryVelocityModellingProcessBuilderMemento.class);
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getILCLFileMemento();
    }
}
