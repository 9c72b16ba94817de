/*
 * Builds a tree section with one node per Status value, each listing leaf nodes for the default
 * property types, whose values are looked up in the rock model's context for that status. create
 * gathers these nodes under a MenuNode. Each node exposes its leaves as rows, and its editor is a
 * ColorLegendPanel showing the status label and colour, bound to an ObservingBinding over the
 * leaves' descriptors. Nodes offer no popup actions and no dragging, and calls for node info or
 * selection throw UnsupportedOperationException.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.Status;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservingBinding;
import com.valrinix.util.swing.Debug;
import com.valrinix.util.swing.LeafNode;
import com.valrinix.util.swing.MenuNode;
import com.valrinix.util.swing.TreeStyle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class PropertyNode implements TreeStyle {

	/**
	 * This order fixes the order of the leaves and so the row index of each property type.
	 */
	public static final PropertyType DEFAULT_TYPES[] = { PropertyType.PVelocity,
			PropertyType.SVelocity, PropertyType.Density, PropertyType.Porosity };

	public PropertyNode(Status status, RockModel model) {
		int mode = CounterHolder.value;
		children = new ArrayList();
		this.status = status;
		ArrayList labelNodes = new ArrayList();
		ItemList2 list = new ItemList2();
		PropertyType apropertytype[] = DEFAULT_TYPES;
		int i = 0;
		for (int k = apropertytype.length; i < k; i++) {
			PropertyType type = apropertytype[i];
			// The leaf is labelled with the enum constant's name and holds the context entry for
			// this type and status.
			LeafNode leafNode = new LeafNode(type.name(), model.getContext().getEntry(type, status));
			labelNodes.add(leafNode);
			list.addItem(leafNode.getDescriptor());
			if (mode != 0)
				break;
		}

		children.addAll(labelNodes);
		// Created after the loop, so the binding wraps the list with every descriptor already
		// added.
		binding = new ObservingBinding(list);
	}

	@Override
	public Component getEditorComponent() {
		// Each call builds a new panel, but every panel shares the one binding.
		return new ColorLegendPanel(status.getLabel(), status.getColour(),
				binding);
	}

	@Override
	public Object getRow(int rowIndex) {
		// Throws IndexOutOfBoundsException when rowIndex is outside 0 to getRowCount() - 1.
		return children.get(rowIndex);
	}

	@Override
	public int getRowCount() {
		return children.size();
	}

	@Override
	public int indexOfRow(Object row) {
		// Returns -1 for any object that is not one of this node's leaves.
		return children.indexOf(row);
	}

	@Override
	public boolean isRootVisible() {
		return true;
	}

	@Override
	public Debug getNodeInfo(Object obj) {
		throw new UnsupportedOperationException(strings[1]);
	}

	@Override
	public void setSelected(Object obj) {
		throw new UnsupportedOperationException(strings[1]);
	}

	@Override
	public List getNodesFor(Component component) {
		// Null makes ContextTree show only its disabled placeholder item when this node is
		// right-clicked.
		return null;
	}

	@Override
	public boolean isDragEnabled() {
		return false;
	}

	public static TreeStyle create(TreeModelBuilder treemodelbuilder,
			RockRootNode rockrootnode) {
		int mode = CounterHolder.value;
		List rockNodes = new ArrayList();
		Status astatus[] = Status.values();
		int i = 0;
		for (int k = astatus.length; i < k; i++) {
			Status status = astatus[i];
			// Every node reads the same model returned by getData, and differs only by status.
			rockNodes.add(new PropertyNode(status, treemodelbuilder
					.getData()));
			if (mode != 0)
				break;
		}

		return new MenuNode(strings[0], rockNodes);
	}

	private final Status status;
	private final List children;
	private ObservingBinding binding;

	private static char[] toChars(String str) {
		char ch[] = str.toCharArray();
		if (ch.length == 1) {
			ch[0] ^= '.';
		}
		return ch;
	}

	// XOR-decodes an obfuscated string constant.
	private static String decode(char obs[]) {
		for (int i = 0; i < obs.length; i++) {
			int x;
			switch (i % 5) {
			case 0:
				x = 102;
				break;
			case 1:
				x = 18;
				break;
			case 2:
				x = 34;
				break;
			case 3:
				x = 105;
				break;
			default:
				x = 46;
				break;
			}
			obs[i] ^= x;
		}
		return new String(obs).intern();
	}

	private static String strings[] = { decode(toChars("")),
			decode(toChars("")) };
}
