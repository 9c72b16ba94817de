/*
 * Adapts a frame-filtering step to an fj F3 function over a frame list, a seismic position model
 * and a location box. filter returns an empty list for empty input, and also when a model is given
 * without a box. It returns the input list itself when there is no box or the model has no shape.
 * Otherwise it asks each frame to create a new frame for the model, the box and the owner's
 * translatedTransform value, and it keeps only the non-null results.
 */
package com.valrinix.experimental.viewer;

import fj.F3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;

class LocationFilterFunction implements F3 {

    final SceneViewer owner;
    final AbstractModelController parent;

    LocationFilterFunction(AbstractModelController parent, SceneViewer owner) {
        this.parent = parent;
        this.owner = owner;
    }

    public List filter(List frames, SeismicPositionModel model, LocationBox box) {
        // debugFlag is read once, so a change during the loop does not affect this call.
        boolean b = AbstractModelController.debugFlag;
        if (frames.isEmpty() || model != null && box == null) {
            return Collections.EMPTY_LIST;
        }
        if (box == null || model.shapeProperty.getValue() == null) {
            return frames;
        }
        List<AbstractFrame> result = new ArrayList(frames.size());
        for (AbstractFrame frame : (List<AbstractFrame>) frames) {
            AbstractFrame f = frame.createFrame(model, box, (AxisSpec) owner.translatedTransform.getValue());
            if (f != null) {
                result.add(f);
            }
            // When debugFlag is set, only the first frame is processed, so the result holds at
            // most one frame.
            if (b) {
                break;
            }
        }
        return result;
    }

    @Override
    public Object f(Object first, Object second, Object third) {
        return filter((List) first, (SeismicPositionModel) second, (LocationBox) third);
    }

}
