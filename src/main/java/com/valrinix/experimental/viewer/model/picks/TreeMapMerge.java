/*
 * A 2D sample whose cells are TreeMaps merged from two samples when read. An absent or empty
 * primary map gives the secondary's cell as it is, and an absent or empty secondary map gives the
 * primary's map. Otherwise a new TreeMap holds both, with primary entries overriding.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.AbstractSample2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import java.util.TreeMap;

/**
 * Une en un árbol los valores de dos muestras 2D. Prioriza los valores de la muestra primaria.
 */
class TreeMapMerge extends AbstractSample2D {

    final UpdatableGenericSample2D primary;

    final UpdatableGenericSample2D secondary;

    final SampleMapMerge owner;

    TreeMapMerge(SampleMapMerge owner, Series firstSequenceAxis, Series secondSequenceAxis,
                 UpdatableGenericSample2D primarySample, UpdatableGenericSample2D secondarySample) {
        super(firstSequenceAxis, secondSequenceAxis);
        this.owner = owner;
        this.primary = primarySample;
        this.secondary = secondarySample;
    }

    public TreeMap getMergedMap(int firstSequenceIndex, int secondSequenceIndex) {
        final TreeMap topMap = (TreeMap) primary.valueAt(firstSequenceIndex, secondSequenceIndex);
        // In this branch the secondary cell is returned even when it is null or empty.
        if (topMap == null || topMap.isEmpty())
            return (TreeMap) secondary.valueAt(firstSequenceIndex, secondSequenceIndex);
        else {
            final TreeMap bottomMap = (TreeMap) secondary.valueAt(firstSequenceIndex, secondSequenceIndex);
            if (bottomMap == null || bottomMap.isEmpty())
                return topMap;
            // A fresh map is built here, so neither sample's stored map is changed. Bottom {1=a,
            // 2=b} and top {2=c} give {1=a, 2=c}.
            final TreeMap mergedMap = new TreeMap(bottomMap);
            mergedMap.putAll(topMap);
            return mergedMap;
        }
    }

    @Override
    public Object valueAt(int firstSequenceIndex, int secondSequenceIndex) {
        return getMergedMap(firstSequenceIndex, secondSequenceIndex);
    }
}
