/*
 * Each computation takes the normal-size font and derives a copy sized to the owner's current
 * sizeSetting.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.FontSize;

import java.awt.Font;

/**
 * Thunk which derives a Font from the user-configured size.
 */
class FontSizeValue extends Thunk
{
    final UserPreferences owner;

    FontSizeValue(final UserPreferences owner, final String id, final ChangeSource[] deps)
    {
        super(id, deps);
        this.owner = owner;
    }

    protected Font buildFont()
    {
        final Font base = FontSize.NORMAL.getFont();
        // sizeSetting must hold a non-null Integer. For example, 14 gives the normal font's family
        // and style at 14.0 points.
        return base.deriveFont((float) ((Integer) owner.sizeSetting.getValue()).intValue());
    }

    @Override
    protected Object compute()
    {
        return buildFont();
    }
}
