/*
 * Appends one line of child-process output to a text pane on the Swing event thread, after echoing
 * it to standard error with a fixed prefix. When the document has reached 1 MiB it first trims the
 * oldest text. It then inserts the line at the end and scrolls toward the new text.
 */
package com.valrinix.launcher;

import javax.swing.text.StyledDocument;

class AppendOutputTask
  implements Runnable
{
  final String text;
  final OutputRedirector owner;
  /**
   * Computed once at class load and shared by every task, so each echoed line starts with the same
   * prefix.
   */
  private static String logPrefix = decodeString(decodeChars(""));
  


  AppendOutputTask(OutputRedirector launcherGUI, String passedText)
  {
    owner = launcherGUI;
    text = passedText;
  }
  

  @Override
  public void run()
  {
    System.err.println(logPrefix + text);
    
    StyledDocument doc = owner.pane.getStyledDocument();
    // Once the output reaches 1 MiB, drop the oldest text to keep it bounded.
    if (doc.getLength() >= 1048576) {
      try
      {
        // Removes enough leading text to leave 1 MiB minus 100 KiB, so trimming happens again only
        // after about another 100 KiB. For example, at length 1,100,000 it removes 1,100,000 −
        // 1,048,576 + 102,400 = 153,824 chars, leaving 946,176.
        doc.remove(0, doc.getLength() - 1048576 + 102400)
          ;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    try
    {
      // Failures are printed and swallowed, so a failed insert does not stop later lines from
      // being appended.
      doc.insertString(doc.getLength(), text + "\n", null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    owner.pane.scrollToReference(text);
  }
  

  private static char[] decodeChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length ==  1) cs[0] = ((char)(cs[0] ^ '8'));
    return cs;
  }
  
  // XORs each character with a five-character repeating key.
  private static String decodeString(char[] cs) {
    char[] out = cs;
    for (int i = 0; i < (cs = out).length; i++)
    {
      switch (i % 5)
      {
      case 0:  out[i] = ((char)(out[i] ^ '\023'));
        continue;
      case 1:  out[i] = ((char)(out[i] ^ 'w'));
        continue;
      case 2:  out[i] = ((char)(out[i] ^ '~'));
        continue;
      case 3:  out[i] = ((char)(out[i] ^ 'j'));
        continue;
      default:  out[i] = ((char)(out[i] ^ '8'));
      }
      
    }
    

    return new String(out).intern();
  }
}
