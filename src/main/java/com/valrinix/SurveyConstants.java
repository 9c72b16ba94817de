package com.valrinix;

/**
 * The folders of a project, one for each kind of data it holds.
 */
public enum SurveyConstants {
    /**
     * One constant per folder; the constant's name is its only data.
     */
    base,
    surveys,
    volumes,
    arblines,
    horizons,
    faults,
    culture,
    wells,
    deviations,
    checkshots,
    markers,
    las,
    wavelets,
    rockphysics,
    imaging,
    geoimages,
    sessions,
    screenshots,
    /** The section documents (mutes) the viewer saves. */
    mutes
}
