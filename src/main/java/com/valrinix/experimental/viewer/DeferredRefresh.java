/*
 * Queued by the AbstractItemPanel constructor; when run, it adds the panel's update listener to
 * the panel's context model.
 */
package com.valrinix.experimental.viewer;

class DeferredRefresh implements Runnable {

    final AbstractItemPanel owner;

    DeferredRefresh(AbstractItemPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AbstractItemPanel.accessContextModel(owner).addListener(AbstractItemPanel.accessUpdateListener(owner));
    }
}
