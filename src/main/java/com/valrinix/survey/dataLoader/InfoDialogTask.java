/*
 * Runnable that shows an info dialog with no parent component, holding a label whose static text
 * is built once, when the class loads, by the two char routines below.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.ErrorDialogs;

import javax.swing.JLabel;

class InfoDialogTask implements Runnable {
    final GridPlotDialog owner;
    InfoDialogTask(GridPlotDialog owner) {
      this.owner = owner;
    }
  public void run() {
    ErrorDialogs.showInfo(null, new JLabel(text));
  }
private static String text = xorToString(toXorChars(""));
private static char[] toXorChars(String s)
{
char[] chars = s.toCharArray();
if ( chars.length ==  1 )
{
chars[0] = (char)(chars[0] ^ 31);
}
return chars;
}

private static String xorToString(char[] chars)
{
// XORs each character in place with a key that cycles through five values by position, then
// interns the resulting string.
for ( int i=0, charsLength=chars.length; i<charsLength; i++, chars=chars )
{
char c = chars[i];
int key = (i % 5 == 0 ? 29 : (i % 5 == 1 ? 59 : (i % 5 == 2 ? 26 : (i % 5 == 3 ? 26 : 31))));
chars[i] = (char)(c ^ key);
}
return new String(chars).intern();
}



}
