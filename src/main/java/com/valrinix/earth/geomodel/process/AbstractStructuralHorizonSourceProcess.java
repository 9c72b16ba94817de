/*
 * Base workflow step that produces one StructuralHorizonSource from a model selection and a
 * horizon data panel that a subclass supplies. The constructor creates a tree-selection node
 * restricted to GeoModellingConstants.modelKey. buildProcess takes the selected model from that
 * node and the property map from the data panel. getProcessDataEntryPanel stacks both in a new
 * form on each call. The panel itself is created once by createPanel and then reused.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.workflow.GeoModellingConstants;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;

public abstract class AbstractStructuralHorizonSourceProcess extends AbstractWorkflow {

	private WorkflowPanel workflow;
	AbstractHorizonDataPanel panel;
	private static String formSpec = decodeString(toScrambledChars(""));

	public AbstractStructuralHorizonSourceProcess(WorkflowCaretaker caretaker) {
		super(caretaker);
		workflow = new TreeSelectionHandler2(getWorkflowCareTaker(), getParentWorkflow(), Collections.singleton(GeoModellingConstants.modelKey)).createNode(GeoModellingConstants.modelKey);
	}

	@Override
	public List buildProcess() {
		// Any exception thrown by the panel's buildPropertyMap propagates from here, so invalid
		// input yields no source at all.
		PropertyMap2 pm = getPanel().createPropertyMap();
		StructuralHorizonSource src = new StructuralHorizonSource();
		src.setName(pm.getName());
		src.setProperty(pm);
		src.setModelSource(getWorkflow().getSelection());
		return Collections.singletonList(src);
	}

	@Override
	public Container getProcessDataEntryPanel() {
		FormLayout layout = new FormLayout(formSpec);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		// Each call builds a new form around the same node and panel instances, and Swing's add
		// moves them out of any form built earlier.
		builder.append(getWorkflow());
		builder.append(getPanel());
		return builder.getPanel();
	}

	WorkflowPanel getWorkflow() {
		return workflow;
	}

	AbstractHorizonDataPanel getPanel() {
		if (panel == null) {
			panel = createPanel();
		}
		return panel;
	}
	
	abstract AbstractHorizonDataPanel createPanel();

	public void setPropertyMap(PropertyMap2 pm) {
		getPanel().loadPropertyMap(pm);
	}

	PropertyMap2 getPropertyMap() {
		return getPanel().createPropertyMap();
	}

	/**
	 * Only a one-character input is changed, by XOR with a fixed constant. Longer inputs come back
	 * unchanged.
	 */
	private static char[] toScrambledChars(String s)
	{
	    char[] data = s.toCharArray();
	    if (data.length ==  1)
	      data[0] = ((char)(data[0] ^ 0x46));
	    return data;
	}

	// Reverses the XOR scrambling of string constants.
	private static String decodeString(char[] scrambledChars)
	{
	    for (int i = 0; i < scrambledChars.length; i++)
	      scrambledChars[i] = ((char)(scrambledChars[i] ^ "?XL\013F".charAt(i % 5)));
	    return new String(scrambledChars).intern();
	}
}
