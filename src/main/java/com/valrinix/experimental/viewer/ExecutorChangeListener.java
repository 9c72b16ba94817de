/*
 * Turns change events into refresh work on a dedicated executor with one thread, so refreshes run
 * one at a time, in submission order and off the calling thread. A task is queued only when the
 * scene model has refresh enabled or the owner has a refresh requested.
 */
package com.valrinix.experimental.viewer;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.NamedThreadFactory;

class ExecutorChangeListener implements ChangeListener {
	final Executor executor;
	final SceneViewer owner;
	/**
	 * Built once at class load; the same name is given to the thread factory and to its thread
	 * group.
	 */
	private static String threadName = xorDecode(toCharArrayXor(""));

	ExecutorChangeListener(SceneViewer owner) {
		this.owner = owner;
		// A fixed pool of one thread serializes RefreshTask runs; each listener instance creates
		// its own pool.
		executor = Executors.newFixedThreadPool(1, new NamedThreadFactory(threadName,
				true, new ThreadGroup(threadName)));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Both values are cast to Boolean and unboxed, so a null value here throws
		// NullPointerException.
		if ((Boolean) owner.sceneModel.refreshEnabled.getValue()
				|| (Boolean) owner.refreshRequested.getValue())
			executor.execute(new RefreshTask(this));
	}

		
		
		/**
		 * Applies the fixed key only when the input has exactly one character; input of any other
		 * length comes back unchanged.
		 */
		private static char[] toCharArrayXor(String s) { 
			char[] charArray = s.toCharArray(); 
			if (charArray.length == 1) {
				charArray[0] ^= 0x6d; 
			}
		
			return (charArray);
		}
		
		
		/**
		 * XORs each character in place with one of five keys picked by index modulo 5, then
		 * interns the result so equal strings share one instance.
		 */
		private static String xorDecode(char[] charArray) {
			int length = charArray.length;
			int i = 0;
			while (length > i) {
		
				switch (i % 5) {
				case 0:
					charArray[i] ^= 0x36; 
					break;
				case 1:
					charArray[i] ^= 0x6f; 
					break;
				case 2:
					charArray[i] ^= 0x38; 
					break;
				case 3:
					charArray[i] ^= 0x14; 
					break;
				default:
					charArray[i] ^= 0x6d; 
				}
		
				i++;
				length = charArray.length; 
			}
			return (new String(charArray)).intern();
		}
}
