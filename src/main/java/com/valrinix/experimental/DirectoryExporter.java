/*
 * Writes a section of annotation settings for a seismic viewer model and, when a folder is given,
 * writes each annotation's active files into a subfolder. exportAll opens an outer section, then
 * exportItem opens one nested section per annotation, writes its display bindings and calls
 * copyFiles. Every openSection is matched by a closeSection in a finally block, so sections stay
 * balanced even when writing throws.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class DirectoryExporter extends ModelSerializer {

	/**
	 * Section label, built once at class load by passing the literal through toXorChars and then
	 * decryptToString.
	 */
	private static String labels=decryptToString(toXorChars(""));

	public DirectoryExporter(AbstractWriter writer) {
		super(writer);
	}

	public void exportAll(SeismicViewerModel viewerModel, File folder) {
		openSection(labels);
		try {
			Iterator iterator=viewerModel.annotations.iterator();
			// The loop repeats only while ProjectLoader2.loopGuard is zero; a nonzero value stops
			// it after the first annotation. The return on an exhausted iterator still runs the
			// finally block.
			do {
				if(!iterator.hasNext()) {
					return;
				}
				ViewerModel2 item=(ViewerModel2)iterator.next();
				exportItem(item, folder);
			} while(ProjectLoader2.loopGuard==0);
		} finally {
			closeSection();
		}
	}

	private void exportItem(ViewerModel2 item, File folder) {
		openSection(item.getName());
		try {
			// Fields are written in this fixed order, so reordering these calls changes the layout
			// of the written section.
			writeBooleanBinding(item.visible);
			write(item.getStyle());
			writeBindingToString(item.colour);
			writeValueBinding(item.opacity);
			writeValueBinding(item.lineWidth);
			writeBooleanBinding(item.showLabels);
			writeBooleanBinding(item.showPoints);
			writeBooleanBinding(item.showLines);
			writeBooleanBinding(item.showFill);
			if(folder!=null) {
				copyFiles(item, folder);
			}
		} finally {
			closeSection();
		}
	}

	private void copyFiles(ViewerModel2 item, File folder) {
		List activeFiles=item.getActiveFiles();
		File itemFolder=new File(folder, item.getFolderName());
		try {
			FileUtil.write(itemFolder, new RowWriter(this, activeFiles));
			// The flag is cleared only after the write succeeds. On IOException it stays set and
			// the error is rethrown wrapped in ValidationException.
			item.setModified(false);
		} catch(IOException e) {
			throw new ValidationException(e);
		}
	}

	private static char[] toXorChars(String value) {
		char[] chars=value.toCharArray();
		// Only a one-character array gets this extra XOR; longer or empty input passes through
		// unchanged.
		if(chars.length== 1) {
			char ch=chars[0];
			int n=ch^0x4a;
			chars[0]=(char)n;
		}
		return chars;
	}

	private static String decryptToString(char[] chars) {
		int i, length;
		for(i=0, length=chars.length; i<length; i++) {
			char ch=chars[i];
			int n=ch;
			char c;
			// Each character is XORed with one of five key values picked by its index modulo 5, so
			// index 7 uses the third value. The rebuilt string is interned.
			switch(i%5) {
			case 0:
				c=88;
				break;
			case 1:
				c=115;
				break;
			case 2:
				c=109;
				break;
			case 3:
				c=59;
				break;
			default:
				c=74;
			}
			ch=(char)(n^c);
			chars[i]=ch;
		}
		return new String(chars).intern();
	}
}
