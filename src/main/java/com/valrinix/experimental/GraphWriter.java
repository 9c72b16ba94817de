/*
 * Walks the child graph nodes of one section and, for each, reads its settings into a DataRequests
 * built from the node's current name, then applies them to the viewer model's data requests.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.DataRequests;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.GraphSettingsStore;

import java.util.Iterator;

import ogdl.IGraph;

public class GraphWriter extends ProjectLoader2 {
	/**
	 * Built once at class load by passing each literal through toChars then xor; entry 0 names the
	 * section, and entries 1 and 2 wrap the path in the error report.
	 */
	private static String[] messages = new String[] { xor(toChars("")), xor(toChars("")), xor(toChars("")) };
	
	public GraphWriter(GraphSettingsStore store) {
		super(store);
	}
	
	public void writeAll(SeismicViewerModel model) {
		// Nothing is read when the section cannot be opened; when it opens, the finally block
		// closes it even if a graph throws.
		if (openSection(messages[0])) {
			try {
				for (Iterator i = getChildNodes().iterator(); i.hasNext();) {
					IGraph graph = (IGraph)i.next();
					
					writeGraph(graph, model);
				}
			} finally {
				closeSection();
			}
		}
	}
	
	private void writeGraph(IGraph graph, SeismicViewerModel model) {
		// set the active graph before attempting to get the file path
		applyNode(graph);
		
		String pathReference = getCurrentName();
		
		try {
			// The reads fill the request's fields in a fixed order: setting, seismic unit,
			// dataset, then the three data requests against the model's current value.
			DataRequests requests = new DataRequests(pathReference);
			
			readValue(requests.setting);
			readSeismicUnit(requests.seismicUnit);
			readDataset(requests.dataset);
			readData(requests.dataRequestN, model.getValue());
			readData(requests.dataRequestR, model.getValue());
			readData(requests.dataRequestA, model.getValue());
			
			ModelUtils.apply(requests, model.dataRequests);
		} catch (Exception e) {
			reportError(e, messages[1]+pathReference+messages[2], new Object[0]);
		} finally {
			// closeSection runs for every graph, whether its reads succeeded or failed.
			closeSection();
		}
	}
	
	private static char[] toChars(String s) {
		char[] array = s.toCharArray();
		if (array.length == 1) array[0] ^= 105;
		return array;
	}
	
	private static String xor(char[] chars) {
		for (int n=chars.length, i=0;n>i;i++) chars[i] ^= (i%5)==0 ? 55 : (i%5)==1 ? 24 : (i%5)==2 ? 4 : (i%5)==3 ? 11 : 105;
		return new String(chars).intern();
	}
	
}
