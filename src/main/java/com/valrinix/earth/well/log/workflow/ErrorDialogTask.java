/*
 * Shows a message dialog over a log source panel, with a fixed prefix placed before the given
 * message; being a Runnable, it can be queued to run on the Swing event thread.
 */
package com.valrinix.earth.well.log.workflow;

import javax.swing.JOptionPane;

class ErrorDialogTask implements Runnable
{
  final String message;
  final LogSourcePanel owner;

  ErrorDialogTask( LogSourcePanel owner, String message )
  {
    this.owner = owner;
    this.message= message;
  }

  /**
   * Computed once when the class loads and shared by every task.
   */
  private static String prefix = decodeString( decodeChars( "" ));

  public void run()
  {
    JOptionPane.showMessageDialog( owner, prefix +message );
  }

  private static char[] decodeChars( String str ) {
    char[] chars = str.toCharArray();
    if( chars.length ==  1 ) {
      chars[0] = (char)((int)chars[0] ^ 0x6F);
    }
    return chars;
  }

  private static String decodeString( char[] chars )
  {
    for( int count= 0; count< chars.length; count++ ) {
      int key;
      switch( count % 5 ) {
        case 0:  key = 125; break;
        case 1:  key = 47;  break;
        case 2:  key = 115; break;
        case 3:  key = 11;  break;
        default: key = 111; break;
      }
      chars[count] = (char)( chars[count] ^ key );
    }
    return new String( chars ).intern();
  }
}
