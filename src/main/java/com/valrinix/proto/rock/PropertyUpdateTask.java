/*
 * Runnable that reads the top depth, bottom depth and their unit from a DepthIntervalPanel,
 * converts both depths as measured depth into metric units, and sets them as the depth range of
 * the panel's well.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

class PropertyUpdateTask implements Runnable {
    final DepthIntervalPanel target;

    PropertyUpdateTask(DepthIntervalPanel target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Panel values are read when run executes, not when the task is constructed.
        DepthIntervalPanel.getWell(target)
                .setDepthRange(
                        UnitSystem.METRIC.convertFromUnit(PropertyType.MD, DepthIntervalPanel.getTopDepth(target), DepthIntervalPanel.getUnit(target)),
                        UnitSystem.METRIC.convertFromUnit(PropertyType.MD, DepthIntervalPanel.getBottomDepth(target), DepthIntervalPanel.getUnit(target)));
    }
}
