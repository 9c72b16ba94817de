/*
 * Loads polyline models named by graph child nodes into a SeismicViewerModel and applies display
 * settings read from each node. saveAll selects a named node, runs saveGraph on each child node
 * and releases the graph in a finally block. saveGraph applies the node and resolves a file from
 * the node's setting or from a name-derived file beside loadedFile. It then refreshes the existing
 * polyline or reads and registers a new model. Setting keys and message texts come from the
 * strings table.
 */
package com.valrinix.experimental;

import java.io.File;
import java.util.Iterator;

import com.valrinix.experimental.viewer.ModelFileReader;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import ogdl.IGraph;

public class GraphFileSaver extends DelegatingGraphSource {

	/**
	 * Built once at class load. Index 0 names the node saveAll selects, 6 the file setting, and 2,
	 * 1 and 5 the visible, colour and thickness settings; 4 with 3 or 7 frames the messages.
	 */
	private static String[] strings = {xorToString(xorToChars("")), xorToString(xorToChars("")), 
		xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), 
		xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))};
	public GraphFileSaver(GraphSettingsStore parent) {
		super(parent);
	}

	@SuppressWarnings("unchecked")
	public void saveAll(SeismicViewerModel viewer, File loadedFile) {
		final int n = ProjectLoader2.loopGuard;
		if (selectNamed(strings[0])) {
			try {
				for (Iterator iter = getChildNodes().iterator(); iter.hasNext();){
					saveGraph((IGraph)iter.next(), viewer, loadedFile);
					if (n!=0) break;
				}
			} finally {
				releaseGraph();
			}
		}
	}

	public void saveGraph(IGraph target, SeismicViewerModel viewer, File loadedFile) {
		applyNode(target);
		final String name = getCurrentName();
		try {
			PolylineModel model;
			// A file setting on the node wins; otherwise the model's name with its extension is
			// looked up under loadedFile and kept only if it exists.
			File file = getFile(strings[6]);
			if (file==null) {
				file = new File(loadedFile, PolylineModel.withExtension(name));
				file = file.exists() ? file : null;
			}
			model = (PolylineModel)viewer.getPolylines().find(name, ViewerItem.DEFAULT_KIND);
			if (model!=null) {
				// an existing model keeps its line when no file is found
				if (file!=null)
					model.setPolyline(ModelFileReader.readPolyline(file));
			} else {
				// A name with neither an existing model nor a file is reported and skipped; the
				// finally block still releases the graph.
				if (file==null) {
					showMessage(strings[4]+name+strings[3], new Object[0]);
					return;
				}
				model = ModelFileReader.readModel(file);
				ModelUtils.updateItem(model, viewer.getPolylines());
			}
			// Every handled model is disabled; visibility defaults to true, and colour and
			// thickness fall back to the model's current values.
			model.setEnabled(false);
			model.setVisible(getBoolean(strings[2], true));
			model.setLineColour(getColor(strings[1], model.getLineColour()));
			model.setLineThickness(getDouble(strings[5], model.getLineThickness()));
		} catch (Exception e) {
			// Any failure while reading or applying is reported with the model name instead of
			// being thrown.
			reportError(e, strings[4]+name+strings[7], new Object[0]);
		} finally {
			releaseGraph();
		}
	}

	// decodes an obfuscated string constant
	private static char[] xorToChars(String pass){
		final char binchrs[] = pass.toCharArray();
		// A one-character input gets an extra XOR before xorToString applies the rotating key.
		if (binchrs.length== 1) binchrs[0] ^= (char)0x45;
		return binchrs;
	}
	private static String xorToString(char bincode[]){
		final int varargs[] = new int[]{62, 81, 25, 84, 69};
		for (int varbyte = 0; varbyte < bincode.length; varbyte++)
			bincode[varbyte] ^= varargs[varbyte % 5];
		return (new String(bincode)).intern();
	}
}
