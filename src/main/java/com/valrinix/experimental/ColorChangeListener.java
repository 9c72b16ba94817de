/*
 * On each change event, rebuilds a Style from the panel's current colour and selected sample
 * style, with a null middle argument, and applies it to the panel.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SampleStyle;
import com.valrinix.experimental.viewer.model.Style;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorChangeListener
    implements ChangeListener {

    final SampleSelectorPanel owner;

    ColorChangeListener(final SampleSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final ChangeEvent event) {

        //build new sample style
        final SampleStyle selectedStyle = (SampleStyle) SampleSelectorPanel.getSelectedStyle(this.owner).getValue();
        final Color lineColour = (Color) SampleSelectorPanel.getColorProperty(this.owner).getValue();
        // Both values are read when the event fires, so the new style always combines the latest
        // colour with the latest sample style.
        final Style newStyle = new Style(lineColour, null, selectedStyle);

        //apply the new style
        this.owner.applySample(newStyle);

    }
}
