/*
 * Runnable that builds the demo viewer window; RecentFilesMenu.main creates the JFrame and queues
 * this with invokeLater. run sets the close operation, installs a File menu holding Open, the
 * clear action and the recent-files submenu, then sizes and shows the frame. The recent menu loads
 * and saves its list under strings[1], trims it to 4 entries on addRecent, and shows dialogs over
 * this frame through a DialogRecentItemHandler. Menu text comes from a static table decoded at
 * class load.
 */
package com.valrinix.viz.captaincook.viewer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

final class ViewerFrameSetup  implements Runnable {
	final JFrame frame;
	
	ViewerFrameSetup(JFrame _frame) {
		frame = _frame;
	}
	
	@Override
	public void run() {
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setJMenuBar(createMenuBar());
        frame.setSize(600, 300);
        frame.setVisible(true);
	}
	
	private JMenuBar createMenuBar() {
		// Passing 4 uses the package-private constructor; the public one defaults to 8 entries.
		RecentFilesMenu recent = new RecentFilesMenu(strings[4], strings[1], 4,
				new DialogRecentItemHandler(this));
		
		JMenuBar menuBar = new JMenuBar();
		
		JMenuItem openItem = new JMenuItem(strings[2]);
		openItem.addActionListener(new OpenFileListener(this,recent));
			
		// The ToolAction supplies both this item's label, strings[3], and its click handler.
		JMenuItem clearRecentAction = new JMenuItem(
				new ClearRecentAction(this,strings[3], recent));
		
		JMenu fileMenu = new JMenu(strings[0]);
		fileMenu.add(openItem);
		fileMenu.add(clearRecentAction);
		fileMenu.add(recent.getMenu());
		

		menuBar.add(fileMenu);
		
		return menuBar;
	}
	
	 private static String[] strings =
	 {
	 		xorToString(
	 		toXorChars("")), xorToString(toXorChars("")) ,
	 			xorToString(toXorChars("")),xorToString(toXorChars("")),
	 			xorToString(toXorChars(""))
	 };


	
	private static char [] toXorChars(String _s) {
		char[] chars = _s.toCharArray();
		if (chars.length == 1) chars[0]^=0x34;
		return chars;
	}

	private static String xorToString(char[] _arr) {
		int cnt_ = _arr.length;
        char[] chars = _arr;
       for(int i_=0; cnt_ > i_; i_++) {
			int scl = ((char)0x12AA); 
			switch(i_ % 5) {
			
			case 0:
				scl = ((char)98);
				break;
			case 1:
				scl = ((char)120);
				break;
			case 2:
				scl = ((char)58);
				break;
			case 3:
				scl = ((char)7);
				break;
			default :
				scl = ((char)52);
			}
			
			
			chars[i_]=((char) (chars[i_]^scl));
		}
		return new String(chars).intern();
	}

}
