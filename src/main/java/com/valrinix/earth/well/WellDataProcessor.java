/*
 * A visitable processor with a no-argument entry point and handlers for arrays of well top lists
 * and of log wells.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.well.log.Well;
import com.valrinix.util.Visitable;

public interface WellDataProcessor extends Visitable {
    void process();

    void processWells(WellTopList[] wellTops);

    void processLogs(Well[] wells);
}
