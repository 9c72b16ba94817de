/*
 * Adds one point to the chart cached under the listener's key, passing the model's index in the
 * listener's items, the model's string form, values[0] and values[1].
 */
package com.valrinix;

import com.valrinix.util.ExceptionHandler;

class TaskRunnable implements Runnable {

    final double[] values;
    final DeferredUpdateListener listener;

    TaskRunnable(DeferredUpdateListener listener, double[] values) {
        this.listener = listener;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            ((AnnotatedChart) listener.cache.get(listener.key)).addPoint(
                    listener.items.indexOf(listener.model), listener.model.toString(), values[0], values[1]);
        } catch (Throwable t) {
            // Any failure here goes to the shared handler instead of leaving run, including a
            // missing chart, a null cast result or a values array shorter than two.
            ExceptionHandler.handleError(t);
        }
    }

}
