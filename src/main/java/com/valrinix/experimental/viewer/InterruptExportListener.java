/*
 * Asks for confirmation before interrupting an export thread: the prompt is shown relative to the
 * event's source component, and the thread is interrupted only if the user confirms and it is
 * still alive.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InterruptExportListener implements ActionListener {
    final VolumeExportPanel owner;
    final Thread thread;

    InterruptExportListener(VolumeExportPanel arg1, Thread arg2) {
        this.owner = arg1;
        this.thread = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The confirmation runs first, so the dialog appears even when the thread has already
        // finished; the event source must be a Component.
        if (ErrorDialogs.confirmYesNo(((Component) e.getSource()),
                (Object) actionKey) && this.thread.isAlive()) {
            this.thread.interrupt();
        }
    }

    /**
     * The prompt text is decoded once, during class initialization.
     */
    private static String actionKey = dec( process("") );

  private static char[] process(String s)
    {
      char[]ca=s.toCharArray();
      if(ca.length== 1)ca[0]^='A';
      return ca;
    }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String dec(char[]ca)
    {
      char[] s= ca,
        s1=s,
        s2= s1;
      int l= s2.length;
      for(int i=0;i<(l=l);i++)
        {
          s=s2;
          int di=i;
          char c=s[di];
          s[di]=(char)(c^keyAt(i%5));
        }
      return new String(s2).intern();
    }

  /**
   * Indices outside 0 to 4 return 0, but dec passes only i % 5, which for non-negative i is always
   * 0 to 4.
   */
  private static int keyAt(int i)
    {
      return(i==0)?34:(i==1)?6:(i==2)?94:(i==3)?11:(i==4)?65:0;
    }
}
