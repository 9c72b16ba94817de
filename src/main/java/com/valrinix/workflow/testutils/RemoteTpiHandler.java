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
 * Provides a process with a single TRemotePI activity and a view panel
 * with a single JLabel in it, which can be inspected via
 * getProcessDataEntryPanel().getComponent(0)
 */
public class RemoteTpiHandler implements ProcessHost {
		private static String label = xorDecode(toXorChars(""));
		@Override
		public List buildProcess() {
    	
			return Arrays.asList( new HelperProcesses2$TRemotePI[] { 
					new HelperProcesses2$TRemotePI()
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

		public HelperProcesses2$TRemotePBMemento getMemento() throws SerialisationException {
			HelperProcesses2$TRemotePBMemento tpbm =  (HelperProcesses2$TRemotePBMemento) Memento.getForInstance(this, HelperProcesses2$TRemotePBMemento.class);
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
    resultx[0] = (char)(resultx[0] ^ 52);
  return resultx;
}
/**
* Decodes an array of xored chars into an interned String.
**/
private static String xorDecode(char[] resultx)
{
  for (int i=0,n=resultx.length; i<n; ++i)
  resultx[i] = (char)(resultx[i] ^ 
    (i % 5 == 0 ? 8 :
    (i % 5 == 1 ? 34 :
    (i % 5 == 2 ? 69 :
    (i % 5 == 3 ? 99 :
52)))));
  return new String(resultx).intern();
}

}
