package com.valrinix.earth.well;

import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.util.ui.Message;

import java.util.ArrayList;
import java.util.List;

/** The rules the well editor checks a well's settings against. */
public final class WellRules {

    /** A well needs a name of its own and a well log file. */
    public static final WellRule fundamental = new WellRule() {
        public boolean isSatisfiedBy(WellMeta well) {
            // Satisfied exactly when there are no problems; initialize is passed as false.
            return getProblemsWith(well, false).isEmpty();
        }

        public List getProblemsWith(WellMeta well, boolean initialize) {
            List problems = new ArrayList();
            if (!isValidWellName(well.getName()))
                problems.add(Message.error("The well needs a name"));
            if (well.getWellLogFile() == null)
                problems.add(Message.error("The well needs a well log file"));
            return problems;
        }

        public boolean needsInputFrom(InputRequirement mode) {
            // Needs only the general settings and the LAS input.
            return mode == InputRequirement.GENERAL || mode == InputRequirement.LAS;
        }
    };

    /** Depths given below the mud level need the mud level's depth. */
    public static final WellRule datumMudLevel = new WellRule() {
        public boolean isSatisfiedBy(WellMeta well) {
            return getProblemsWith(well, false).isEmpty();
        }

        public List getProblemsWith(WellMeta well, boolean initialize) {
            List problems = new ArrayList();
            // Checks every datum; a null datum is skipped.
            DepthDatum2[] datums = {well.getLogDatum(), well.getCheckshotDatum(), well.getMarkerDatum(),
                    well.getDeviationMDDatum(), well.getDeviationTVDDatum()};
            for (DepthDatum2 datum : datums) {
                if (datum != null && datum.getReference() == DepthKind.belowMudLevel
                        && well.getReferenceLength(DepthKind.belowMudLevel).doubleValue() == 0) {
                    problems.add(Message.error("Depths below the mud level need the mud level depth"));
                    // One message is enough, however many datums lie below the mud level.
                    break;
                }
            }
            return problems;
        }

        public boolean needsInputFrom(InputRequirement mode) {
            // Needs no input group: it reads only the datums already set.
            return false;
        }
    };

    private WellRules() {
    }

    /** Whether a well has a name of its own: not empty and not the name a new well gets. */
    public static boolean isValidWellName(String name) {
        // Blank or whitespace-only names fail. The default name is compared exactly and untrimmed.
        return name != null && name.trim().length() > 0 && !name.equals(WellMeta.DEFAULT_WELL_NAME);
    }
}
