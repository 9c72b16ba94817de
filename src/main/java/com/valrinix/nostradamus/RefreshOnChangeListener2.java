/*
 * Change listener that clears the owning log panel's interpolator cache on every change event, so
 * later reads recompute rather than reuse cached values.
 */
package com.valrinix.nostradamus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshOnChangeListener2 implements ChangeListener
{
   final LogPanelBuilder owner;

   RefreshOnChangeListener2(LogPanelBuilder owner)
   {
      this.owner = owner;
   }

   @Override
   public void stateChanged(ChangeEvent e)
   {
      LogPanelBuilder.getInterpolator(this.owner).clearCache();
   }
}
