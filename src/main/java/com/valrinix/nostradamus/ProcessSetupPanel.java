/*
 * Lets the user pick fluids, solids and mixtures from three lists and keep a list of volumetric
 * ratios, then builds one litho-fluid combination step for every combination of the four. The
 * steps go to the MixingWorkflowController, which runs them. The constructor lays the panel out
 * with a JGoodies form and seeds the ratio list with 0.75 at an error of 0.05. refreshLists pulls
 * the available inputs from the controller and selects each new entry, so newly found inputs start
 * out chosen. The remove, add and calculate buttons are built from actions that receive this
 * panel.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.process.LithoFluidCombinationSource;
import com.valrinix.earth.medium.process.LithoFluidCombinationSourceBuilder;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.nostradamus.workflow.WorkflowCategory;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.QuantityField;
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
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang.ArrayUtils;
import org.jscience.physics.quantities.Quantity;

/**
 * Builds litho-fluid combination processes from the selected inputs
 * and the listed volumetric ratios.
 */
public class ProcessSetupPanel extends JPanel {

	private final DefaultListModel ratioModel = new DefaultListModel();
	/**
	 * Shared default ratio of 0.75, used both to seed the list and as the starting value of the
	 * ratio field.
	 */
	private static final VolumetricRatio defaultRatio = (VolumetricRatio) Quantity.valueOf(0.75, VolumetricRatio.ratioUnit);
	private JList ratioList;
	private QuantityField ratioField;
	private final MixingWorkflowController workflowManager;
	private JButton addButton;
	private JButton removeButton;
	private JList fluidList;
	private JList solidList;
	private JList mixtureList;
	private final DefaultListModel fluidModel = new DefaultListModel();
	private final DefaultListModel solidModel = new DefaultListModel();
	private final DefaultListModel mixtureModel = new DefaultListModel();
	private static String[] strings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};



	public ProcessSetupPanel(MixingWorkflowController workflowManager) {
		super();
		boolean _skip = CrossplotPanel.singleIteration;
		this.workflowManager = workflowManager;
		FormLayout form = new FormLayout(strings[9], strings[5]);
		setLayout(form);
		DefaultFormBuilder b = new DefaultFormBuilder(form, this);
		b.setDefaultDialogBorder();
		// The seeded ratio goes straight into ratioModel, which getRatioList later wraps, so it
		// appears as soon as the list is shown.
		addRatio(defaultRatio, 0.05);
		b.appendSeparator(strings[12]);
		b.appendRow(strings[11]);
		// The ratio list and the ratio field each span five columns, with the remove and add
		// buttons in the column after them.
		b.append(getRatioList(), 5);
		b.append(getRemoveButton());
		b.nextLine();
		b.append(getRatioField(), 5);
		b.append(getAddButton());
		b.appendSeparator(strings[8]);
		b.nextLine();
		b.append(strings[7]);
		b.append(strings[6]);
		b.append(strings[13]);
		b.append("");
		b.appendRow(strings[10]);
		b.append(new JScrollPane(getFluidList()));
		b.append(new JScrollPane(getSolidList()));
		b.append(new JScrollPane(getMixtureList()), 3);
		b.append("");
		b.nextLine();
		// The calculate button spans seven columns on a row of its own.
		b.append(createCalcButton(), 7);
		b.nextLine();
		if (Memento.counter != 0) {
			CrossplotPanel.singleIteration = !_skip;
		}
	}

	private JList getFluidList() {
		// Created on first use and then reused; at creation it selects every entry already in the
		// model.
		if (fluidList == null) {
			JList list = new JList(fluidModel);
			list.setSelectionInterval(0, fluidModel.size() - 1);
			fluidList = list;
		}
		return fluidList;
	}

	private JList getSolidList() {
		if (solidList == null) {
			JList list = new JList(solidModel);
			list.setSelectionInterval(0, solidModel.size() - 1);
			solidList = list;
		}
		return solidList;
	}

	private JList getMixtureList() {
		if (mixtureList == null) {
			JList list = new JList(mixtureModel);
			list.setSelectionInterval(0, mixtureModel.size() - 1);
			mixtureList = list;
		}
		return mixtureList;
	}

	private JComponent getRemoveButton() {
		if (removeButton == null) {
			removeButton = UiButtons.createButton(new ClearAction(this, IconType.REMOVE, strings[1]));
		}
		return removeButton;
	}

	private JComponent getAddButton() {
		if (addButton == null) {
			addButton = UiButtons.createButton(new RunActionItem(this, IconType.ADD, strings[4]));
		}
		return addButton;
	}

	private QuantityField getRatioField() {
		if (ratioField == null) {
			ratioField = new QuantityField(defaultRatio, 0.05, 2, GeophysicsUnits.volumetricRatioUnits);
		}
		return ratioField;
	}

	private JList getRatioList() {
		if (ratioList == null) {
			JList list = new JList(ratioModel);
			list.setCellRenderer(new QuantityListCellRenderer(strings[0]));
			ratioList = list;
		}
		return ratioList;
	}

	private JButton createCalcButton() {
		ToolbarAction a = new ToolbarAction(this, strings[3], strings[2], KeyEvent.VK_A, null);
		JButton b = new JButton(a);
		return b;
	}

	/**
	 * Returns every ratio held in the list model, in list order, whatever the list's selection.
	 */
	public List getSelectedRatios() {
		boolean _skip = CrossplotPanel.singleIteration;
		Object[] vals = ratioModel.toArray();
		List<VolumetricRatio> tmp = new ArrayList<VolumetricRatio>();
		for (Object val : vals) {
			tmp.add((VolumetricRatio) val);
			if (_skip) break;
		}
		return tmp;
	}

	public void addRatio(VolumetricRatio newRatio, double error) {
		// The entry is rebuilt from the amount and unit with the given error, and contains skips
		// it when an equal Quantity is already listed.
		VolumetricRatio ratio = (VolumetricRatio) Quantity.valueOf(newRatio.getAmount(), error, newRatio.getUnit());
		if (!ratioModel.contains(ratio)) {
			ratioModel.addElement(ratio);
			// Lays the panel out again after the list grows.
			revalidate();
		}
	}

	private void calculate() {
		boolean _skip = CrossplotPanel.singleIteration;
		List<LithologyLabel> fluids = (List) NumArrays.toList(getFluidList().getSelectedValues());
		List<MediumSource> solids = (List) NumArrays.toList(getSolidList().getSelectedValues());
		List<NamedMedium> mixtures = (List) NumArrays.toList(getMixtureList().getSelectedValues());
		List<VolumetricRatio> ratios = getSelectedRatios();
		// One step per fluid, solid, mixture and ratio: 2 fluids, 3 solids, 1 mixture and 2 ratios
		// give 2*3*1*2 = 12 steps, each with fresh selector panels from the controller.
		List<Step> steps = new ArrayList<Step>();
		for (LithologyLabel fluid : fluids) {
			for (MediumSource solid : solids) {
				for (NamedMedium mixture : mixtures) {
					for (VolumetricRatio ratio : ratios) {
						WorkflowPanel fluidPanel = workflowManager.createSelector(WorkflowCategory.LithoFluids, fluid,
								new WorkflowClass[]{WorkflowKeys.elasticKey});
						WorkflowPanel solidPanel = workflowManager.createSelector(WorkflowCategory.LithoFluids, solid,
								new WorkflowClass[]{WorkflowKeys.densityKey});
						WorkflowPanel mixPanel = workflowManager.createSelector(WorkflowCategory.LithoFluids, mixture,
								new WorkflowClass[]{WorkflowKeys.mediumKey});
						LithoFluidCombinationSourceBuilder combination =
								workflowManager.createLithoFluidCombination(fluidPanel, solidPanel, mixPanel, ratio);
						Step combinationProcess = new Step(combination, combination.getProcessTitle(), LithoFluidCombinationSource.class);
						steps.add(combinationProcess);
						if (_skip) break;
					}
					if (_skip) break;
				}
				if (_skip) break;
			}
			if (_skip) break;
		}
		// When any of the four selections is empty, no step exists and nothing is added or run.
		if (steps.size() > 0) {
			// All steps are added under the LithoFluids category in one call, followed by a single
			// runAndWait.
			workflowManager.addProcesses(WorkflowCategory.LithoFluids, steps.toArray(new Step[steps.size()]));
			workflowManager.runAndWait();
		}
	}

	private void rebuildAndCalculate() {
		// Runs the existing workflow to completion before calculate adds and runs the new
		// combination steps.
		workflowManager.runAndWait();
		calculate();
	}

	void addRatioFromField() {
		VolumetricRatio r = (VolumetricRatio) getRatioField().getQuantity();
		// Ratios typed into the field are added with zero error, unlike the seeded default, which
		// uses 0.05.
		double error = 0.0;
		addRatio(r, error);
	}

	void removeSelectedRatio() {
		Object obj = getRatioList().getSelectedValue();
		// With no selection getSelectedValue returns null, and removeElement then finds nothing to
		// remove.
		ratioModel.removeElement(obj);
	}

	public void refreshLists() {
		boolean _skip = CrossplotPanel.singleIteration;
		// Each of the three passes asks the controller for processes of one workflow key: elastic
		// for fluids, density for solids, medium for mixtures. A pass appends only entries not
		// already listed and adds the new last index to the current selection, so earlier choices
		// are kept.
		List<LithologyLabel> _fs = workflowManager.buildProcessList(new WorkflowClass[]{WorkflowKeys.elasticKey});
		for (LithologyLabel label : _fs) {
			if (!fluidModel.contains(label)) {
				fluidModel.addElement(label);
				JList l = getFluidList();
				l.setSelectedIndices(ArrayUtils.add(l.getSelectedIndices(), l.getModel().getSize() - 1));
			}
			if (_skip) break;
		}
		List<MediumSource> _ss = workflowManager.buildProcessList(new WorkflowClass[]{WorkflowKeys.densityKey});
		for (MediumSource s : _ss) {
			if (!solidModel.contains(s)) {
				solidModel.addElement(s);
				JList l = getSolidList();
				l.setSelectedIndices(ArrayUtils.add(l.getSelectedIndices(), l.getModel().getSize() - 1));
			}
			if (_skip) break;
		}
		List<NamedMedium> _ns = workflowManager.buildProcessList(new WorkflowClass[]{WorkflowKeys.mediumKey});
		for (NamedMedium n : _ns) {
			if (!mixtureModel.contains(n)) {
				mixtureModel.addElement(n);
				JList l = getMixtureList();
				l.setSelectedIndices(ArrayUtils.add(l.getSelectedIndices(), l.getModel().getSize() - 1));
			}
			if (_skip) break;
		}
	}

	/**
	 * Static entry point that lets other classes in the package reach the private
	 * rebuildAndCalculate.
	 */
	static void triggerRebuild(ProcessSetupPanel ps) {
		ps.rebuildAndCalculate();
	}

	


	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 19);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, max = chars.length; i < max; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
