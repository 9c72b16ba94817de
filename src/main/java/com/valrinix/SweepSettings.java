/*
 * Aliases the SeismicSettings observables under the sweep's names; the constructor copies
 * references only, so writing through an alias changes the settings' own node and both sides see
 * the same value.
 */
package com.valrinix;

import com.valrinix.util.ObservableValue;

/**
 * A data set's settings under the names the sweep (SetPositions) sets them by; each is the SeismicSettings
 * field it stands for (the sweep's maxOffset, minAngle and maxAngle are the Vp and Vs ranges, not the settings' own).
 */
public class SweepSettings {
    /**
     * All are final and assigned once from s; a name here says nothing reliable about the setting
     * behind it, so check the constructor's right-hand side.
     */
    public final ObservableValue minFrequency, phaseIndex, scaleValue, gainValue, topValue, bottomValue, leftValue,
        rightValue, colorMode, upperLimit, lowerLimit, minEnabled, maxEnabled, minDisabled, maxDisabled, flagSeven,
        scaleFactor, offsetValue, maxDouble, minDouble, gridStep, lowCut, highCut, maxRange, minRange, angleStep,
        biasValue, trimFlag, normalizeFlag, verboseFlag, maxCount, minCount, windowSize, weights, iterations, maxOffset,
        minOffset, maxAngle, minAngle, maxSteps, minSteps, useDefaults, startIndex, endIndex, stopValue, stepValue,
        restValue, finalValue, firstIndex, secondIndex, firstInput, secondInput;

    /**
     * s must be non-null; its fields are read once here, so nodes later swapped into s are not
     * followed.
     */
    public SweepSettings(SeismicSettings s) {
        minFrequency = s.tracePadding; phaseIndex = s.iterationLimit; scaleValue = s.smoothWidth; gainValue = s.gainFactor;
        topValue = s.noiseLevel; bottomValue = s.peakOffset; leftValue = s.wavelengthScale; rightValue = s.maxOffset;
        colorMode = s.invertPolarity; upperLimit = s.offsetRange; lowerLimit = s.pEnabled; minEnabled = s.rhoEnabled;
        maxEnabled = s.sEnabled; minDisabled = s.vpEnabled; maxDisabled = s.vpvsEnabled; flagSeven = s.vsEnabled;
        scaleFactor = s.vsScale; offsetValue = s.vpScale; maxDouble = s.pMax; minDouble = s.pMin;
        gridStep = s.rhoScale; lowCut = s.sampleInterval; highCut = s.timeWindow; maxRange = s.rhoMax;
        minRange = s.rhoMin; angleStep = s.pScale; biasValue = s.densityScale; trimFlag = s.reverse;
        normalizeFlag = s.normalise; verboseFlag = s.clipEnabled; maxCount = s.sMax; minCount = s.sMin;
        windowSize = s.sScale; weights = s.wavelet; iterations = s.incidenceAngle; maxOffset = s.vpMax;
        minOffset = s.vpMin; maxAngle = s.vsMax; minAngle = s.vsMin; maxSteps = s.vpvsMax;
        // The settings' own angle range is reached as startIndex (maxAngle) and restValue
        // (minAngle).
        minSteps = s.vpvsMin; useDefaults = s.lowerEnabled; startIndex = s.maxAngle; endIndex = s.endOffset;
        stopValue = s.startAngle; stepValue = s.shift; restValue = s.minAngle; finalValue = s.startOffset;
        // firstIndex and secondIndex alias maxTraces and stackCount; firstInput and secondInput
        // alias rawPresets and selectedSet.
        firstIndex = s.maxTraces; secondIndex = s.stackCount; firstInput = s.rawPresets; secondInput = s.selectedSet;
    }
}
