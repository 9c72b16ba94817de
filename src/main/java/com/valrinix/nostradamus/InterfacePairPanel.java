/*
 * Lets the user pick lithology labels in two side-by-side lists and turns each selected left/right
 * combination into an interface process added to the mixing workflow. populateLists fills both
 * lists from the controller's process lists, skips labels already present and selects newly added
 * ones. reloadWorkflow runs the workflow, builds the selected pairs, and runs it again if any
 * pairs were added. Both lists are created lazily, but their models exist from construction. The
 * static CrossplotPanel.singleIteration flag limits each loop to its first item.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.process.InterfaceSource;
import com.valrinix.earth.medium.process.InterfaceSourceBuilder;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.nostradamus.workflow.WorkflowCategory;
import com.valrinix.util.math.NumArrays;
import com.valrinix.workflow.Step;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang.ArrayUtils;

public class InterfacePairPanel extends JPanel {

	/**
	 * Passed to createSelector for both sides of every pair, secondary elastic first and elastic
	 * second.
	 */
	private static final WorkflowClass[] workflowTypes = new WorkflowClass[] { WorkflowKeys.secondaryElasticKey, WorkflowKeys.elasticKey };
	private final MixingWorkflowController controller;

	private JList leftList;
	private JList rightList;

	private final DefaultListModel leftModel = new DefaultListModel();
	private final DefaultListModel rightModel = new DefaultListModel();
	
	public InterfacePairPanel(MixingWorkflowController controller) {
		this.controller = controller;
		
		// The layout's column spec and every caption come from the strings table at the end of the
		// class.
		FormLayout layout = new FormLayout(strings[3]);
		setLayout(layout);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		builder.setDefaultDialogBorder();
		builder.appendSeparator(strings[5]);
		builder.append(strings[6]);
		builder.append(strings[4]);
		// The new row holds the two scrolled lists side by side, and the add button on the next
		// line spans three columns.
		builder.appendRow(strings[2]);
		builder.append(new JScrollPane(getLeftList()));
		builder.append(new JScrollPane(getRightList()));
		builder.nextLine();
		builder.append(createAddButton(), 3);
	}

	private JButton createAddButton() {
		// The button's action is a RefreshAction2 bound to this panel, with the A key as its
		// character and no icon.
		return new JButton(new RefreshAction2(this, strings[1], strings[0], KeyEvent.VK_A, null));
	}

	private JList getLeftList() {
		if (leftList == null) leftList = new JList(leftModel);
		return leftList;
	}

	private JList getRightList() {
		if (rightList == null) rightList = new JList(rightModel);
		return rightList;
	}

	void reloadWorkflow() {
		// The workflow runs once before pairs are created, and createSelectedPairs runs it again
		// only when it has added steps.
		controller.runAndWait();
		createSelectedPairs();
	}

	private void createSelectedPairs() {
		boolean singleIteration = CrossplotPanel.singleIteration;
		// Selections are taken as lists and cast to LithologyLabel below, so the models must hold
		// only labels, which is what populateLists adds.
		List leftSelected = NumArrays.toList(getLeftList().getSelectedValues());
		List rightSelected = NumArrays.toList(getRightList().getSelectedValues());
		List pairs = new ArrayList();
		// one interface process for every selected left/right combination
		for (Object l1 : leftSelected) {
			LithologyLabel l = (LithologyLabel) l1;
			for (Object r1 : rightSelected) {
				LithologyLabel r = (LithologyLabel) r1;
				// Selectors are built per pair, so with 2 left and 3 right labels selected, six
				// left selectors, six right selectors and six steps are made.
				WorkflowPanel leftWf = controller.createSelector(WorkflowCategory.Interfaces, l, workflowTypes);
				WorkflowPanel rightWf = controller.createSelector(WorkflowCategory.Interfaces, r, workflowTypes);
				InterfaceSourceBuilder process = controller.createInterface(leftWf, rightWf);
				// Each step is declared as producing an InterfaceSource and is titled with the
				// builder's process title.
				pairs.add(new Step(process, process.getProcessTitle(), InterfaceSource.class));
				if (singleIteration) break;
			}
			if (singleIteration) break;
		}
		// If nothing is selected on either side, no processes are added and the workflow is not
		// rerun.
		if (pairs.size() > 0) {
			controller.addProcesses(
					WorkflowCategory.Interfaces,
					(Step[]) pairs.toArray(new Step[pairs.size()]));
			controller.runAndWait();
		}
	}

	public void populateLists() {
		boolean singleIteration = CrossplotPanel.singleIteration;
		// Elastic labels go into both lists and are selected in both as they are added.
		for (Object o : controller.buildProcessList(new WorkflowClass[] { WorkflowKeys.elasticKey })) {
			LithologyLabel l = (LithologyLabel) o;
			if (!leftModel.contains(l)) {
				leftModel.addElement(l);
				// select added item
				JList list = getLeftList();
				// The new element is last in the model, so its index is size - 1, and appending it
				// to the current indices keeps earlier selections; with three items and index 0
				// selected, adding a fourth selects {0, 3}.
				list.setSelectedIndices(ArrayUtils.add(list.getSelectedIndices(), list.getModel().getSize() - 1));
			}
			if (!rightModel.contains(l)) {
				rightModel.addElement(l);
				// select added item
				JList list = getRightList();
				list.setSelectedIndices(ArrayUtils.add(list.getSelectedIndices(), list.getModel().getSize() - 1));
			}
			if (singleIteration) break;
		}
		// Secondary elastic labels are added to both lists but selected only on the right, so by
		// default they appear only as the right side of a pair.
		for (Object o : controller.buildProcessList(new WorkflowClass[] { WorkflowKeys.secondaryElasticKey })) {
			LithologyLabel r = (LithologyLabel) o;
			// A label already listed, for example one also returned as elastic, is not added twice
			// and keeps its current selection state.
			if (!leftModel.contains(r)) {
				leftModel.addElement(r);
			}
			if (!rightModel.contains(r)) {
				rightModel.addElement(r);
				// select added item
				JList list = getRightList();
				list.setSelectedIndices(ArrayUtils.add(list.getSelectedIndices(), list.getModel().getSize() - 1));
			}
			if (singleIteration) break;
		}
	}

	/**
	 * Encoded UI strings, decoded on class load.
	 */
	private static final String[] strings = new String[] {
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars(""))
	};

	/**
	 * Single-character strings get an extra XOR with 12 before the positional pass.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 12);
		return chars;
	}

	/**
	 * Same positional scheme as in BackgroundTask, with its own five-key cycle; the result is
	 * interned.
	 */
	private static String xorString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 71; break;
			case 1:
				k = 19; break;
			case 2:
				k = 16; break;
			case 3:
				k = 71; break;
			default:
				k = 12; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
