/*
 * A function that takes the wrapped grid at its owner's lineIndex from a list, attaches that
 * wrapper to a progress observable and returns its grid.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

import java.util.List;

class SampleSelector implements F<List<com.valrinix.util.ValueWrapper<Grid2D>>,Grid2D> {
    final com.valrinix.util.ChainedObservable progress;
    final SeriesItem owner;

    SampleSelector(SeriesItem owner,
                   com.valrinix.util.ChainedObservable progress) {
        this.owner = owner;
        this.progress = progress;
    }

    public Grid2D selectSample(List<com.valrinix.util.ValueWrapper<Grid2D>> project) {

        // The enabled value is unboxed, so it must be a non-null Boolean; a disabled owner yields
        // null.
        if(!(Boolean) owner.nameState.enabled.getValue()) return null;
        // An index past the end yields null and attaches nothing: lineIndex 2 with a two-element
        // list returns null.
        if(owner.lineIndex>=project.size()) return null;
        final com.valrinix.util.ValueWrapper<Grid2D> source =
                project.get(owner.lineIndex);
        progress.attachAll(new com.valrinix.util.ChangeSource[]{source});
        return (Grid2D) source.getValue();
    }

    @Override
    public Grid2D f(List<com.valrinix.util.ValueWrapper<Grid2D>> project) {
        return selectSample(project);
    }

}
