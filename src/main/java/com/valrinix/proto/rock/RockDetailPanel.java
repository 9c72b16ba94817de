/*
 * Builds a panel with two leaf-only tree pickers, one over the builder's tree and one over its
 * default tree, above a two-column form and below which sits a title. The pickers start from the
 * data model's secondary and source selections, and the panel listens to those selections and to
 * the unit system. refresh rebuilds the form from the picked rock's prototype means, one row per
 * default property type. Listener and task classes reach private state through the static
 * accessors, and update removes the three registrations the constructor made on model values.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.util.ViewComponent;
import com.valrinix.util.swing.TreeComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeModel;

/**
 * Detail view of one rock: a rock and a source are picked from their trees, and the form
 * lists the rock's mean property values in the display units.
 */
public class RockDetailPanel implements ViewComponent {

	/** A tree combo box whose selected item is the user object of the picked node. */
	static class NodeSelector extends TreeComboBox {
		private UnitSystem units;

		NodeSelector(TreeModel model) {
			super(model);
		}

		/**
		 * Returns the picked node's value rather than the combo box's own item, and refresh reads
		 * the pickers through this method.
		 */
		public Object getSelectedItem() {
			return getSelectedValue();
		}

		public void setUnits(UnitSystem units) {
			this.units = units;
			// Repaints after storing, so the box is redrawn at once with the new units.
			repaint();
		}

		public UnitSystem getUnits() {
			return units;
		}
	}

	private final TreeModelBuilder builder;
	private final JPanel panel = new JPanel(new BorderLayout());
	private final JPanel formPanel = new JPanel(new GridLayout(0, 2, 8, 2));
	private final JLabel titleLabel = new JLabel();
	private final NodeSelector primarySelector;
	private final NodeSelector secondarySelector;
	private final ChangeListener dataListener = new DetailRefreshListener(this);
	private final ChangeListener unitsListener = new UnitsChangeListener2(this);
	private final ChangeListener selectionListener = new SelectionChangeHandler(this);

	public RockDetailPanel(TreeModelBuilder builder) {
		this.builder = builder;
		primarySelector = new NodeSelector(builder.createTree());
		secondarySelector = new NodeSelector(builder.createDefaultTree());
		primarySelector.setLeafOnly(true);
		secondarySelector.setLeafOnly(true);
		// Only the primary picker is given the unit system.
		primarySelector.setUnits(builder.getModel().getUnits());
		// One handler serves both pickers.
		TreeSelectionHandler2 handler = new TreeSelectionHandler2(this);
		primarySelector.addTreeSelectionListener(handler);
		secondarySelector.addTreeSelectionListener(handler);

		JPanel selectors = new JPanel(new GridLayout(1, 2, 4, 0));
		selectors.add(primarySelector);
		selectors.add(secondarySelector);
		formPanel.setBackground(Color.WHITE);
		formPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		panel.add(selectors, BorderLayout.NORTH);
		panel.add(titleLabel, BorderLayout.SOUTH);
		panel.add(formPanel, BorderLayout.CENTER);

		builder.getModel().unitSystem.addChangeListener(unitsListener);
		builder.getData().secondarySelection.addChangeListener(selectionListener);
		builder.getData().sourceSelection.addChangeListener(selectionListener);
		// The pickers start on the stored pair: the primary on secondarySelection and the
		// secondary on sourceSelection, the same pairing applyDetail writes back.
		primarySelector.setSelectedValue(builder.getData().secondarySelection.getValue());
		secondarySelector.setSelectedValue(builder.getData().sourceSelection.getValue());
		// The first refresh is posted to the event queue, so it runs after the constructor has
		// returned.
		SwingUtilities.invokeLater(new DetailRefreshTask(this));
	}

	/** Shows the mean values of the rock's properties, as read from the given source. */
	private void applyDetail(ModelNode rock, NamedTreeNode source) {
		// Writes the pair into the data model's two selection values; refresh then reads the
		// pickers, not these arguments.
		builder.getData().secondarySelection.setValue(rock);
		builder.getData().sourceSelection.setValue(source);
		refresh();
	}

	private void refresh() {
		// The form is cleared first so that repeated refreshes do not stack rows.
		formPanel.removeAll();
		Object rock = primarySelector.getSelectedItem();
		Object source = secondarySelector.getSelectedItem();
		// Examples: no rock gives an empty title; rock R with no source gives "R"; with source S
		// it gives "R / S".
		titleLabel.setText(rock == null ? "" : source == null ? rock.toString() : rock + " / " + source);
		// The form is filled only for a ModelNode; any other item, or none, leaves it empty. The
		// source appears only in the title, and the means come from the rock's prototype.
		if (rock instanceof ModelNode) {
			PropertyDisplaySettings settings = builder.getModel();
			for (PropertyType type : PropertyNode.DEFAULT_TYPES) {
				double mean = ((ModelNode) rock).getProto().getMean(type);
				formPanel.add(new JLabel(type.getHTML()));
				// Each type adds two cells, a label and the formatted mean with its unit, so each
				// type fills one row of the two-column grid.
				formPanel.add(new JLabel(settings.formatNumber(type, mean) + " " + settings.getUnits().getUnit(type)));
			}
		}
		// Components were removed and added after layout, so the form must be laid out and painted
		// again.
		formPanel.revalidate();
		formPanel.repaint();
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public void update() {
		builder.getModel().unitSystem.removeChangeListener(unitsListener);
		builder.getData().secondarySelection.removeChangeListener(selectionListener);
		builder.getData().sourceSelection.removeChangeListener(selectionListener);
	}

	/**
	 * These static accessors give the listener and task classes of this package access to the
	 * panel's private state.
	 */
	static ChangeListener getDataListener(RockDetailPanel panel) {
		return panel.dataListener;
	}

	static RockModel getViewer(RockDetailPanel panel) {
		return panel.builder.getData();
	}

	static JLabel getTitleLabel(RockDetailPanel panel) {
		return panel.titleLabel;
	}

	static NodeSelector getPrimarySelector(RockDetailPanel panel) {
		return panel.primarySelector;
	}

	static NodeSelector getSecondarySelector(RockDetailPanel panel) {
		return panel.secondarySelector;
	}

	static PropertyDisplaySettings getModel(RockDetailPanel panel) {
		return panel.builder.getModel();
	}

	static JPanel getFormPanel(RockDetailPanel panel) {
		return panel.formPanel;
	}

	static void refresh(RockDetailPanel panel) {
		panel.refresh();
	}

	static void applyDetail(RockDetailPanel panel, ModelNode rock, NamedTreeNode source) {
		panel.applyDetail(rock, source);
	}
}
