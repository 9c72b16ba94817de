/*
 * Builds viewer settings labelled with a sample's string form followed by the reference mode, and
 * binds the settings' locked flag to the owner's grid flag.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ViewerSettings;

import fj.F2;

class LabelBuilder implements F2<ValueWrapper, ReferenceMode, ViewerSettings> {

    final SeismicDisplayConfig owner;

    LabelBuilder(SeismicDisplayConfig owner) {
        this.owner = owner;
    }

    @Override
    public ViewerSettings f(ValueWrapper convertible, ReferenceMode labelMode) {
        NamedSample location = (NamedSample) convertible.getValue();
        // In Relative mode, settings are built only for wrappers already in the owner's curve list
        // and other wrappers yield null; other modes always go on to build settings.
        if (labelMode == ReferenceMode.Relative && !SeismicDisplayConfig.getCurveList(owner).contains(convertible)) {
            return null;
        }
        ViewerSettings result = new ViewerSettings(location.toString() + " " + labelMode.toString());
        result.locked.bind(owner.gridFlag);
        return result;
    }
}
