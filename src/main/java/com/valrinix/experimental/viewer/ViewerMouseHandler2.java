/*
 * Mouse handler for a line-pick tool that lets the user select, drag, insert and delete point
 * handles on a section line. A press records its point and selects a handle under the cursor.
 * Drags and moves either move the selected handle or switch the cursor when a handle is near. A
 * release may first create a section and add a sample at the tool's start location. It then
 * reselects or inserts a handle for a click, deletes on a right click, clears the selection and
 * passes the list to LinePickTool.addPointOf. Each handler reads the point list fresh from the
 * tool's points provider and changes it in place.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.VelocityModel;
import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.InputEvents;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class ViewerMouseHandler2 extends MouseInputAdapter {

	public ViewerMouseHandler2(final LinePickTool tool) {
		owner = tool;
	}

	@Override
	public void mousePressed(final MouseEvent mouse) {
		// Recorded before the editable check, so mouseReleased can always measure the drag
		// distance from this press.
		lastPoint = mouse.getPoint();

		if (!LinePickTool.isEditableOf(owner))
			return;
		if (!InputEvents.isLeftClick(mouse))
			return;

		Point point = mouse.getPoint();
		// The provider must hold a List of PointHandle2; the unchecked cast is only tested when
		// elements are read.
		List<PointHandle2> points = (List<PointHandle2>) owner.pointsProvider.getValue();

		// indexAtOf gives a negative index when no handle is near the point, and then nothing is
		// selected.
		int index = LinePickTool.indexAtOf(this.owner, point, points);
		if (index >= 0)
			LinePickTool.selectPointOf(this.owner, index, points);
	}

	@Override
	public void mouseDragged(final MouseEvent mouse) {
		// Drags skip the editable check and pass consume true, so a drag that moves the selected
		// handle consumes its event.
		updateHover(mouse, true);
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		PointHandle2 selectedPoint;

		if (!LinePickTool.isEditableOf(owner))
			return;
		selectedPoint = LinePickTool.getSelectedPoint(owner);
		// Leaving the component with a handle selected drops the selection and passes the list to
		// addPointOf, so a drag that exits ends here.
		if (selectedPoint != null) {
			LinePickTool.setSelectedPoint(owner, null);
			List<PointHandle2> points = (List<PointHandle2>) owner.pointsProvider.getValue();
			LinePickTool.addPointOf(owner, points, e);
		}
	}

	@Override
	public void mouseMoved(final MouseEvent mouse) {
		if (!LinePickTool.isEditableOf(owner))
			return;

		updateHover(mouse, false);
	}

	public void updateHover(final MouseEvent mouse, boolean consume) {
		if (LinePickTool.getSelectedPoint(owner) != null) {
			// With a selection, the handle follows the mouse and resetSelectionOf runs. A plain
			// move then returns without touching the cursor.
			LinePickTool.moveSelectedPointOf(owner, mouse.getPoint());
			LinePickTool.resetSelectionOf(owner);

			if (!consume) {
				return;
			}

			mouse.consume();

			if (ViewerFlags.consumeAll == 0) {
				return;
			}
		}

		{
			// The cursor becomes predefined cursor 1 (Cursor.CROSSHAIR_CURSOR) while a handle is
			// under the mouse, and is set to null otherwise.
			boolean nearby = LinePickTool.indexAtOf(owner, mouse.getPoint(),
					(List<PointHandle2>) owner.pointsProvider.getValue()) >= 0;
			this.owner.changeSource
					.setValue(nearby ? Cursor.getPredefinedCursor(1) : null);
		}
	}

	@Override
	public void mouseReleased(final MouseEvent mouse) {
		boolean flag, flag1;
		int consume;

		consume = ViewerFlags.consumeAll;

		if (!LinePickTool.isEditableOf(owner))
			return;

		// flag is true when the release lies within the drag threshold of the press, i.e. a click.
		// flag1 records whether a handle was selected when the release began.
		flag = InputEvents.isWithinDragThreshold(mouse.getPoint(), lastPoint);
		flag1 = LinePickTool.getSelectedPoint(owner) != null;

		// When editableFlag is false, the release first sets up the document. If its flags are
		// set, a velocity-model source is refused with an error dialog; otherwise a section is
		// built from the section source and kind. A sample is then added at the tool's start
		// location.
		if (!(Boolean) owner.editableFlag.getValue()) {
			boolean needsConfirm = ((SectionDocument) owner.document).flags
					.isFlagged();
			if (needsConfirm) {

				/*
				 * Don't create a section from a velocity model
				 */
				if (LinePickTool.getSourceSelection(owner).getSource() instanceof VelocityModel) {
					ErrorDialogs.showError(mouse.getComponent(),
							decryptedName);
					// Returning here leaves the points untouched.
					return;
				}

				((SectionDocument) owner.document).createSection(
						LinePickTool.getSectionSelection(owner).getSource(),
						(SeismicKind) LinePickTool.getKindSelection(owner).getKind());
			}

			Point2D.Double location = LinePickTool.getStartLocationOf(owner);
			((SectionDocument) owner.document).addSampleAt(location.x,
					location.y);
		}

		List<PointHandle2> points = (List<PointHandle2>) owner.pointsProvider.getValue();

		// For a click, or a release with a handle selected, a handle under the pointer is
		// reselected and moved to the pointer.
		pick: if (flag || flag1) {

			Point point = mouse.getPoint();
			int index = LinePickTool.indexAtOf(owner, point, points);

			if (index >= 0) {
				LinePickTool.selectPointOf(owner, index, points);
				LinePickTool.moveSelectedPointOf(owner, point);
				if (consume == 0)
					break pick;
			}

			// A new handle goes in at insertionIndexOf. Its index is then found again with
			// indexAtOf rather than assumed, so the selection matches where it landed.
			points.add(LinePickTool.insertionIndexOf(owner, point, points),
					new PointHandle2(point));
			LinePickTool.selectPointOf(owner, LinePickTool.indexAtOf(owner, point, points), points);
			LinePickTool.moveSelectedPointOf(owner, point);
			LinePickTool.addPointOf(owner, points, mouse);

			// This path ends after addPointOf, so the right-click and clearing steps below do not
			// run for it.
			return;
		}

		if (InputEvents.isRightClick(mouse)) {

			if (LinePickTool.getSelectedPoint(owner) == null) {
				// With nothing selected, deletePointOf works from the mouse position.
				LinePickTool.deletePointOf(this.owner, mouse, points);

				if (consume != 0) {

					points.remove(LinePickTool.getSelectedPoint(owner));

					LinePickTool.setSelectedPoint(owner, null);
					mouse.consume();
				}
			}

			else {

				// The selected handle is removed by identity and the selection cleared. Consuming
				// the event keeps later listeners from treating it as a plain right click.
				points.remove(LinePickTool.getSelectedPoint(owner));
				LinePickTool.setSelectedPoint(owner, null);
				mouse.consume();
			}
		}

		// flag1 was captured before the steps above, so a release that began with a selection
		// always ends with none.
		if (flag1) {

			LinePickTool.setSelectedPoint(owner, null);
			mouse.consume();

			if (consume == 0) {
				LinePickTool.addPointOf(owner, points, mouse);
				return;
			}
		}

		// Only a release within the drag threshold of its press reaches the final addPointOf.
		if (!InputEvents.isWithinDragThreshold(mouse.getPoint(), lastPoint))
			return;

		LinePickTool.addPointOf(owner, points, mouse);
	}

	private Point lastPoint;
	final LinePickTool owner;
	/**
	 * Error text shown when a section would be built from a velocity model; it is computed once at
	 * class load.
	 */
	private static String decryptedName = decodeString(encodeChars(""));

	/**
	 * A one-character string has its char XORed with 0x6e; any other length passes through
	 * unchanged.
	 */
	private static char[] encodeChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x6e;
		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 110;
				break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
