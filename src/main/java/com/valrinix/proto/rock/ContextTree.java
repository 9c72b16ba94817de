/*
 * A JTree over a TreeModelBase with a hidden root, single selection, drag and drop, in-place
 * editing and right-click popup menus. Package classes reach the private showPopup through static
 * helpers, which also expose the root path and the model. The popup is built from the Action list
 * that the clicked node's TreeStyle returns. Each action is wrapped so that an ExpandPathListener
 * also receives the action along with the expanded paths captured when the menu was built. During
 * drags, autoscroll moves one row toward the edge that the cursor is near.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.ForwardingAction;
import com.valrinix.util.swing.TreeMenuBuilder;
import com.valrinix.util.swing.TreeModelBase;
import com.valrinix.util.swing.TreeNodeEditor;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.ui.ToolAction;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ContextTree extends JTree implements Autoscroll {

	static void handlePopup(ContextTree tree, MouseEvent e) {
		tree.showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		// A click outside any row leaves the selection alone and shows nothing.
		TreePath selPath = getPathForLocation(e.getX(), e.getY());
		if (selPath == null)
			return;
		// Selects the clicked path first, so that the menu's actions apply to the node under the
		// cursor.
		setSelectionPath(selPath);
		Object obj = selPath.getLastPathComponent();
		// Only nodes that implement TreeStyle offer a menu; clicks on other nodes show nothing.
		if (obj instanceof TreeStyle) {
			JPopupMenu jpopupmenu = buildPopupMenu((TreeStyle) obj);
			if (jpopupmenu != null)
				jpopupmenu.show(this, e.getX(), e.getY());
		}
	}

	private JPopupMenu buildPopupMenu(TreeStyle style) {
		int mode = CounterHolder.value;
		List list = style.getNodesFor(this);
		// Captured once, before any action can run, and handed to every ExpandPathListener as the
		// expansion state at the time the menu was built.
		Enumeration enumeration = getExpandedDescendants(rootPath);
		JPopupMenu jpopupmenu = new JPopupMenu();
		if (list != null && list.size() > 0) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Action action = (Action) iterator.next();
				ExpandPathListener expandpathlistener = new ExpandPathListener(
						this, action, style, enumeration);
				ForwardingAction forwardingaction = new ForwardingAction(
						action);
				forwardingaction.addActionListener(expandpathlistener);
				// An action that carries a TreeMenuBuilder under the strings[1] key becomes a
				// submenu filled by that builder; any other action is added as a plain item.
				TreeMenuBuilder treemenubuilder = (TreeMenuBuilder) action
						.getValue(strings[1]);
				if (treemenubuilder == null) {
					jpopupmenu.add(jpopupmenu.add(forwardingaction));
				}
				if (treemenubuilder != null || mode != 0) {
					JMenu jmenu = new JMenu(forwardingaction);
					treemenubuilder.build(jmenu, expandpathlistener);
					jpopupmenu.add(jmenu);
				}
				if (mode != 0)
					break;
			}
			if (mode == 0)
				return jpopupmenu;
		}
		// Disabled placeholder entry when no actions are offered
		ToolAction action1 = ToolAction
				.createAction(strings[0], strings[0], null);
		// Reached when the style returns null or an empty list; a single disabled item labelled
		// strings[0] keeps the popup from being empty.
		action1.setEnabled(false);
		jpopupmenu.add(action1);
		return jpopupmenu;
	}

	private static char[] toChars(String str) {
		char ch[] = str.toCharArray();
		if (ch.length == 1) {
			ch[0] ^= '$';
		}
		return ch;
	}

	// XOR-decodes an obfuscated string constant.
	private static String decode(char obs[]) {
		for (int i = 0; i < obs.length; i++) {
			int x;
			switch (i % 5) {
			case 0:
				x = 104;
				break;
			case 1:
				x = 25;
				break;
			case 2:
				x = 44;
				break;
			case 3:
				x = 112;
				break;
			default:
				x = 36;
				break;
			}
			obs[i] ^= x;
		}
		return new String(obs).intern();
	}

	private static String strings[] = { decode(toChars("")),
			decode(toChars("")) };

	public ContextTree(TreeModelBase treemodelbase) {
		super(treemodelbase);
		model = treemodelbase;
		rootPath = new TreePath(model.getRoot());
		// Gives the model a back-reference to this tree after the model and the root path are set.
		treemodelbase.setTree(this);
		setRootVisible(false);
		setShowsRootHandles(true);
		// 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one node is selected at a
		// time.
		getSelectionModel().setSelectionMode(1);
		new TreeDragHandler(this, this, 3);
		new TreeDropListener(this, this);
		// One TreeNodeEditor instance serves as both the cell editor and the cell renderer.
		TreeNodeEditor treenodeeditor = new TreeNodeEditor(this);
		setCellEditor(treenodeeditor);
		setCellRenderer(treenodeeditor);
		setEditable(true);
		addMouseListener(new RockMouseAdapter(this));
	}

	private TreePath rootPath;
	private final TreeModelBase model;
	/**
	 * Distance in pixels from an edge within which a drag scrolls; autoscroll and the insets both
	 * use it.
	 */
	private int autoscrollMargin = 12;

	@Override
	public void autoscroll(Point cursorLocation) {
		// Example: with cursorLocation.y + outer.y at 5, which is within the 12-pixel margin, and
		// the cursor on row 4, row 3 is scrolled into view; row 0 stays at 0. Anywhere else the
		// next row is shown, capped at the last row.
		int realrow = getRowForLocation(cursorLocation.x, cursorLocation.y);
		Rectangle outer = getBounds();
		if (cursorLocation.y + outer.y <= autoscrollMargin)
			realrow = realrow >= 1 ? realrow - 1 : 0;
		else
			realrow = realrow >= getRowCount() - 1 ? realrow : realrow + 1;
		scrollRowToVisible(realrow);
	}

	@Override
	public Insets getAutoscrollInsets() {
		// Each inset is the distance from the tree's full bounds to the parent's visible bounds,
		// plus the margin; for example, with outer.y = -100 and inner.y = 0, the top inset is 100
		// + 12 = 112.
		Rectangle outer = getBounds();
		Rectangle inner = getParent().getBounds();
		return new Insets(
				(inner.y - outer.y) + autoscrollMargin,
				(inner.x - outer.x)
						+ autoscrollMargin,
				(outer.height - inner.height)
						- inner.y
						+ outer.y
						+ autoscrollMargin,
				((outer.width - inner.width) - inner.x)
						+ outer.x
						+ autoscrollMargin);
	}

	/**
	 * Does the same as handlePopup; both forward to the private showPopup.
	 */
	static void showPopupFor(ContextTree tree, MouseEvent e) {
		tree.showPopup(e);
	}

	static TreePath getRootPath(ContextTree tree) {
		return tree.rootPath;
	}

	static TreeModelBase getModel(ContextTree tree) {
		return tree.model;
	}

}
