/*
 * Constant-value variant of the geo-body property source builder: it picks which horizon data
 * panel the parent uses, and it gives its own typed memento for saving.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;

public class ConstantValueGeoBodyPropertySourceBuilder extends GeoBodyPropertySourceBuilder
{
    public ConstantValueGeoBodyPropertySourceBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
    }
    
    @Override
    AbstractHorizonDataPanel createBuilder() {
        return AbstractHorizonDataPanel.createValueEmpty();
    }
    
    public GeoBodyPropertySourceBuilder$ConstantValue$ConstantValueGeoBodyPropertySourceBuilderMemento getConstantValueMemento() throws SerialisationException {
        return (GeoBodyPropertySourceBuilder$ConstantValue$ConstantValueGeoBodyPropertySourceBuilderMemento)Memento.getForInstance(this, GeoBodyPropertySourceBuilder$ConstantValue$ConstantValueGeoBodyPropertySourceBuilderMemento.class);
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getConstantValueMemento();
    }
}
