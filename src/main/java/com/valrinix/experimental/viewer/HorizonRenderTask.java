/*
 * Captures a horizon model, four line segments and a scale so that the call to updatePolygon can
 * run later, for example on another thread or event queue. All fields are final, so the polygon is
 * rebuilt from the values given at construction, not from their state when run executes.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.util.math.LineSegment2;

class HorizonRenderTask implements Runnable {

    final AbstractHorizonModel horizon;
    final LineSegment2 arg1;
    final LineSegment2 arg2;
    final LineSegment2 arg3;
    final LineSegment2 arg4;
    final float scale;
    final HorizonPickingTool owner;

    HorizonRenderTask(HorizonPickingTool owner, AbstractHorizonModel horizon,
        LineSegment2 arg1, LineSegment2 arg2, LineSegment2 arg3,
        LineSegment2 arg4, float scale) {
        this.owner = owner;
        this.horizon = horizon;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.scale = scale;
    }

    @Override
    public void run() {
        horizon.updatePolygon(arg1, arg2, arg3, arg4, scale);
    }

}
