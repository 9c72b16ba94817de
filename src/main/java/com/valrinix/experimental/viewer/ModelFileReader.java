/*
 * Reads and writes polyline files. Writing passes the model name and path to an ExportWriter
 * through FileUtil.write, and read and write are aliases for readModel and writePolyline. Both
 * read paths parse the file with a PropertyFileReader and then require its points. If no points
 * were parsed, they throw a ValidationException that names the file. readModel also sets the
 * model's path, either from the file header or from the file's base name.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ModelFileReader {

	private static final String primaryToken;
	private static final String secondaryToken;
	/**
	 * Start of the validation message; the file's string form is appended to it.
	 */
	private static String errorPrefix = decodeString(toXorChars(""));

	public static void writePolyline(String model, PolylinePath polyline, File file) throws IOException {
        FileUtil.write(file, new ExportWriter(model, polyline));
	}

	/** writePolyline, as the polyline dialog calls it. */
	public static void write(String model, PolylinePath polyline, File file) throws IOException {
		writePolyline(model, polyline, file);
	}

	/** readModel, as the polyline import action calls it. */
	public static PolylineModel read(File file) throws IOException {
		return readModel(file);
	}

	public static PolylineModel readModel(File file) throws IOException {
		// No charset is passed to InputStreamReader, so the file is decoded with the platform
		// default.
		BufferedReader fr = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		PropertyFileReader reader = new PropertyFileReader(fr);
		reader.read();
		PolylineModel model = new PolylineModel();
		// With a header and savePending equal to 0, the header names the model. With savePending
		// at 1, the header is replaced by the base name. With no header, the base name is used
		// directly.
		if (reader.header != null) {
			model.setPath(reader.header);
			if(SavePanelBuilder.savePending != 0) {
				model.setPath(FileUtil.baseName(file.getName()));
			}
		} else {
			model.setPath(FileUtil.baseName(file.getName()));
		}
		// Points are checked only after the path is set, so a file without points still throws and
		// the partly built model is dropped.
		if (reader.points == null) {
            throw new ValidationException(errorPrefix + file);
		}
        model.setPolyline(new PolylinePath(reader.points));
		return model;
	}

	/**
	 * Same parse as readModel, but it returns only the path and ignores any header.
	 */
	public static PolylinePath readPolyline(File file) throws IOException {
		BufferedReader fr = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		PropertyFileReader reader = new PropertyFileReader(fr);
		reader.read();
		if (reader.points == null) {
            throw new ValidationException(errorPrefix + file);
		}
        return new PolylinePath(reader.points);
	}

	// Single-character constants carry an extra mask on their only char.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 3;
		}
		return chars;
	}

	// Removes the rotating XOR mask from an encoded constant.
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
        secondaryToken = decodeString(toXorChars(""));
        primaryToken = decodeString(toXorChars(""));
    }
}
