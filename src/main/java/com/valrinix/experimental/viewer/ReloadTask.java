/*
 * When run, passes the menu request's key, its label and the item's current text to linkItem on
 * the application's undo manager. The text is read at run time, not at construction.
 */
package com.valrinix.experimental.viewer;

class ReloadTask implements Runnable {
    final MenuActionListener request;

    ReloadTask(final MenuActionListener request) {
        this.request = request;
    }

    @Override
    public void run() {
        InsightApplication.accessUndoManager(this.request.application).linkItem(this.request.menuKey, this.request.menuLabel, this.request.menuItem.getText());
    }
}
