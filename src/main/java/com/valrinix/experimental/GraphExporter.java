/*
 * Rebuilds viewer models from stored graph settings. exportGraphs walks the child nodes of an
 * opened section and hands each to exportGraph, which selects that node and locates its data file.
 * It then either loads the matching entry from a database file through loadDocument or creates a
 * fresh model in the destination. It applies visibility, name, seismic type and unit from the node
 * and records any title in the caller's map. A failure in one graph is reported with that graph's
 * name, and each applyNode or successful openSection is paired with closeSection in a finally
 * block.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.HeaderInfo;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.UnitSystem;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNameFilter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ogdl.IGraph;

public class GraphExporter extends ProjectLoader2 {

	/**
	 * Maps data files to AccessProjectLoader instances, consulted by loadDocument.
	 */
	private final Map cache = new HashMap();
	/**
	 * Message and key texts, each built at class load through toXorChars and xorDecode; the code
	 * refers to them only by index.
	 */
	private static String[] strings={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	
	public GraphExporter(GraphSettingsStore store) {
		super(store);
	}

	/**
	 * Exports every child graph into the destination model.
	 * @param dest model receiving the graphs
	 * @param graphs viewer model to title map
	 */
	public void exportGraphs(SeismicViewerModel dest, Map graphs) {
		// When the section cannot be opened, nothing is exported and closeSection is not called.
		if(openSection(strings[5])) {
			try {
				Iterator iterator=getChildNodes().iterator();
				do {
					if(!iterator.hasNext()) {
						break;
					}
					IGraph source=(IGraph)iterator.next();
					exportGraph(source, dest, graphs);
				} while(loopGuard==0);
			} finally {
				closeSection();
			}
		}
	}

	/**
	 * Adds a graph to the destination model.
	 * @param source graph to export
	 * @param dest model receiving the graph
	 * @param graphs viewer model to title map
	 */
	public void exportGraph(IGraph source, SeismicViewerModel dest, Map graphs) {
		applyNode(source);
		try {
			File rowView=getFile(strings[4]);
			// With no file for the node, a message naming the graph is shown and the method
			// returns; the finally block still closes the section.
			if(rowView==null) {
				showMessage(strings[3], new Object[] { source.getName() });
				return;
			}
			ViewerModel5 parent;
			if(AccessProjectLoader.isDatabaseFile(rowView)) {
				parent=loadDocument(rowView, source.getName());
				ModelUtils.updateItem(parent, dest.getModels());
				// A nonzero loopGuard discards the loaded model and replaces it with a newly
				// created one.
				if(loopGuard!=0) {
					parent=dest.createModel(rowView);
				}
			} else {
				parent=dest.createModel(rowView);
			}
			// Visibility defaults to true when the node does not set it.
			parent.setVisible(getBoolean(strings[2], true));
			parent.setName(source.getName());
			readEnum(parent.seismicType, SeismicQuantity.values());
			// The current unit name seeds a temporary value so readEnum can override it from
			// HeaderInfo values. If the value ends up empty, the model's metric default unit is
			// used, and the result is copied back to the model's unit.
			ObservableValue unitValue=new ObservableValue(parent.unit.name);
			readEnum(unitValue, HeaderInfo.values());
			if (unitValue.isEmpty()) {
				unitValue.set(parent.defaultUnit(UnitSystem.Metric));
			}
			parent.unit.set(unitValue.get());
			String title=getString(strings[1]);
			// Graphs without a title are left out of the map.
			if(title!=null) {
				graphs.put(parent, title);
			}
		} catch(Exception e) {
			reportError(e, strings[0], new Object[] { source.getName() });
		} finally {
			closeSection();
		}
	}

	private ViewerModel5 loadDocument(File file, String key) throws IOException {
		AccessProjectLoader loader=(AccessProjectLoader)cache.get(file);
		// On a miss, a new loader is built from the absolute path, given this exporter's options
		// and loaded.
		if(loader==null) {
			loader=new AccessProjectLoader(file.getAbsolutePath());
			loader.setOptions(getOptions());
			loader.load();
		}
		Iterator iterator=((List)loader.entries).iterator();
		while(iterator.hasNext()) {
			Labelled label=(Labelled)iterator.next();
			// Calling equals on key means an entry whose label is null simply fails to match.
			if(key.equals(label.getLabel())) {
				ViewerModel5 viewerModel=com.valrinix.experimental.viewer.model.ViewerModel5.fromLabelled(label);
				viewerModel.setFile(file);
				return viewerModel;
			}
			// A nonzero loopGuard ends the search after the first non-matching entry and falls
			// through to the exception.
			if(loopGuard!=0) {
				break;
			}
		}
		// Reached when no entry carries the requested label; the message is formatted with the key
		// and the file's name.
		throw new ValidationException(String.format(strings[6], key, file.getName()));
	}

	public List getFileFilters() {
		// Delegates to loadEntries with three entries of the string table and the single archive
		// filter.
		return loadEntries(strings[7], strings[5], strings[4], new FileNameFilter[] {
				FileNameFilter.ARCHIVE_FILTER_28
		});
	}

	private static String xorDecode(char[] chars) {
		int i, length;
		for(i=0, length=chars.length; i<length; i++) {
			char ch=chars[i];
			int n=ch;
			char c;
			// Uses the same five-value cyclic XOR as DirectoryExporter, but with different key
			// values, and interns the result.
			switch(i%5) {
			case 0:
				c=15;
				break;
			case 1:
				c=2;
				break;
			case 2:
				c=125;
				break;
			case 3:
				c=54;
				break;
			default:
				c=26;
			}
			ch=(char)(n^c);
			chars[i]=ch;
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String value) {
		char[] chars=value.toCharArray();
		// Only a one-character array is altered; other lengths are returned as they are.
		if(chars.length== 1) {
			char ch=chars[0];
			int n=ch^0x1a;
			chars[0]=(char)n;
		}
		return chars;
	}
}
