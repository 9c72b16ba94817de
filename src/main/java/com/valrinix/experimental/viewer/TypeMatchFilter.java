/*
 * fj predicate that matches a SeismicPositionModel when its getSource3 is the very VolumeModel
 * given, boxed as a Boolean.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeModel;

import fj.F;

class TypeMatchFilter
    implements F
{

    TypeMatchFilter(BrickRenderer renderer, VolumeModel model)
    {
        owner = renderer;
        type = model;
    }

    public Boolean matches(SeismicPositionModel position)
    {
        // == compares references, so a distinct model that would compare equal does not match.
        return Boolean.valueOf(position.getSource3() == type);
    }

    public Object f(Object obj)
    {
        return matches((SeismicPositionModel)obj);
    }

    final VolumeModel type;
    final BrickRenderer owner;
}
