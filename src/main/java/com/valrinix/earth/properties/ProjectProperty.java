/*
 * Presents a Survey2DLine as a property named after the line when it is built. A well's curve is
 * derived by passing the well, this property and the line to WellSeismicCalc.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.curve.WellSeismicCalc;
import com.valrinix.earth.extents.Extent;

import org.jscience.physics.units.Unit;

/**
 * A project can be represented as a property.
 *  
 */
public class ProjectProperty extends AbstractProperty2 {

    /**
     * Set once in the constructor, which calls getName on it, so it cannot be null.
     */
    private final Survey2DLine project;

    public ProjectProperty(Survey2DLine project) {
        this.project = project;
        setName(project.getName());
    }

    /**
     * Returns the project that this ProjectProperty represents.
     */
    public Survey2DLine getProject() {
        return project;
    }

    @Override
    public UniformSampleCurve computeCurve(Well3 well, Unit unit, Extent extents) {
        return WellSeismicCalc.deriveProjectTrace(well, this, project, unit, extents);
    }
}
