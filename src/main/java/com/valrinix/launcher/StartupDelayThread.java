/*
 * Waits three seconds on its own thread, then sets the stacks button text of the owning listener's
 * window to a stored status string. After that it queues a TextSaver on the Swing event thread. An
 * interrupt during the wait is ignored and only ends the wait early.
 */
package com.valrinix.launcher;

import javax.swing.SwingUtilities;

class StartupDelayThread
  extends Thread
{
  /**
   * Computed once at class load and shared by every instance.
   */
  private static String statusText = decodeString(decodeChars(""));
  final StackRequestListener owner;
  
  StartupDelayThread(StackRequestListener wl)
  {
    super();
    owner = wl;
  }
  


  @Override
  public void run()
  {
    try
    {
      Thread.sleep(3000L);
    } catch (InterruptedException e) {}
    LauncherWindow.getStacksButton(owner.owner).setText(statusText);
    SwingUtilities.invokeLater(new TextSaver(this));
  }
  

  /**
   * A one-character input is XORed here with the fifth key value and again with the first in
   * decodeString; longer inputs pass through unchanged.
   */
  private static char[] decodeChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length ==  1) cs[0] = ((char)(cs[0] ^ 'j'));
    return cs;
  }
  
  // XORs each character with a five-character repeating key.
  private static String decodeString(char[] cs) {
    char[] out = cs;
    for (int i = 0; i < (cs = out).length; i++)
    {
      switch (i % 5)
      {
      case 0:  out[i] = ((char)(out[i] ^ 'z'));
        continue;
      case 1:  out[i] = ((char)(out[i] ^ '%'));
        continue;
      case 2:  out[i] = ((char)(out[i] ^ '^'));
        continue;
      case 3:  out[i] = ((char)(out[i] ^ '6'));
        continue;
      default:  out[i] = ((char)(out[i] ^ 'j'));
      }
      
    }
    

    return new String(out).intern();
  }
}
