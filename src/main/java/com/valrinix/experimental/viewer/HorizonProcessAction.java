/*
 * Button handler that runs the horizon processor held in a value wrapper. The processor is asked
 * for a message, and a message is shown as an error against the button, after which the handler
 * normally stops. Otherwise it clears the viewer model's selection, turns the flag off on the
 * referenced horizon, runs the optional callback and starts the processor.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class HorizonProcessAction implements ActionListener {
    final ValueWrapper source2;
    final JButton button;
    final SeismicViewerModel model;
    final ValueWrapper horizonRef;
    final Runnable callback;

    HorizonProcessAction(ValueWrapper source2, JButton button, SeismicViewerModel model, ValueWrapper horizonRef, Runnable callback) {
        this.source2 = source2;
        this.button = button;
        this.model = model;
        this.horizonRef = horizonRef;
        this.callback = callback;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A non-null name is treated as an error message, and null means the processor may go
        // ahead.
        String message = ((HorizonProcessor)this.source2.getValue()).getName();
        if (message != null) {
            ErrorDialogs.showError(this.button, message);
            // Only a nonzero shared revision counter lets the handler continue after the error has
            // been shown.
            if (ViewerFlags.revision == 0) {
                return;
            }
        }

        // The selection is cleared and the horizon flag reset before the processor starts.
        this.model.setSelection((ModelNode)null);
        ViewerPanels.applyFlag((Horizon)this.horizonRef.getValue(), false);
        // The callback is optional, and null skips it.
        if (this.callback != null) {
            this.callback.run();
        }

        ((HorizonProcessor)this.source2.getValue()).start();
    }
}
