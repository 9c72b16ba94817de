/*
 * Maps function keys, on release, to operations of a ProductRunner built over the seismic viewer
 * model; each handled key consumes the event.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.valrinix.experimental.viewer.model.ProductRunner;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

class KeyboardShortcutHandler extends KeyAdapter {
    final SeismicViewerModel model;
    /**
     * Created once per handler in the constructor and shared by all key cases.
     */
    private final ProductRunner keyHandler;
    final BaseViewerPanel owner;

    KeyboardShortcutHandler(BaseViewerPanel arg2, SeismicViewerModel arg3) {
        super();
        this.owner = arg2;
        this.model = arg3;
        this.keyHandler = new ProductRunner(this.model);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // When BaseViewerPanel.verbose is true the cases below fall through: F5 also runs the F6
        // and F7 actions, F6 also runs F7's, and F7 ends with an extra pauseAll.
        boolean b = BaseViewerPanel.verbose;
        switch (e.getKeyCode()) {
            // F4 always stops here, whatever the verbose flag.
            case KeyEvent.VK_F4: {
                keyHandler.pauseAll();
                e.consume();
                break;
            }
            case KeyEvent.VK_F5: {
                keyHandler.collectProducts();
                e.consume();
                if(!b)
                    break;
            }
            case KeyEvent.VK_F6: {
                keyHandler.refreshAll();
                e.consume();
                if(!b)
                    break;
            }
            case KeyEvent.VK_F7: {
                keyHandler.stopAll();
                e.consume();
                if(!b)
                    break;
                keyHandler.pauseAll();
                e.consume();
            }
        }
    }
}
