/*
 * File filter that adds a companion-file check to FileNameFilter's test. A file the base test
 * accepts but matchesFile does not match is accepted as is. A matched file also needs a readable
 * file whose name is its absolute path followed by strings[2]. The text comes from a static table
 * that the two XOR helpers decode.
 */
package com.valrinix.viz.captaincook.commonui;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;

import java.io.File;

public class PairedFileFilter extends FileNameFilter {
	public static boolean trackingEnabled;
	
	
	public PairedFileFilter() {
		super(strings[0], new String[] {
			strings[1]
		});		


		// When trackingEnabled is set, each new filter raises the shared Memento.counter.
		if (trackingEnabled) Memento.counter++;
	}

	@Override
	 public boolean accept(File _f) {		
		if (!super.accept(_f)) return false;
		
		if (!matchesFile(_f)) return true;
		
		
		// Example: for /d/a.x, the companion is /d/a.x followed by strings[2]; if that file is
		// missing or unreadable, a.x is hidden.
		String imageName_ = _f.getAbsolutePath()+strings[2];
		
		File imageFile_ = new File(imageName_);
		
		return imageFile_.exists() && imageFile_.canRead();
	}

	 private static String[] strings =
	 {
	 		fromCharsXor(
	 		toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) 
	 };
	 
	private static char [] toCharsXor(String _s) {
		char[] chars = _s.toCharArray();
		if (chars.length == 1) chars[0]^=0x1a;
		return chars;
	}

	private static String fromCharsXor(char[] _arr) {
		int cnt_ = _arr.length;
        char[] chars = _arr;
       for(int i_=0; cnt_ > i_; i_++) {
			int scl = ((char)0x12AA); 
			switch(i_ % 5) {
			
			case 0:
				scl = ((char)64);
				break;
			case 1:
				scl = ((char)5);
				break;
			case 2:
				scl = ((char)32);
				break;
			case 3:
				scl = ((char)70);
				break;
			default :
				scl = ((char)26);
			}
			
			
			chars[i_]=((char) (chars[i_]^scl));
		}
		return new String(chars).intern();
	}
}
