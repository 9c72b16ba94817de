/*
 * Runnable counterpart of RepaintOnChange: running it reloads the owning dataset.
 */
package com.valrinix.viz;

class RepaintRunnable implements Runnable {
    final ListBackedDataset owner;

    RepaintRunnable(ListBackedDataset owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reload();
    }
}
