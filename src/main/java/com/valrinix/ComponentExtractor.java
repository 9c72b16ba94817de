/*
 * Maps a SampleModel to its paramGroup observable, behind the untyped F interface so it can be
 * passed wherever an F is expected.
 */
package com.valrinix;

import com.valrinix.util.Observable2;

import fj.F;

class ComponentExtractor implements F {
    final WellDataModel owner;

    ComponentExtractor(WellDataModel owner) {
        this.owner = owner;
    }

    public Observable2 extract(SampleModel sampleModel) {
        return sampleModel.paramGroup;
    }

    @Override
    public Object f(Object sampleModel) {
        return extract((SampleModel) sampleModel);
    }

}
