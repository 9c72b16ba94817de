/*
 * Listener that ignores the incoming event and calls SelectableListModel.fireChanged on its owner,
 * passing itself and -1 for both index arguments.
 */
package com.valrinix.util;

import java.util.EventObject;

class DelegatingChangeListener
        extends AbstractEventListener {
    final SelectableListModel owner;

    DelegatingChangeListener(SelectableListModel auditTable1) {
        this.owner = auditTable1;
    }


    @Override
    public void handleEvent(EventObject eventObject) {
        SelectableListModel.fireChanged(this.owner, this, -1, -1);
    }
}
