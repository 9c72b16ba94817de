/*
 * Builds a drop-down tree of curves for a workflow toolbar and places it at the right end of a
 * horizontal strip. The constructor fills a DefaultTreeModel from the WorkflowLogSource. The model
 * has a root, one fixed branch under it, a node per curve type, and under each type one leaf per
 * curve, wrapped as an IndexedValue that pairs the type with the curve. Selections in the tree go
 * to a CurveSelectionListener bound to this panel. Package code reaches the tree and the inherited
 * loadCurve through the static helpers.
 */
package com.valrinix.proto;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.ui.CurveWorkflowPanel;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.swing.TreeComboBox;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.WorkflowClass;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class WorkflowTreePanel extends CurveWorkflowPanel {
	private final TreeComboBox tree;

	public WorkflowTreePanel(WorkflowLogSource source) {
		// When WellLogTrack.strictMode is set, both loops stop after their first pass, so the tree
		// holds only the first curve type with at most its first curve.
		boolean mode = WellLogTrack.strictMode;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(labels[1]);
		DefaultTreeModel model = new DefaultTreeModel(root);
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(labels[0]);

		// Inserting through the model fires insert events, and appending at the current child
		// count keeps the order in which the source returns types and curves.
		model.insertNodeInto(top, root, 0);
		Collection types = (Collection) source.getCurveTypes();
		for (Iterator i = types.iterator(); i.hasNext();) {
			WorkflowClass type = (WorkflowClass) i.next();
			DefaultMutableTreeNode subtop = new DefaultMutableTreeNode(type);
			model.insertNodeInto(subtop, top, top.getChildCount());
			Collection list = source.listForClass(null, type);
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object curve = it.next();
				IndexedValue value = new IndexedValue(type, curve);
				model.insertNodeInto(new DefaultMutableTreeNode(value), subtop, subtop.getChildCount());
				if (mode) {
					break;
				}
			}
			if (mode) {
				break;
			}
		}
		tree = new TreeComboBox(IconType.ADD.getImageIcon(), "", model);
		tree.addTreeSelectionListener(new CurveSelectionListener(WorkflowTreePanel.this));

	}

	@Override
	public JPanel buildPanel() {
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(tree);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		// The glue takes the spare width on the left, which pushes the toolbar to the right edge.
		panel.add(Box.createHorizontalGlue());
		panel.add(toolbar);
		return panel;
	}

	static TreeComboBox getTree(WorkflowTreePanel panel) {
		return panel.tree;
	}

	static void addCurve(WorkflowTreePanel panel, Curve load, WellCurveWorkflowClass type) {
		panel.loadCurve(load, type);
	}
    /**
     * The static block fills this once when the class loads, before any constructor reads index 0
     * or 1.
     */
    private static String[] labels;
	static {
	  labels = new String[2];
	  labels[0] = decodeString(toXorChars("")); //[0]
	  labels[1] = decodeString(toXorChars("")); //[1]
	}

	private static char[] toXorChars(String str) {
	  char[] values = str.toCharArray();
	  // Only a one-character array gets this extra XOR with 0x41; longer arrays pass through
	  // unchanged.
	  if (values.length == 1) {
	    values[0] ^= 0x41;
	   	} 
	  return values;
	}
	private static String decodeString(char[] values) {
	  for (int i = 0, length = values.length; i < length; i++) {
	    // The key repeats every five characters, so index 7 gives 7 % 5 = 2 and key 0x0d; the
	    // array is changed in place and the result is interned.
	    values[i] ^=  i % 5 == 0 ? 0x4d : (i % 5 == 1 ? 0x12 : (i % 5 == 2 ? 0x0d : (i % 5 == 3 ? 0x10 : 0x41)));
	  }
	  return new String(values).intern();    
	} 

}
