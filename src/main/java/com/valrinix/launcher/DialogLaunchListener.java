/*
 * Shows a link dialog when the action fires and chooses its content by the model's product id. For
 * the product that matches the first stored string it shows one dialog and, unless
 * DUG_Launcher.earlyExit is set, stops there. Otherwise it shows the general dialog. Both dialogs
 * pass the third string and 450 to LinkFactory.
 */
package com.valrinix.launcher;

import com.valrinix.util.ui.LinkFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogLaunchListener
  implements ActionListener
{
  /**
   * Built once at class load. Index 0 is the product id compared against, 1 and 3 are the
   * alternative second arguments to LinkFactory, and 2 is shared by both dialogs.
   */
  private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
  final LauncherWindow owner;
  

  DialogLaunchListener(LauncherWindow launcherWindow)
  {
    owner = launcherWindow;
  }
  

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (LauncherWindow.getModel(owner).getProductId().equals(strings[0]))
    {
      new LinkFactory(strings[2], strings[3], 450).show();
      if (!DUG_Launcher.earlyExit) {
        return;
      }
    }
    new LinkFactory(strings[2], strings[1], 450).show();
  }
  

  private static char[] decodeChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length ==  1) cs[0] = ((char)(cs[0] ^ ','));
    return cs;
  }
  
  // XORs each character with a five-character repeating key.
  private static String decodeString(char[] cs) {
    char[] out = cs;
    for (int i = 0; i < (cs = out).length; i++)
    {
      switch (i % 5)
      {
      case 0:  out[i] = ((char)(out[i] ^ 'a'));
        continue;
      case 1:  out[i] = ((char)(out[i] ^ '9'));
        continue;
      case 2:  out[i] = ((char)(out[i] ^ '5'));
        continue;
      case 3:  out[i] = ((char)(out[i] ^ 'r'));
        continue;
      default:  out[i] = ((char)(out[i] ^ ','));
      }
      
    }
    

    return new String(out).intern();
  }
}
