/*
 * Clears the owner's pressure input selection on every typed key, whatever the key or the current
 * fluid name.
 */
package com.valrinix.earth.well.log.workflow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter extends KeyAdapter
{
    final GassmanFluidSubstitutionProcessBuilder owner;

    KeyTypedAdapter(GassmanFluidSubstitutionProcessBuilder owner)
    {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent ke)
    {
        owner.pressureInput.clearSelection();
    }
}
