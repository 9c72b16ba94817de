package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTabbedPane;

class TabDragHandler extends MouseAdapter implements MouseMotionListener {

	TabDragHandler(NamedTabbedPane owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent je) {
		// This method is invoked whenever the user presses the mouse button.

		if (!je.isPopupTrigger()) {
			JTabbedPane tabPane = (JTabbedPane) je.getSource();
			pressedIndex = tabPane.indexAtLocation(je.getX(), je.getY());
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		dropIndex = -1;
	}

	public void mouseReleased(MouseEvent je) {
		// This method is invoked wherever the user release the mouse button.

		owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		JTabbedPane tabPane = (JTabbedPane) je.getSource();

		if (!je.isPopupTrigger()) {

			int releasedIndex = tabPane.indexAtLocation(je.getX(), je.getY());

			if ( pressedIndex != -1 && releasedIndex != -1 && pressedIndex != releasedIndex) {

				moveTab(tabPane, pressedIndex, releasedIndex);
				tabPane.setSelectedIndex(releasedIndex);
			}
		}

		pressedIndex = -1;
		repaintDropTab(tabPane);

		NamedTabbedPane.firePropertyChangeOf(owner, dragKey, null, null);

		dropIndex = -1;
	}

	/**
	 * This method move dragged tab to drop position.
	 * 
	 * @param tabPane
	 *            the tabbed pane whose tabs are reordered.
	 * @param fromIndex
	 *            this param indicates the index of dragged tab.
	 * @param toIndex
	 *            this param indicates the index of dropped tab.
	 */
	private void moveTab(JTabbedPane tabPane, int fromIndex, int toIndex) {
		// This method keeps the owner's components in the same order as the tabs.

		if (fromIndex == toIndex){
			return;
		}

		Component[] components = owner.getComponents();
		Component dragComp = components[fromIndex];
		for (int i = fromIndex; i < components.length - 1; i++){
			components[i] = components[i + 1];
		}
		for (int i = components.length - 1; i > toIndex; i--){
			components[i] = components[i - 1];
		}
		components[toIndex] = dragComp;

		NamedTabbedPane.rebuildTabsFor(owner, tabPane, components);
	}

	public void mouseDragged(MouseEvent je) {
		// This method is invoked when user drags and drops on the dragged tab.

		if (pressedIndex != -1) {

			owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

			JTabbedPane tabPane = (JTabbedPane) je.getSource();
			int draggedIndex = tabPane.indexAtLocation(je.getX(), je.getY());

			if (draggedIndex != -1 && draggedIndex != dropIndex) {

				repaintDropTab(tabPane);
				dropIndex = draggedIndex;
			}

			if (dropIndex != -1 && dropIndex != pressedIndex) {
				drawDropTab(tabPane);
			}
		}
	}

	/**
	 * This method repaints the area where dragged tab was dropped.
	 * 
	 * @param tabPane
	 *            the tabbed pane to repaint.
	 */
	private void repaintDropTab(JTabbedPane tabPane) {
		// This method clears the outline rectangle on the previous drop
		// area by repainting it.

		if (dropIndex == -1){
			return;
		}

		Rectangle bounds = tabPane.getUI().getTabBounds(tabPane, dropIndex);
		tabPane.repaint(bounds);

	}

	/**
	 * This method draws a rectangle where dragged tab was dropped.
	 * 
	 * @param tabPane
	 *            the tabbed pane to draw on.
	 */
	private void drawDropTab(JTabbedPane tabPane) {
		// This method paints an outline rectangle around the current drop tab.

		Rectangle rect = tabPane.getUI().getTabBounds(tabPane, dropIndex);

		Graphics graphics = tabPane.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
	}

	public void mouseMoved(MouseEvent je) {
		// This method is not used in this application, it stays here to
		// implement MouseMotionListener.
	}

	public void mouseExited(MouseEvent je) {
		JTabbedPane tabPane = (JTabbedPane) je.getSource();
		repaintDropTab(tabPane);

		dropIndex = -1;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	final NamedTabbedPane owner;
	int pressedIndex = -1;
	private int dropIndex = -1;
	private static String dragKey = decodeString(decodeChars("")); 
	
	private static char[] decodeChars(String s){
		char[] chars = s.toCharArray();
		if(chars.length == 1) chars[0] ^= 65;
		return chars;
	}
	
	private static String decodeString(char[] chars){
		int l = chars.length;
		for(int i=0;i<l;i++){
			chars[i] ^= (new int[]{20,127,10,47,65}[i%5]);
		}
		return new String(chars).intern();
	}

}
