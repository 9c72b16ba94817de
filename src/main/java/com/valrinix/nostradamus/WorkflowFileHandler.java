package com.valrinix.nostradamus;

import com.valrinix.nostradamus.workflow.NostradamusSession;
import com.valrinix.util.fileio.ResourceReader;

import java.io.Reader;

/**
 * Loads a session from the read resource and restarts the controller with it for the given panel.
 */
class WorkflowFileHandler implements ResourceReader {

    final WorkflowPanel context;
    final NostradamusWorkflowController controller;

    WorkflowFileHandler(NostradamusWorkflowController controller, WorkflowPanel context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void read(String fileName, Reader reader) throws Exception {
        NostradamusSession session = NostradamusSession.load(reader, context.getModel());

        controller.restartWith(context, session);
    }
}
