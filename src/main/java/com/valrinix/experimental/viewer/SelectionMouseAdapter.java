/*
 * Mouse handler for point picking on a HorizonInteraction. While selection is on, a plain single
 * left press starts a drag, publishes the press point as the cursor point and selects at that
 * point, and a double click switches the horizon's menu node value off. Other buttons and modified
 * clicks cancel dragging without selecting. A release ends a drag, and leaving the component
 * clears the cursor point.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.ui.InputEvents;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

// point picking listener
class SelectionMouseAdapter extends MouseInputAdapter
{
	SelectionMouseAdapter(HorizonInteraction owner)
	{
		this.owner = owner;
	}

	final HorizonInteraction owner;

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (!HorizonInteraction.getSelection(owner)) return;

		if (!InputEvents.isLeftClick(e) || InputEvents.isNotPlainClick(e))
		{
			HorizonInteraction.setDragging(owner, false);
			return;
		}

		if (InputEvents.isSingleClick(e))
		{
			HorizonInteraction.setDragging(owner, true);
			((ViewerSettings) HorizonInteraction.getModelForKey(owner)).cursorPoint.setValueNotify(e.getPoint());
			HorizonInteraction.selectAtStatic(owner, e.getPoint());

			// At level 0 a single click returns here, so the double-click branch runs only at
			// other levels or for clicks that are not single.
			if (ViewerFlags.level == 0)
			{
				e.consume();
				return;
			}
		}

		if (InputEvents.isDoubleClick(e))
		{
			owner.horizon.menuNode.getValueProperty().setValueNotify(false);
		}
		// Every press that reaches this point is consumed.
		e.consume();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Only a release that ends a drag is consumed.
		if (HorizonInteraction.isDragging(owner))
		{
			HorizonInteraction.setDragging(owner, false);
			e.consume();
		}
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		if (!HorizonInteraction.getSelection(owner))
			return;
		((ViewerSettings) HorizonInteraction.getModelForWheel(owner)).cursorPoint.setValueNotify(null);
	}
}
