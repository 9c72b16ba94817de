/*
 * Adapts AWT action events to an ActionHost: every event calls the host's performAction, and the
 * event's details are ignored.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {

    final ActionHost target;

    ActionForwarder(ActionHost forwardTarget) {
        super();
        this.target = forwardTarget;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        target.performAction();
    }
}
