/*
 * Receives text lines from a launch thread and queues each one as an AppendOutputTask on the Swing
 * event thread. The text pane is therefore changed only from that thread, one line at a time, in
 * the order received.
 */
package com.valrinix.launcher;

import com.valrinix.util.StringCallback;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

class OutputRedirector
  implements StringCallback
{
  final JTextPane pane;
  final LaunchController owner;
  
  OutputRedirector(LaunchController launchController, JTextPane output)
  {
    owner = launchController;
    pane = output;
  }
  

  @Override
  public void accept(String text)
  {
    SwingUtilities.invokeLater(new AppendOutputTask(this, text));
  }
}
