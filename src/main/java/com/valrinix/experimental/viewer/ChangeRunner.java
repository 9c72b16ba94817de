/*
 * Runnable that, when run, notifies the change listener of the target CurveSet with a null event,
 * so that listener must not depend on the event argument.
 */
package com.valrinix.experimental.viewer;

class ChangeRunner implements Runnable {
    final CurveSet target;

    ChangeRunner(CurveSet curveSet) {
        this.target = curveSet;
    }

    @Override
    public void run() {
        CurveSet.getChangeListener(target).stateChanged(null);
    }

}
