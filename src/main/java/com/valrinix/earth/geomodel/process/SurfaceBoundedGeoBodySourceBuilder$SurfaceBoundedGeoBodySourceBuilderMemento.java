/*
 * Serialisable snapshot of a SurfaceBoundedGeoBodyProcess. refresh captures the body name, the
 * geo-model source's latest-result memento and, for each row, the surface name and its Body side.
 * buildOriginator reverses this into a new process. Surface names and sides sit in parallel lists
 * indexed together. Sides are held both as Body objects in a transient list and as enum names, so
 * a deserialised copy can rebuild sides from the names. When rebuilding, the name and model are
 * set and refreshHorizons is called before any rows are added.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.Body;
import com.valrinix.earth.geomodel.HorizonLabel;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;
import com.valrinix.workflow.WorkflowCaretaker;

import java.util.ArrayList;
import java.util.List;

public class SurfaceBoundedGeoBodySourceBuilder$SurfaceBoundedGeoBodySourceBuilderMemento extends WorkflowCaretakerAwareMemento
{
    private transient List relationships;
    
    private List relationship;
    
    private String geoBodyName;
    
    private WorkflowLatestResultMemento geoModel;
    
    private List surfaces;
    
    public SurfaceBoundedGeoBodySourceBuilder$SurfaceBoundedGeoBodySourceBuilderMemento(final SurfaceBoundedGeoBodyProcess processBuilder) throws SerialisationException {
        super(processBuilder);
    }
    
    @Override
    public void refresh() throws SerialisationException {
        final int flag = AbstractHorizonDataPanel.debugFlag;
        // Follows the originator's workflow value to its source and saves that source's latest
        // result as a nested memento.
        this.geoModel = ((SurfaceBoundedGeoBodyProcess)this.getOriginator()).getWorkflow().getValue().getSource().getLatestResultMemento();
        this.geoBodyName = ((SurfaceBoundedGeoBodyProcess)this.getOriginator()).getName();
        // All three lists are recreated on each refresh, so entries from an earlier snapshot do
        // not build up.
        this.surfaces = new ArrayList();
        this.relationships = new ArrayList();
        this.relationship = new ArrayList();
        for (final GeoModelPanel row : (List<GeoModelPanel>)((SurfaceBoundedGeoBodyProcess)this.getOriginator()).getRows()) {
            final HorizonLabel model = row.getModel();
            this.surfaces.add(model.getName());
            this.relationships.add(model.getSide());
            // name() stores the enum constant's name, which is the form Body.valueOf reads back in
            // buildOriginator.
            this.relationship.add(model.getSide().name());
            if (flag != 0) {
                break;
            }
        }
    }
    
    @Override
    public SurfaceBoundedGeoBodyProcess buildOriginator(final WorkflowCaretaker workflowCareTaker) {
        final int flag = AbstractHorizonDataPanel.debugFlag;
        final SurfaceBoundedGeoBodyProcess surfaceBoundedGeoBodyProcess = new SurfaceBoundedGeoBodyProcess(workflowCareTaker);
        surfaceBoundedGeoBodyProcess.setName(this.geoBodyName);
        // The model is rebuilt from its saved memento with the same caretaker before the horizons
        // are refreshed.
        surfaceBoundedGeoBodyProcess.getWorkflow().setValue(this.geoModel.buildOriginator(workflowCareTaker));
        surfaceBoundedGeoBodyProcess.refreshHorizons();
        int i = 0;
        // One index addresses surfaces, relationships and relationship together; i = 1 pairs the
        // second surface name with the second side.
        while (i < this.surfaces.size()) {
            final String s = (String)this.surfaces.get(i);
            Body body;
            // relationships is transient, so after deserialisation the stored names are used
            if (this.relationships != null) {
                body = (Body)this.relationships.get(i);
                if (flag != 0) {
                    body = Body.valueOf((String)this.relationship.get(i));
                }
            }
            else {
                body = Body.valueOf((String)this.relationship.get(i));
            }
            // Rows are added in saved order, so the rebuilt process lists surfaces in the order
            // refresh read them.
            surfaceBoundedGeoBodyProcess.addGeoBody(s, body);
            i++;
            if (flag != 0) {
                break;
            }
        }
        return surfaceBoundedGeoBodyProcess;
    }
}
