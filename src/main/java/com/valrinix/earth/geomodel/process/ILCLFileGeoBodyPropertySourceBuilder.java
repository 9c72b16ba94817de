/*
 * ILCL-file variant of the geo-body property source builder: it supplies a file-based horizon data
 * panel and its own typed memento.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;

public class ILCLFileGeoBodyPropertySourceBuilder extends GeoBodyPropertySourceBuilder
{
    public ILCLFileGeoBodyPropertySourceBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
    }
    
    @Override
    AbstractHorizonDataPanel createBuilder() {
        return AbstractHorizonDataPanel.createFileEmpty();
    }
    
    public GeoBodyPropertySourceBuilder$ILCLFile$ILCLFileGeoBodyPropertySourceBuilderMemento getILCLFileMemento() throws SerialisationException {
        return (GeoBodyPropertySourceBuilder$ILCLFile$ILCLFileGeoBodyPropertySourceBuilderMemento)Memento.getForInstance(this, GeoBodyPropertySourceBuilder$ILCLFile$ILCLFileGeoBodyPropertySourceBuilderMemento.class);
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getILCLFileMemento();
    }
}
