/*
 * A Runnable that, when run, adds the captured panel together with its text to the owning
 * ChartContainerPanel.
 */
package com.valrinix.util;

import javax.swing.JPanel;

class PanelTask
  implements Runnable
{
  final JPanel panel;
  final String text;
  final ChartContainerPanel owner;

  PanelTask(ChartContainerPanel owner, JPanel panel, String text)
  {
    this.owner = owner;this.panel = panel;this.text = text;
  }
  
  public void run()
  {
    owner.addComponent(this.panel, this.text);
  }
}
