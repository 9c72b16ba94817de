/*
 * Workflow step that defines a geological body by a name and a list of rows, each pairing a
 * horizon name with a side, and turns them into one SurfaceBoundedGeoBodySource. The model comes
 * from a tree-selection node, and when that node fires its named property change, refreshHorizons
 * refills the shared horizonNames vector from the model's horizons. Every row panel is given that
 * same vector, so refilling it in place changes the choices for all rows. Rows are added by the
 * add button or addGeoBody and removed by their own action, and the rows list and rowsPanel are
 * always changed together.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.Body;
import com.valrinix.earth.geomodel.GeoModel;
import com.valrinix.earth.geomodel.HorizonLabel;
import com.valrinix.earth.geomodel.workflow.GeoModellingConstants;
import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.ComponentProperty;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.WorkflowResult;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SurfaceBoundedGeoBodyProcess extends AbstractWorkflow implements PropertyChangeListener {

	private WorkflowPanel workflow;
	/**
	 * Refilled in place by refreshHorizons and never replaced, because each GeoModelPanel is
	 * handed this same instance.
	 */
	private final Vector horizonNames = new Vector();
	private JTextField nameField;
	private JButton addButton;
	private JComponent rowsPanel;
	/**
	 * Rows in display order, and buildProcess adds bodies in this order.
	 */
	private final List rows = new ArrayList();
	private static String[] labels = {decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars(""))};

	JTextField getNameField() {
		if (nameField == null) {
			nameField = new JTextField(10);
		}
		return nameField;
	}
	public String getName() {
		return getNameField().getText();
	}
	public void setName(String name) {
		getNameField().setText(name);
	}

	public SurfaceBoundedGeoBodyProcess(WorkflowCaretaker caretaker) {
		super(caretaker);
		workflow = new TreeSelectionHandler2(getWorkflowCareTaker(), getParentWorkflow(), Collections.singleton(GeoModellingConstants.modelKey)).createNode(GeoModellingConstants.modelKey);
		// Only events for this property name reach propertyChange, which checks the name again
		// before it refreshes.
		workflow.addPropertyChangeListener(labels[0], this);
	}

	@Override
	public List buildProcess() {
		int debug = AbstractHorizonDataPanel.debugFlag;
		SurfaceBoundedGeoBodySource src = new SurfaceBoundedGeoBodySource();
		src.setName(getName());
		src.setModelSource(getWorkflow().getSelection());
		// Each row contributes the name and side of its current HorizonLabel. With debugFlag
		// nonzero, only the first row is added.
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			GeoModelPanel row = (GeoModelPanel) it.next();
			HorizonLabel p = row.getModel();
			src.addBody(p.getName(), p.getSide());
			if (debug != 0) {
				break;
			}
		}
		return Collections.singletonList(src);
	}

	@Override
	public Container getProcessDataEntryPanel() {
		FormLayout layout = new FormLayout(labels[5]);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.append(getWorkflow(), 3);
		builder.append(labels[4], getNameField());
		builder.appendSeparator(labels[3]);
		builder.append(getAddButton(), 3);
		builder.append(getRowsPanel(), 3);
		// The list is refreshed here so the horizon names match the current selection each time
		// the form is shown.
		this.refreshHorizons();
		return builder.getPanel();
	}

	private JComponent getRowsPanel() {
		if (rowsPanel == null) {
			JPanel p = new JPanel();
			// Zero rows with one column lets GridLayout stack any number of row panels vertically,
			// 2 pixels apart.
			GridLayout l = new GridLayout(0, 1);
			l.setVgap(2);
			p.setLayout(l);
			rowsPanel = p;
		}
		return rowsPanel;
	}

	private JButton getAddButton() {
		if (addButton == null) {
			AddGeoBodyAction a = new AddGeoBodyAction(this, labels[1], labels[2], KeyEvent.VK_A, IconType.ADD.getImageIcon()); 
			addButton = new JButton(a);
		}
		return addButton;
	}

	void addRow() {
		addRowPanel(new GeoModelPanel(this, horizonNames));
	}

	void removeRow(GeoModelPanel row) {
		rows.remove(row);
		// rowsPanel is read directly here. A row can exist only after addRowPanel has called
		// getRowsPanel, so the field is non-null by then.
		rowsPanel.remove(row);
		rowsPanel.revalidate();
		rowsPanel.repaint();
	}

	public WorkflowPanel getWorkflow() {
		return workflow;
	}

	public SurfaceBoundedGeoBodySourceBuilder$SurfaceBoundedGeoBodySourceBuilderMemento getMemento() throws SerialisationException {
		return (SurfaceBoundedGeoBodySourceBuilder$SurfaceBoundedGeoBodySourceBuilderMemento) Memento.getForInstance(this, SurfaceBoundedGeoBodySourceBuilder$SurfaceBoundedGeoBodySourceBuilderMemento.class);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(labels[0])) {
			refreshHorizons();
		}

	}
	public void addGeoBody(String horizonName, Body side) {
		HorizonLabel p = new HorizonLabel(horizonName, side);
		addGeoBodyRow(p);
	}
	/**
	 * The row gets its model before it is added, so it is displayed with that horizon and side
	 * already set.
	 */
	GeoModelPanel addGeoBodyRow(HorizonLabel p) {
		GeoModelPanel row = new GeoModelPanel(this, horizonNames);
		row.setModel(p);
		addRowPanel(row);
		return row;
	}
	private void addRowPanel(GeoModelPanel row) {
		rows.add(row);
		getRowsPanel().add(row);
		getRowsPanel().revalidate();
		getRowsPanel().repaint();
	}
	List getRows() {
		return rows;
	}

	public void refreshHorizons() {
		int debug = AbstractHorizonDataPanel.debugFlag;
		// The list is cleared before the lookup, so when no model is found it stays empty rather
		// than keeping stale names.
		horizonNames.removeAllElements();
		GeoModel model = getGeoModel();
		if (model != null) {
			Iterator it = model.getHorizons().iterator();
			while (it.hasNext()) {
				MultiPropertyMap pm = (MultiPropertyMap) it.next();
				horizonNames.addElement(pm.getName());
				if (debug != 0) {
					break;
				}
			}
		}
	}
	/**
	 * A WorkflowResult selection yields its required value. A ComponentProperty is looked up in
	 * the caretaker's result cache, and a WorkflowException there counts as no model. Any other
	 * selection, including null, gives null.
	 */
	private GeoModel getGeoModel() {
		Locatable loc = getWorkflow().getSelection();
		GeoModel model = null;
		if (loc instanceof WorkflowResult) {
			model = (GeoModel) ((WorkflowResult) loc).requireValue();
		} else if (loc instanceof ComponentProperty) {
			ComponentProperty p = (ComponentProperty) loc;
			try {
				model = (GeoModel) getWorkflowCareTaker().getResultCache().get(p);
			} catch (WorkflowException e) {
				model = null;
			}
		}
		return model;
	}

	/**
	 * Returns the same memento as getMemento, typed as the base Memento.
	 */
	public Memento getMemento_2() throws SerialisationException {
		return getMemento();
	}
	private static char[] toScrambledChars(String s)
	{
	    char[] data = s.toCharArray();
	    if (data.length ==  1)
	      data[0] = ((char)(data[0] ^ 0x45));
	    return data;
	}

	// Reverses the XOR scrambling of string constants.
	private static String decodeString(char[] scrambledChars)
	{
	    for (int i = 0; i < scrambledChars.length; i++)
	      scrambledChars[i] = ((char)(scrambledChars[i] ^ "&J#SE".charAt(i % 5)));
	    return new String(scrambledChars).intern();
	}

}
