/*
 * Whenever the selection in a MessagePanel's list changes, sets that list's tooltip from the
 * selected message's detail text. Each newline is replaced by one fixed string and the result is
 * wrapped between two others, all three decoded once at class load.
 */
package com.valrinix.util.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TooltipSelectionListener implements ListSelectionListener {
    final MessagePanel owner;

    TooltipSelectionListener(MessagePanel owner) {
      this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent lse)
    {
      Message selectedMessage = (Message)MessagePanel.getList(owner).getSelectedValue();
      // With no selection, or no detail below, the previous tooltip stays unchanged.
      if (selectedMessage == null)
        return;

      String detail = selectedMessage.getDetail();
      if ((detail == null) || (detail.equals("")))
      {
        return;
      }

      String toolTipText = detail.replace("\n", strings[0]);
      toolTipText = strings[1] + toolTipText + strings[2];
      MessagePanel.getList(owner).setToolTipText(toolTipText);
    }
	  
    private static String[] strings;

    static {
		strings = new String[] {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
		};
    	
    }
    
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 103;
        }
        return chars;
    }

    /**
     * XORs each character with one of five values chosen by its index modulo 5, then interns the
     * result.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 18  : (i % 5) == 1 ? 72 : (i % 5) == 2 ? 78  : (i % 5) == 3 ? 49 : 103 ));
        }
        return new String(chars).intern();
    }	    
	  
}
