package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Provides a process containing a single VVPI activity,
 * and provides a viewpanel with a
 * single JLabel in it, which can be inspected via. getProcessDataEntryPanel().getComponent(0)
 */
public class VvpiHandler implements ProcessHost {
		private static String label = xorDecode(toXorChars(""));
		@Override
		public List buildProcess() {
    	
			return Arrays.asList( new HelperProcesses2$VVPI[] { 
					new HelperProcesses2$VVPI()
			});
		}
    
    
		/**
		 * Creates a new panel holding a single label.
		 */
		@Override
		public Container getProcessDataEntryPanel() {
			JPanel jp = new JPanel();
			jp.add(new JLabel( label ));
			return jp;
		}
    
		@Override
		public void processClosing() {
    	
		}

		public HelperProcesses2$VVPBMemento getMemento() throws SerialisationException {
			HelperProcesses2$VVPBMemento tpbm =  (HelperProcesses2$VVPBMemento) Memento.getForInstance(this, HelperProcesses2$VVPBMemento.class);
			return tpbm;
		}

		@Override
		public Memento getMemento_2() throws SerialisationException {
		    return getMemento();
		}
/**
* Flips the first char of a single-char string.
**/
private static char[] toXorChars(String s)
{
  char[] resultx = s.toCharArray();
  if (resultx.length ==  1)
    resultx[0] = (char)(resultx[0] ^ 11);
  return resultx;
}
/**
* Decodes an array of xored chars into an interned String.
**/
private static String xorDecode(char[] resultx)
{
  for (int i=0,n=resultx.length; i<n; ++i)
  resultx[i] = (char)(resultx[i] ^ 
    (i % 5 == 0 ? 58 :
    (i % 5 == 1 ? 96 :
    (i % 5 == 2 ? 80 :
    (i % 5 == 3 ? 61 :
11)))));
  return new String(resultx).intern();
}

}
