/*
 * Maps the mouse's horizontal position over a ScaledImagePanel to an image column and asks the
 * panel to show that value.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ProgressMouseAdapter extends MouseAdapter {

    final ScaledImagePanel progressBar;

    ProgressMouseAdapter(ScaledImagePanel scaledimagepanel) {
        super();
        progressBar = scaledimagepanel;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int x = e.getPoint().x;
        // Scales x by image width over panel width, floors it, then adds one; with a panel 200
        // wide and an image 1000 wide, x=50 gives 251.
        int valueX = (int)Math.floor((double)x / (double)progressBar.getWidth() * (double)ScaledImagePanel.getImageWidth(progressBar)) + 1;
        progressBar.showValue(valueX);
    }
}
