/*
 * Public fields for a survey's name, key, data format, index, sample and z ranges and coordinate
 * spec; only the package and subclasses can construct it.
 */
package com.valrinix.earth.project;

import com.valrinix.romulus.core.DataFormat;
import com.valrinix.romulus.core.Spec;

public class SurveyInfo extends ProjectFlags {
    public String name;
    public String key;
    
    public DataFormat extents;
    public int inlineStart,
        inlineEnd,
        crosslineStart,
        crosslineEnd,
        sampleStart,
        sampleEnd,
        zStart,
        zEnd;
    public Spec coordinateSystem;

    protected SurveyInfo() {
    }
}
