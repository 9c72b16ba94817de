/*
 * Swing action handler that, on each action event, asks the application's license object to
 * activate with a key made from a static string plus the application's title suffix, using the
 * main frame as parent.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationActionListener2 implements ActionListener
{
  final InsightApplication app;
  /**
   * Computed once at class load by passing the literal through toXorChars and then decodeChars.
   */
  private static String lookupKey = decodeChars(toXorChars(""));

  ApplicationActionListener2(InsightApplication app)
  {
    this.app = app;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent)
  {
    InsightApplication.accessLicense(app).
        activateWithOption(lookupKey + InsightApplication.titleSuffix, app.frame, true);
  }

  private static char[] toXorChars(String input)
  {
    final char[] chars = input.toCharArray();
    if(chars.length == 1)
    {
      chars[0] ^= 0x77;
    }
    return chars;
  }

  /**
   * XORs each character in place with a value picked by its index modulo 5 and interns the result.
   */
  private static String decodeChars(char[] chars)
  {
    for (int i = 0, n = chars.length; i < n; i++)
    {
      char x = 0;

      switch(i % 5)
      {
        case 0:
          x = 61;
          break;
        case 1:
          x = 127;
          break;
        case 2:
          x = 44;
          break;
        case 3:
          x = 126;
          break;
        default:
          x = 119;
      }
      chars[i] = (char)(chars[i] ^ x);
    }
    return new String(chars).intern();
  }
}
