/*
 * Combo box list renderer whose foreground color is read from the combo box on every call, so list
 * entries follow the combo's current text color. The owning dialog is only stored.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboColorRenderer extends BasicComboBoxRenderer
{

    final JComboBox combo;
    final HorizonPropertyDialog owner;

    ComboColorRenderer(final HorizonPropertyDialog owner, final JComboBox combo)
    {

        super();
        this.owner = owner;
        this.combo = combo;
    }


    @Override
    public Color getForeground()
    {

        return combo.getForeground();
    }


}
