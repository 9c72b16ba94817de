/*
 * Recomputes its ComparisonVolumeProduct on every change event; the event itself is not read.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SourceChangeListener implements ChangeListener {
        final ComparisonVolumeProduct product;

        SourceChangeListener(ComparisonVolumeProduct product) {
            this.product = product;
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            ComparisonVolumeProduct.recompute(product);
        }
    }
