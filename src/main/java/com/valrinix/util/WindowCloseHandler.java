/*
 * When the frame closes, holds the CacheRegistry class lock while it clears the opener's frame
 * reference and then stops the form panel, so code that locks the same class sees both steps
 * together.
 */
package com.valrinix.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler
  extends WindowAdapter
{
  final DataFormPanel callback;
  final LazyFrameOpener owner;
  
  WindowCloseHandler(LazyFrameOpener owner, DataFormPanel callback)
  {
    this.owner = owner;this.callback = callback;
  }
  
  public void windowClosed(WindowEvent e)
  {
    synchronized (CacheRegistry.class)
    {
      LazyFrameOpener.setFrame(this.owner, null);
      this.callback.stop();
    }

  }
}
