/*
 * Mouse handler that lets a shift-held left drag change a numeric value by vertical movement.
 * Every event first copies the shift state into the primary flag. A press while shift is down
 * marks the drag active, stores the screen Y and the current value as the starting point, and sets
 * the secondary flag that drag events check. Drags turn the pixel offset into a value change, snap
 * it to the step and clamp it. Release clears the active state and the secondary flag.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.util.ui.InputEvents;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class DragScrollAdapter extends MouseInputAdapter {
	final StateOverlay owner;

	DragScrollAdapter(StateOverlay scrollBarState) {
		this.owner = scrollBarState;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		updateShiftState(e);
		if (InputEvents.isLeftClick(e)) {
			if ((Boolean) StateOverlay.getPrimaryState(this.owner).getValue()) {
				StateOverlay.setActive(this.owner, true);
				StateOverlay.getSecondaryState(this.owner).setValueNotify(Boolean.valueOf(true));
				StateOverlay.setIndex(this.owner, e.getYOnScreen());
				// Only while the context flag is false is the value seeded from its source before
				// the flag is set; after that, presses start from the stored value.
				if (!StateOverlay.getContext(this.owner).flag.getValue()) {
					StateOverlay.getContext(this.owner)
							.value.setValueNotify(StateOverlay.getContext(this.owner).source.getValue());
					StateOverlay.getContext(this.owner).flag.setValueNotify(Boolean.valueOf(true));
				}
				StateOverlay.setScale(this.owner, StateOverlay.getContext(this.owner).value.getValue());
				e.consume();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		updateShiftState(e);
		if (StateOverlay.isActive(this.owner) && InputEvents.isLeftClick(e)) {
			StateOverlay.setActive(this.owner, false);
			e.consume();
		}
		StateOverlay.getSecondaryState(this.owner).setValueNotify(Boolean.valueOf(false));
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		updateShiftState(e);
		if ((Boolean) StateOverlay.getSecondaryState(this.owner).getValue()) {
			int currentY = e.getYOnScreen();
			// Moving the mouse up gives a positive delta, because screen Y grows downward.
			int deltaPixels = StateOverlay.getIndex(this.owner) - currentY;
			scrollBy(deltaPixels);
			e.consume();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateShiftState(e);
	}

	private void updateShiftState(MouseEvent e) {
		StateOverlay.getPrimaryState(this.owner).setValueNotify(Boolean.valueOf(InputEvents.isShiftDown((InputEvent) e)));
	}

	private void scrollBy(int deltaPixels) {
		// An editable owner flips the direction; the delta is scaled by twice the axis extent, so
		// 10 pixels with extent 0.5 add 10.
		int adjustedDelta = StateOverlay.isEditable(this.owner) ? -deltaPixels : deltaPixels;
		float scrollScale = adjustedDelta
				* ((AxisRangeModel) StateOverlay.getModel(this.owner).getRange()).extent.getValue().floatValue()
				* 2.0F;
		float newValue = StateOverlay.getScale(this.owner) + scrollScale;
		// Snapping divides by the step, rounds and multiplies back: with step 0.5 a raw 3.3 gives
		// round(6.6) = 7, so 3.5, before clamping to the minimum and maximum.
		newValue = Math.round(newValue / StateOverlay.getContext(this.owner).getStep())
				* StateOverlay.getContext(this.owner).getStep();
		newValue = Math.max(StateOverlay.getContext(this.owner).getMinimum(),
				Math.min(StateOverlay.getContext(this.owner).getMaximum(), newValue));

		StateOverlay.getContext(this.owner).value.setValueNotify(Float.valueOf(newValue));
	}
}
