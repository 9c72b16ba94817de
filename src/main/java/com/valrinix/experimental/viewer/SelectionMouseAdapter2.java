/*
 * Turns a plain left-button press and release into a zoom to the dragged rectangle, using
 * pressedItem properties on the handler's models to carry the press point from one event to the
 * next. Presses and releases are ignored while the handler's interaction is disabled, and a
 * release with no recorded press does nothing.
 */
package com.valrinix.experimental.viewer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import com.valrinix.util.ui.InputEvents;

class SelectionMouseAdapter2 extends MouseInputAdapter {
	final MapInteractionHandler owner;

	SelectionMouseAdapter2(MapInteractionHandler owner1) {
		this.owner = owner1;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!owner.interaction.isEnabled())
			return;
		// Every enabled press clears the slice model's pressed item before the button is checked.
		MapInteractionHandler.getSliceModel(owner).pressedItem.setValueNotify((Object) null);
		if ((InputEvents.isLeftClick(e) && InputEvents.isPlainClick(e))) {
			MapInteractionHandler.getWellModel(owner).pressedItem.setValueNotify(e.getPoint());
			e.consume();
			return;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!(InputEvents.isLeftClick(e)) || InputEvents.isNotPlainClick(e) || !owner.interaction.isEnabled())
			return;
		if (MapInteractionHandler.getGridModel(owner).pressedItem.getValue() == null)
			return;
		if (InputEvents.isSingleClick(e)) {
			// The rectangle spans the press and release points: a press at (10,20) and a release
			// at (50,5) give x 10, y 5, width 40 and height 15.
			Rectangle rect = new Rectangle((Point) MapInteractionHandler.getHorizonModel(owner).pressedItem.getValue());
			rect.add(e.getPoint());
			owner.zoomToBounds(rect);
			// When instanceCount is zero, a single click ends here after the zoom, without the
			// double-click check below.
			if (AbstractHorizonAttribute.instanceCount == 0) {
				MapInteractionHandler.getFaultModel(owner).pressedItem.setValueNotify((Object) null);
				e.consume();
				return;
			}
		}
		// A double click switches the interaction node's value to false.
		if (InputEvents.isDoubleClick(e))
			owner.interaction.node.getValueProperty().setValueNotify(Boolean.valueOf(false));
		MapInteractionHandler.getFaultModel(owner).pressedItem.setValueNotify((Object) null);
		e.consume();
		return;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving the component clears the hover item.
		MapInteractionHandler.getSeismicModel(owner).hoverItem.setValueNotify((Object) null);
	}
}
