/*
 * A ToolAction that passes its name, description, accelerator and icon to the superclass and does
 * nothing when fired.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

final class NoOpAction extends ToolAction
  {
  NoOpAction(String name, String desc, int acceleratorKey, ImageIcon icon)
    {
    super(name, desc, acceleratorKey, icon);
    }

  @Override
  public void actionPerformed(ActionEvent evt)
    {
    // No action performed.
    }
  }
