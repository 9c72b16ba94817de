/*
 * Mutable public record of a survey's name, id, inline, crossline and sample ranges, three grid
 * corners, and string-keyed maps; SurveyFiles.importSurvey passes it to
 * ProjectLoader.buildProject.
 */
package com.valrinix.earth.project;

import java.util.HashMap;
import java.util.Map;

public class SurveyDefinition extends ProjectFlags {

    public String name;
    public String surveyId;
    public int inlineStart, inlineEnd;
    public int crosslineStart, crosslineEnd;
    public int sampleCount;

    public GridPoint origin, xAxisEnd, yAxisEnd;

    public final Map<String, Track> inlineMap = new HashMap<>();
    public final Map crosslineMap = new HashMap();
    public final Map pointMap = new HashMap();
    public final Map lineMap = new HashMap();
    public final Map<String, LocationGroup> attributeMap = new HashMap<>();

}
