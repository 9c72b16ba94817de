/*
 * Mutable record of a survey's name, label, note, data format, inline and crossline ranges and
 * sample count.
 */
package com.valrinix.earth.project;

import com.valrinix.romulus.core.DataFormat;

public class SurveyProperties extends ProjectFlags {

    public String name;
    public String label;
    public String note;
    
    public DataFormat extents;
    
    public int inlineStart, inlineEnd;
    public int crosslineStart,crosslineEnd;
    public int sampleCount;

}
