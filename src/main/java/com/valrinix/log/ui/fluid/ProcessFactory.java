/*
 * Session factory for the fluid workflow: each createSession call returns a new LogBlockingConfig
 * as the session's ValueStore, so sessions never share stored values.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.workflow.SessionFactory;
import com.valrinix.workflow.ValueStore;

class ProcessFactory implements SessionFactory {

    final FluidWorkflowBuilder owner;

    ProcessFactory(FluidWorkflowBuilder owner) {
        this.owner = owner;
    }

    @Override
    public ValueStore createSession() {
        return new LogBlockingConfig();
    }

}
