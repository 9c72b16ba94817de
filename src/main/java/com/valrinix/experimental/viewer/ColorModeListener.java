/*
 * Ties a color property and a target component to a clip-mode property. When the mode is NONE, the
 * current color is saved, the property is cleared and the component is disabled. Any other mode
 * re-enables the component and may write the saved color back.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.earth.seismic.ui.ClipMode;
import com.valrinix.util.ObservableValue;

class ColorModeListener implements ChangeListener
{
    /**
     * Holds the color seen most recently before a switch to NONE. It starts as the property's
     * value at construction and changes only while the mode is NONE.
     */
    private Color savedColor;
    final ObservableValue colorProperty;
    final ObservableValue modeProperty;

    final JComponent targetComponent;
    final VolumeSettingsPanel2 owner;

    ColorModeListener(VolumeSettingsPanel2 vsp, final ObservableValue c, final ObservableValue m, final JComponent target)
    {
        owner = vsp;
        colorProperty = c;
        modeProperty = m;
        targetComponent = target;
        savedColor = (Color) c.getValue();
    }


    @Override
    public void stateChanged(final ChangeEvent e)
    {
        // The mode value is cast to ClipMode and equals is called on it, so the mode property must
        // hold a non-null ClipMode.
        if (((ClipMode) modeProperty.getValue()).equals(ClipMode.NONE))
        {
            savedColor = (Color) colorProperty.getValue();
            colorProperty.clear();
            targetComponent.setEnabled(false);

            return;
        }

        targetComponent.setEnabled(true);
        // The saved color is written back, with notification, only while the color property
        // reports a value as set; otherwise the property is left alone.
        if (colorProperty.isSet())
            colorProperty.setValueNotify(savedColor);
    }
}
