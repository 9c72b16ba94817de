/*
 * Exports a 3D volume along a polyline to a trace file; subclasses supply the actual trace writing
 * through writeVolume. startExport asks for an output location and a base name, then runs a
 * ProductIntersectionTask for the model under a progress dialog. export checks its inputs, builds
 * the output file name, creates a default trace writer, and passes the volume, path and writer to
 * writeVolume. The chosen location and base name are kept in fields, so export depends on
 * startExport having set them.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.swing.ProgressDialog;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public abstract class VolumeExporter {

	protected static final Logger logger = Logger.getLogger(VolumeExporter.class.getName());

	public VolumeExporter() {
	}

	private File outputDir;

	private String baseName;

	public void startExport(JComponent basePanel, SeismicViewerModel model) {
		outputDir = FileDialogs.chooseOpenFile(strings[6], strings[5], basePanel, new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_46 });
		// If the user cancels either prompt, the method stops here. The field still keeps what the
		// prompt returned, including null.
		if (null == outputDir) return;

		baseName = JOptionPane.showInputDialog(basePanel, strings[8]);
		if (null == baseName) return;

		ProgressDialog.showProgress(basePanel, strings[7], new ProductIntersectionTask(this, model));
	}
	private static String[] strings = new String[] {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
    };

	public void export(Volume3DProduct product, PolylineModel polyline) {
		try {
			// An invalid product, an invalid polyline, a missing path, or a path with fewer than
			// two points all return silently without creating any file.
			if (false == product.isValid()) return;
			if (false == polyline.isValid()) return;
			PolylinePath poly = polyline.getPolyline();
			if (poly == null) return;
			if (poly.getPointsCopy().size() < 2) return;
	
			File outFile = buildOutputFile(product, polyline);
			AbstractRecordWriter writer = TraceFiles.createDefaultWriter(outFile);
			Volume3D vol3d = (Volume3D) product.getCurrentValue();

			// Timing is taken only when FINE logging is on. Otherwise start stays 0 and is never
			// read.
			long start = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0L;
			logger.info(strings[3] + outFile);
			writeVolume(vol3d, poly, writer);
			if (logger.isLoggable(Level.FINE)) {
				// Elapsed nanoseconds times 1e-6 gives milliseconds; for example, 2,500,000 ns
				// prints as 2.5.
				System.err.printf(strings[4], (System.nanoTime() - start) * 1e-6D);
			}
			writer.close();
		} catch (Exception e) {
			// Any exception from creating the file, writing or closing is logged at SEVERE and not
			// rethrown.
			logger.log(Level.SEVERE, strings[2], e);
		}
	}

	protected abstract void writeVolume(Volume3D volume, PolylinePath polyline, AbstractRecordWriter writer);

	protected File buildOutputFile(Volume3DProduct product, PolylineModel polyline) {
	
		String prodTitle = product.getName();
	
		if (prodTitle == null) {
			prodTitle = strings[1];
		}

		// Only the first dot splits the name. For a product named a.b.c, the title is a and the
		// kept extension is .b.c, which is placed after the polyline name.
		int dotIdx = prodTitle.indexOf('.');
		String plinTitle = prodTitle;
		String plinExt = "";
		if (dotIdx >= 0) {
			plinTitle = prodTitle.substring(0, dotIdx);
			plinExt = prodTitle.substring(dotIdx);
		}

		String fileName = baseName + "" + plinTitle + "" + polyline.getName() + plinExt + strings[0];

		// Spaces are stripped before sanitising, so a base name "run 1" contributes "run1".
		fileName = FileUtil.sanitizeFileName(fileName.replaceAll(" ", ""));

		return new File(outputDir, fileName);
	}
	// Decodes the obfuscated string constants.
	private static char[] toXorChars(String input) { 
		char[] chars = input.toCharArray(); 
		if (chars.length == 1) chars[0] ^= 40; 
		return chars; 
	} 
	private static String xorDecode(char[] data) { 
		char[] chars = data; 
		for (int i = 0, len = chars.length; i < len; i++) { 
			int idx = i; 
			char c = chars[idx]; 
			int key; 
			switch (i % 5) { 
			case 0: key = 83; break; 
			case 1: key = 58; break; 
			case 2: key = 24; break; 
			case 3: key = 58; break; 
			default: key = 40; break; 
			} 
			chars[idx] = (char)(c ^ key); 
		} 
		return new String(chars).intern(); 
	} 
}
