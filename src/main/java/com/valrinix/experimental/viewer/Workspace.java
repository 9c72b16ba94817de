package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;

/** The application's open session layout: the axis range the status bar is sized to (null without a session). */
final class Workspace {
    /**
     * A plain field: nothing is told when it is replaced.
     */
    AxisRangeModel layoutModel;
}
