package com.valrinix.experimental.viewer.model;

import javax.swing.AbstractAction;

/**
 * A menu action of a viewer action, under the given name.
 */
abstract class NamedAction extends AbstractAction {
    /**
     * The owner is not stored. Only the name reaches the action.
     */
    NamedAction(BaseViewerAction owner, String name) {
        super(name);
    }
}
