/*
 * A slider whose background starts as the Color held in the model's default setting. It registers
 * a BackgroundSyncListener, built around this slider, on that setting so the listener hears of
 * each change.
 */
package com.valrinix.util.ui;

import java.awt.Color;

import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

class ColorSlider extends JSlider {

    /**
     * Created during field initialisation, which runs before the constructor body, so it already
     * exists when it is registered.
     */
    private ChangeListener listener = new BackgroundSyncListener(this);
    
    final StyledItem model;
    final ProportionPanel owner;

    ColorSlider(final ProportionPanel proportionPanel, final int orientation, final int min, final int max, final int value, 
            final StyledItem model2) {                    
        super(orientation, min, max, value);
        this.owner = proportionPanel;
        this.model = model2;
        setBackground(
                (Color) model.getDefaultSetting().getValue());
        //noinspection unchecked
        model.getDefaultSetting().addChangeListener(listener);
    }

}
