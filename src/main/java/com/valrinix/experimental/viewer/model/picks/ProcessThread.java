package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.BatchCallback;

import fj.Effect;

/**
 * Hilo de procesamiento del producto.
 */
class ProcessThread extends Thread {

    /** Indicador de añadir. */
    final boolean append;

    /** Efecto a ejecutar. */
    final Effect effect;

    /** Tarea sobre la que se aplica el efecto. */
    final BatchCallback task;

    /** Producto propietario. */
    final RMOProduct product;

    ProcessThread(final RMOProduct product, boolean append, Effect effect, BatchCallback task) {
        this.product = product;
        this.append = append;
        this.effect = effect;
        this.task = task;
    }

    @Override
    public void run() {
        product.activeFlag.setValueNotify(true);
        if (append) {
            product.busyFlag.setValueNotify(true);
            if (RMOProduct.stopFlag != 0) product.cancelFlag.setValueNotify(true);
        } else
            product.cancelFlag.setValueNotify(true);
        try {
            effect.e(task);
        } finally {
            product.activeFlag.setValueNotify(false);
        }
    }
}
