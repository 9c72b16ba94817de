/*
 * A Runnable that, when run, calls ExportableVolumeProduct.export on the product it was built
 * with.
 */
package com.valrinix.experimental.viewer.model.volume;

class CallbackRunner implements Runnable {
    final ExportableVolumeProduct owner;

    CallbackRunner(ExportableVolumeProduct owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ExportableVolumeProduct.export(this.owner);
    }
}
