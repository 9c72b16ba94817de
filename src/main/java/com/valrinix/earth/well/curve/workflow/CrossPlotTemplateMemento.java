/*
 * Holds a serialisable snapshot of a CrossPlotTemplate. refresh copies the originator's settings
 * into plain fields and child mementos, and buildOriginator turns them back into a new template.
 * Field names do not match their sources: zone holds the X column, x the Y column, y the Z column,
 * z the colour column, is3d comes from isLogX, zoneChecked from isLogY, and the two unit fields
 * from getUnit and getTitle.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.Mementos;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class CrossPlotTemplateMemento extends Memento {

    /**
     * Normal template Memento which is capable of turning itself into a template that can be edited
     * by the builder in order to create the process
     */

    String name;
    WorkflowLatestResultMemento zone;
    WorkflowLatestResultMemento x;
    WorkflowLatestResultMemento y;
    WorkflowLatestResultMemento z;
    boolean is3d;
    boolean zoneChecked;
    double minDepth;
    String minDepthUnit;
    double maxDepth;
    String maxDepthUnit;
    Memento[] lines;

    /**
     * Constructs memento with originator's state.
     *
     * @param target Template, which fields will be converted into the memento
     * @throws com.valrinix.util.serialisation.SerialisationException
     *
     */
    public CrossPlotTemplateMemento(CrossPlotTemplate target) throws SerialisationException {
        // refresh runs right after super, so the fields are filled from the template as soon as
        // the memento is constructed.
        super(target);

        refresh();
    }


    /**
     * Builds originator template from memento
     *
     * @return The template
     */
    @Override
    public CrossPlotTemplate buildOriginator() {
        // A null unit falls back to the current UnitSettings unit; the field itself is assigned,
        // so later builds from this memento keep that unit.
        if (this.minDepthUnit == null) {
            minDepthUnit = UnitSettings.getInstance().getUnit().toString();
        }


        if (this.maxDepthUnit == null) {
            maxDepthUnit = UnitSettings.getInstance().getUnit().toString();
        }

        // Each null column memento becomes a null column in the new template, and the line
        // mementos are turned back into series objects through Mementos.
        return new CrossPlotTemplate(name,
                zone != null ? zone.buildOriginator() : null,
                x != null ? x.buildOriginator() : null,
                y != null ? y.buildOriginator() : null,
                z != null ? z.buildOriginator() : null,
                is3d,
                zoneChecked,
                minDepth,
                minDepthUnit,
                maxDepth,
                maxDepthUnit,
                Mementos.mementosToOriginators(lines)
        );
    }

    /**
     * Refreshes content of the memento from its originator
     *
     * @throws com.valrinix.util.serialisation.SerialisationException
     */
    @Override
    public void refresh() throws SerialisationException {
        CrossPlotTemplate template = (CrossPlotTemplate) getOriginator();
        // Without an originator every field is left unchanged.
        if (template == null) {
            return;
        }

        this.name = template.getName();

        // A null column leaves its field as it was, so an earlier memento for that column stays in
        // place.
        if (template.getXColumn() != null) {
            this.zone = template.getXColumn().createMemento();
        }

        if (template.getYColumn() != null) {
            this.x = template.getYColumn().createMemento();
        }


        if (template.getZColumn() != null) {
            this.y = template.getZColumn().createMemento();
        }


        if (template.getColourColumn() != null) {
            this.z = template.getColourColumn().createMemento();
        }

        this.is3d = template.isLogX();
        this.zoneChecked = template.isLogY();

        this.minDepth = template.getMinValue();
        this.maxDepth = template.getMaxValue();

        this.minDepthUnit = template.getUnit();
        this.maxDepthUnit = template.getTitle();

        // Series segments are stored as an array of mementos built from the template's list.
        this.lines = Mementos.listToMementos(template.getSeries());
    }
}
