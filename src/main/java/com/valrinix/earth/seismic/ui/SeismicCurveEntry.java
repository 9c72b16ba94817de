/*
 * Pairs a SeismicSourceSettings with the TrackModel whose first item is the displayed curve. Every
 * constructor builds a fresh settings object through the six-argument SeismicSourceSettings
 * constructor, so null values get defaults there. The TrackModel reference is shared, not copied.
 * copyFrom writes into the existing settings object in place and takes over the other entry's
 * track.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.earth.curve.ui.CurveModel;
import com.valrinix.earth.curve.ui.TrackModel;

import java.io.File;

import org.apache.commons.lang.builder.EqualsBuilder;

public class SeismicCurveEntry {

    /** Not null **/
    public SeismicSourceSettings settings;

    public TrackModel curve;

    /**
     * c and c.settings must be non-null; c.settings.sampleInterval is not passed on and is reset
     * by the settings constructor.
     */
    public SeismicCurveEntry(SeismicCurveEntry c) {
        this(c.settings.file, c.settings.wavelet, c.settings.frequency, c.settings.offset, c.settings.phase, c.settings.amplitude, c.curve);
    }

    public SeismicCurveEntry(SeismicSourceSettings settings_, TrackModel curve_) {
        this(settings_.file, settings_.wavelet, settings_.frequency, settings_.offset, settings_.phase, settings_.amplitude, curve_);
    }

    public SeismicCurveEntry(File file, WaveletType wavelet, Double frequency, Double offset, Double phase, Double amplitude,
            TrackModel curve_) {
        settings = new SeismicSourceSettings(file, wavelet, frequency, offset, phase, amplitude);
        curve = curve_;
    }

    public void copyFrom(SeismicCurveEntry c) {
        settings.copyFrom(c.settings);
        curve = c.curve;
    }

    /**
     * Casts the track's first item to CurveModel; an empty item list or an item of another type
     * fails at runtime.
     */
    public CurveModel getCurveItem() {
        return (CurveModel) curve.getItems().get(0);
    }

    @Override
    public boolean equals(Object that) {
        // Compares settings and curve by reflection; each field is compared with its own equals.
        return EqualsBuilder.reflectionEquals(this, that);
    }

    @Override
    public String toString() {
        return settings.toString();
    }
}
