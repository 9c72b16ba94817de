/*
 * Handler for the Open menu item. It asks FileDialogs for a file, passing strings[0] and
 * strings[1], the viewer frame as parent, and a filter array whose single element is null. A
 * chosen file's absolute path goes to addRecent, which moves it to the front, trims the list and
 * saves it. A null result leaves the list unchanged.
 */
package com.valrinix.viz.captaincook.viewer;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OpenFileListener implements ActionListener {
	final ViewerFrameSetup frame;
	final RecentFilesMenu menu;
	
	OpenFileListener(ViewerFrameSetup _owner, RecentFilesMenu _menu) {
		frame=_owner;
		menu=_menu;
	}
	
	 
	@Override
	  public void actionPerformed(ActionEvent e) {
		// Show a file dialog to choose a file and add it to the recent list
		File file = FileDialogs.chooseOpenFile(strings[0],
				strings[1], frame.frame,
				new FileNameFilter[] { null });

		if (file != null) {

			menu.addRecent(file.getAbsolutePath());
	
		}	
	}
	
	 private static String[] strings =
	 {
	 		xorToString(
	 		toXorChars("")), xorToString(toXorChars("")) 
	 };


	
	/**
	 * Single-character strings get an extra XOR with 0x15 before the index-keyed pass in
	 * xorToString.
	 */
	private static char [] toXorChars(String _s) {
		char[] chars = _s.toCharArray();
		if (chars.length == 1) chars[0]^=0x15;
		return chars;
	}

	private static String xorToString(char[] _arr) {
		int cnt_ = _arr.length;
        char[] chars = _arr;
       for(int i_=0; cnt_ > i_; i_++) {
			int scl = ((char)0x12AA); 
			switch(i_ % 5) {
			
			case 0:
				scl = ((char)3);
				break;
			case 1:
				scl = ((char)43);
				break;
			case 2:
				scl = ((char)94);
				break;
			case 3:
				scl = ((char)13);
				break;
			default :
				scl = ((char)21);
			}
			
			
			chars[i_]=((char) (chars[i_]^scl));
		}
		return new String(chars).intern();
	}

}
