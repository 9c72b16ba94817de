/*
 * Restores a SkippyCanBuilder from a settings store. Inside the outer section it first resolves
 * the workflow URL, either from a stored URL or else from an older file name looked up as a
 * resource. With a URL it loads a CurveFilePanel, then rebuilds, in order, the curve data models,
 * the zone result workflows and an optional zone-parameter workflow from the child nodes. It
 * overwrites the builder's url, urlSet, inputBuilders, inputLists, bindingSource and panel. Every
 * workflow it creates uses the builder's caretaker.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.ZoneParameters;
import com.valrinix.earth.well.log.workflow.ZoneParameterProcess;
import com.valrinix.log.ui.fluid.FluidWorkflowBuilder;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowPanel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import ogdl.IGraph;

class CurveLoader extends DelegatingGraphSource {
	final SkippyCanBuilder workflow;
	public CurveLoader(SkippyCanBuilder workflow,GraphSettingsStore delegate) {
		super(delegate);		
		this.workflow = workflow;
	}
	public void execute() {
		if(openSection(strings[3])) try 
		{
			WorkflowCaretaker ct = workflow.getWorkflowCareTaker();
			int index = 0;
			List nodes = this.getChildNodes();
			// url is reset first, so a section that holds neither key leaves the builder with no
			// URL and skips all the rebuilding below.
			workflow.url = null;
			String urlString = readString(strings[4]);
			index++;
			if (urlString != null) 
			{
				// A stored URL takes precedence and sets urlSet false. The older file name is used
				// only when no URL is stored, and then urlSet is true. A malformed URL string
				// throws before anything below runs.
				workflow.url = new URL(urlString);
				workflow.urlSet = false;
			} 
			else 
			{
				String oldFilename = readString(strings[2]);
				if (oldFilename != null) 
				{
					workflow.url = FluidWorkflowBuilder
							.findResourceUrl(oldFilename);
					workflow.urlSet = true;
				}
				
			}
			if (workflow.url != null) 
			{
				// A panel is built and loaded from the URL before the models are rebuilt. A second
				// panel built at the end becomes workflow.panel.
				CurveFilePanel cfp = new CurveFilePanel(workflow,true);
				cfp.loadUrl(workflow.url);
				
				// Both lists are cleared before they are rebuilt, so a reload keeps no entries
				// from an earlier one.
				workflow.inputBuilders.clear();
				buildCurves(workflow.inputBuilders,workflow.options);
				index++;
				workflow.inputLists.clear();
				buildZoneResults(workflow.inputLists,workflow.options,LogCurve.class);
				// After this third increment index is 3, so the zone-parameter graph, if present,
				// is the fourth child node.
				index++;
				workflow.bindingSource = null;
				if (index < nodes.size()) { // index now 2
					workflow.bindingSource = newZoneWorkflow();
					IGraph zoneRoot = (IGraph)nodes.get(index);
					index++;
					// If runGraphWorkflow reports failure, the zone workflow just built is dropped
					// and bindingSource is left null.
					if (!WellDataHelper.runGraphWorkflow(delegate,zoneRoot,workflow.bindingSource,ZoneParameters.class,ct)) 
					{
						workflow.bindingSource = null;
					}
				}
				workflow.panel = new CurveFilePanel(workflow,true);
			}
		} catch (MalformedURLException e) {
			// an invalid URL leaves the workflow without curves
		} finally {
			closeSection();
		}
	}
	/**
	 * Pairs each child node with the curve at the same position in workflowParser.curves. More
	 * children than parsed curves makes get throw IndexOutOfBoundsException. Each child's name is
	 * the section the data model reads its view settings from.
	 */
	private void buildCurves(List m,WorkflowParser workflowParser) {
		if (openSection(strings[0])) try {
			int index = 0;
			for(Object o: getChildNodes()) {
				IGraph node = (IGraph)o;
				WellCurveParameter curve = (WellCurveParameter)workflowParser.curves.get(index);
				DataEntryPanelSource eps = SkippyCanBuilder.createDataModel(curve);
				String name = node.getName();
				eps.runViewTask(this.delegate, name);
				m.add(eps);
				index++;
			}
		}
		finally
		{
			closeSection();
		}
	}	
	private void buildZoneResults(List m,WorkflowParser workflowParser,Class kind) {
		int i = 0;
		if (openSection(strings[1])) 
		try
		{
			List nodes = getChildNodes();
			WorkflowCaretaker ct = workflow.getWorkflowCareTaker();
			// Each pass calls applyNode(node), asks getChildNodes() again and runs its first
			// element into a new curve workflow of the given kind. Each pass ends with its own
			// closeSection, before the outer one.
			for(Object o1: nodes) 
			{
				IGraph node = (IGraph)o1;
				applyNode(node);
				try
				{
					// A node with no children makes get(0) throw IndexOutOfBoundsException. The
					// inner finally still closes that pass's section.
					node = (IGraph)getChildNodes().get(0);
					WorkflowPanel wp = newCurveWorkflow();
					WellDataHelper.runGraphWorkflow(this.delegate,node,wp,kind,ct);
					m.add(wp);
				}
				finally
				{
					closeSection();
				}
				i++;
			}
		} finally {
			closeSection();
		}
	}
	/**
	 * Builds a root panel in the caretaker's current workflow from the classes in
	 * WellCurveWorkflowClass.instances.
	 */
	private WorkflowPanel newCurveWorkflow() {
		WorkflowCaretaker workflowModel = workflow.getWorkflowCareTaker();
		WorkflowModel wm = workflowModel.getCurrentWorkflow();
		TreeSelectionHandler2 tsh = new TreeSelectionHandler2(
				workflow.getWorkflowCareTaker(), wm, WellCurveWorkflowClass.instances);
		WorkflowPanel root;
		root = tsh.createRoot();
		return root;
	}	
	/**
	 * Unlike newCurveWorkflow, this both stores the new node in workflow.bindingSource and returns
	 * it, so the caller's own assignment stores the same value again.
	 */
	private WorkflowPanel newZoneWorkflow() {
		WorkflowCaretaker workflowModel = workflow.getWorkflowCareTaker();
		WorkflowModel wm = workflowModel.getCurrentWorkflow();
		TreeSelectionHandler2 tsh = new TreeSelectionHandler2(
				workflow.getWorkflowCareTaker(), wm, ZoneParameterProcess.registeredKeys);
		workflow.bindingSource = tsh.createNode(ZoneParameterProcess.parametersKey);		
		return workflow.bindingSource;
	}	
	static private String[] strings =  new String[]{xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars(""))};
	private static char[] toXorChars(String randomString) {
		char[] xorString = randomString.toCharArray();
		if(xorString.length ==  1)
		{
			int $j = 0;
			xorString[$j] = (char)(xorString[$j]^5);
		}
		return xorString;
	}
	private static String xorDecode(char[] cryptic) {
		for(int $j = 0,$s = cryptic.length;$s>$j;++$j) 
		{
			switch($j % 5) 
			{
				case 0: cryptic[$j] ^= 42; break; // '*'
				case 1: cryptic[$j] ^= 39; break; // '\''
				case 2: cryptic[$j] ^= 38; break; // '&'
				case 3: cryptic[$j] ^= 70; break; // 'F'
				default: cryptic[$j] ^= 5; break;
			}
		}
		return new String(cryptic).intern();
	}
}
