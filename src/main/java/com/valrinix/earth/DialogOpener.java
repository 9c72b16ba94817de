/*
 * Opens the triangulator's map dialog on demand. The first run builds a MapCanvas view, wraps it
 * in a scroll pane with a wheel-zoom listener, and stores the view and the dialog back on the
 * Triangulator. Every run then applies the requested modality and shows the dialog.
 */
package com.valrinix.earth;

import com.valrinix.util.ComponentFactory;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

class DialogOpener implements Runnable {

	final Triangulator owner;
	final boolean modal;
	
	DialogOpener(Triangulator owner, boolean modal) {
		this.owner = owner;
		this.modal = modal;
	}
	
		@Override
		public void run() {
			// The dialog is built only once and kept on the owner. Hide-on-close keeps it for
			// reuse, so later runs just show it again.
			if (Triangulator.getDialog(owner) == null) {
				Triangulator.setView(owner, new MapCanvas(owner));
				JScrollPane scroller = new JScrollPane(Triangulator.getView(owner));
				Triangulator.getView(owner).addMouseWheelListener(new ZoomWheelListener(this, scroller));
				Triangulator.setDialog(owner,
					ComponentFactory.buildDialog(null, title, scroller, false));
				Triangulator.getDialog(owner).setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
				Triangulator.getDialog(owner).setLocationRelativeTo(null); // center
			}
			// Modality is set before showing because a modal dialog's setVisible(true) blocks the
			// caller until the dialog is hidden.
			Triangulator.getDialog(owner).setModal(modal);
			Triangulator.getDialog(owner).setVisible(true);
		}
		
		private static String title = xorDecode(toXorChars(""));

	private static char[] toXorChars(String s) {
	    char[] ca = s.toCharArray();
	    if (ca.length == 1) {
	        ca[0] ^= 18;
	    }
	    return ca;
	}
	/**
	 * XORs each character with a key chosen by its index mod 5, then interns the result.
	 */
	private static String xorDecode(char[] encChars) {
	    char[] decChars = new char[encChars.length];
	    for (int i = 0, il = encChars.length; i < il; i++) {
	        int key;
	        switch (i % 5) {
	            case 0:
	                key = 116;
	                break;
	            case 1:
	                key = 57;
	                break;
	            case 2:
	                key = 72;
	                break;
	            case 3:
	                key = 10;
	                break;
	            default:
	                key = 18;
	                break;
	        }
	        decChars[i] = (char) (encChars[i] ^ key);
	    }
	    return new String(decChars).intern();
	}
}
