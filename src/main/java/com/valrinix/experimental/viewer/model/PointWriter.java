/*
 * Writes the owner's points to a file, one printf call per point, with the X and Y coordinates
 * passed as Integers in that order.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.fileio.FileWriteAction;

import java.awt.geom.Point2D;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

class PointWriter implements FileWriteAction {
	final PointFileModel owner;
PointWriter(PointFileModel owner) {
		super();
		this.owner=owner;
	}
@Override
public void write(FileWriter writer) throws IOException {
		boolean single=FileBasedProduct.initialized;
		PrintWriter out=new PrintWriter(writer);
		// The points come from PointFileModel.pointsOf, so they follow whatever order that method
		// returns.
		Point2D[] points=PointFileModel.pointsOf(owner);
		for (int index=0, limit=points.length;index<limit;index+=1){
			Point2D numbers=points[index];

			// The (int) casts truncate toward zero, so a point at (12.7, -3.9) is written as 12
			// and -3.
			out.printf(
					format,
					Integer.valueOf((int)numbers.getX()), 
					Integer.valueOf((int)numbers.getY())
					  			 );
			if (single) break;
		}
	}
	/**
	 * Built once, when the class loads, and shared by every write; printf gives it two Integer
	 * arguments.
	 */
	private static String format=decodeString(toChars(""));
	/**
	 * A one-character input is XORed with 74 here, and then XORed again inside decodeString.
	 */
	private static char[] toChars(String s){
		char[] chars=s.toCharArray();
		if (chars.length== 1) chars[0]^=(char)74;
		return chars;
	}
	/*
	 * Decodes an obfuscated string
	 */
	private static String decodeString(char [] chars){
		// XORs each char in place with one of five keys picked by index modulo 5, so index 7 uses
		// the key for remainder 2, which is 78; the result is interned.
		for (int index=0, limit=chars.length;index<limit;index+=1){
			int delta;
			switch (index%5){
			case 0:
				delta=61;
				break;
			case 1:
				delta=76;
				break;
			case 2:
				delta=78;
				break;
			case 3:
				delta=111;
				break;
			default:
				delta=74;
			}
			chars[index]=(char)(chars[index]^delta);
		}
		return new String(chars).intern();
	}
}
