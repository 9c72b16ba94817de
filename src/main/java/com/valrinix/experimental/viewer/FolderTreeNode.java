/*
 * Tree node for a folder that builds its child nodes from an observable list. The constructor
 * filters that list through a NodeFactory tied to this node and the tree model, and only then
 * registers listeners. The node always reports that it allows children and is not a leaf, so it
 * shows as a folder even when empty. Equality and hash code both depend only on the parent.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableList;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Special node. Represents folders.
 */
class FolderTreeNode extends BaseTreeNode
{
	public FolderTreeNode(ObservableList children, ProductTreeModel treeModel)
	{
		// Uses the class's static label and passes null for the last argument.
		super(treeModel, label, null);
		// Child nodes come from the given list run through a NodeFactory that knows this node as
		// their owner.
		this.children = children.filter(new NodeFactory(this, treeModel));
		// Runs after children is assigned, so listeners see the filtered list.
		registerListeners();
	}

	@Override
	void setExpanded(boolean flag)
	{
		//nothing
	}

	@Override
	public boolean getAllowsChildren()
	{
		return true;
	}

	@Override
	public boolean isLeaf()
	{
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Two folder nodes under the same parent are equal; hashCode uses the same field to stay
		// consistent.
		if (!(object instanceof FolderTreeNode)) return false;
		if (this == object) return true;

		FolderTreeNode that = (FolderTreeNode) object;

		return new EqualsBuilder()
			.append(parent, that.parent)
			.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(3907, 1181)
			.append(parent)
			.toHashCode();
	}

	private static char[] toXorChars(String s) {char[] chars=s.toCharArray(); if (chars.length == 1) {
		chars[0]^= 50;}return chars;
	}
	private static String xorDecode(char[] arr) {for (int i = 0, l = arr.length; i < l; i++) {
		char ech = arr[i]; switch (i % 5) {case 0: ech ^= 3;break;case 1: ech ^= 8;
			break;case 2: ech ^= 26;break;case 3: ech ^= 18;break;default: ech ^= 50;break;}
		arr[i] = ech;
	}return new String(arr).intern();}
	private static String label = xorDecode(toXorChars(""));
}
