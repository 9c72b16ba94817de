/*
 * Tool action built with no forwarder; triggering it has no effect.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;

final class NoOpAction2 extends ToolAction {
	NoOpAction2() {
        super((ActionForwarder)null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
