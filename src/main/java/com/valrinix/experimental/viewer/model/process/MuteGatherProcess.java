package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.ValueWrapper;

public class MuteGatherProcess
        extends ViewerProcessBase {

    // Static data (nothing here)

    // Instance data (nothing here)
    /** The muted gathers' product (stackOutput), as the session loader publishes it. */
    public final ValueWrapper output = this.stackOutput;

    @Override
    public ProcessType getSettings() {
        return ProcessType.MuteGathers;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public ValueWrapper getSource() {
        return this.stackOutput;
    }
}
