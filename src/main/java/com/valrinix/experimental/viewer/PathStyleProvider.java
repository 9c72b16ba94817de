package com.valrinix.experimental.viewer;

/** The owner of the grid-to-path function (GridPathFunction) of vertical curves; its run-time switch is off unless set. */
class PathStyleProvider {
    /**
     * One value shared by every instance and thread; as a static int it starts at 0.
     */
    static int debugFlag;
}
