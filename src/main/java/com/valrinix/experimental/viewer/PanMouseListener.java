/*
 * Mouse listener for a PencilTool that copies shift, alt and primary-button state into the tool's
 * boolean regions on every event, and pans the view when the mouse is dragged with meta held. A
 * left press with the composite tool on records the screen position as the drag start. Each
 * meta-drag moves both axes by the change since the last event and then moves the start to the
 * current position. The tool region is true while panning and is cleared on release.
 */
package com.valrinix.experimental.viewer;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.util.ui.InputEvents;

class PanMouseListener extends MouseInputAdapter {
    PanMouseListener(PencilTool owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        updateModifiers(e);
        if (InputEvents.isLeftClick(e) && (Boolean) PencilTool.getCompositeTool(this.owner).getValue()) {
            PencilTool.setDragStartX(this.owner, e.getXOnScreen());
            PencilTool.setDragStartY(this.owner, e.getYOnScreen());
            if (!RasterOverlay.cancelled)
                return;
        }
        // A left press with the composite tool on returns early, leaving the tool region as it is,
        // unless RasterOverlay.cancelled is set.
        PencilTool.getToolRegion(this.owner).setValueNotify(Boolean.valueOf(false));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        updateModifiers(e);
        PencilTool.getToolRegion(this.owner).setValueNotify(Boolean.valueOf(false));
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        updateModifiers(e);
        if (!InputEvents.isMetaDown(e))
            return;
        // Screen coordinates keep the deltas in fixed screen pixels while the view content moves
        // beneath the pointer.
        int x = e.getXOnScreen();
        int y = e.getYOnScreen();
        PencilTool.getToolRegion(this.owner).setValueNotify(Boolean.valueOf(true));
        // Delta is start minus current, so dragging right by 10 px lowers the horizontal count by
        // 10.
        panBy(PencilTool.getDragStartX(this.owner) - x, PencilTool.getDragStartY(this.owner) - y);
        PencilTool.setDragStartX(this.owner, x);
        PencilTool.setDragStartY(this.owner, y);
        e.consume();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        updateModifiers(e);
    }

    private void updateModifiers(MouseEvent e) {
        PencilTool.getFirstRegion(this.owner).setValueNotify(Boolean.valueOf(InputEvents.isShiftDown((InputEvent) e)));
        PencilTool.getPointRegion(this.owner)
                .setValueNotify(Boolean.valueOf(InputEvents.isPrimaryButtonDown((InputEvent) e)));
        PencilTool.getSecondRegion(this.owner).setValueNotify(Boolean.valueOf(InputEvents.isAltDown((InputEvent) e)));
    }

    private void panBy(int deltaX, int deltaY) {
        AxisRangeModel h = PencilTool.getModel(this.owner).primaryAxis();
        AxisRangeModel v = PencilTool.getModel(this.owner).secondaryAxis();
        Rectangle bounds = (Rectangle) PencilTool.getModel(this.owner).primaryAxisRange.getValue();
        int x = h.getCount() + deltaX;
        int y = v.getCount() + deltaY;
        // Clamps each count to [0, length - visible size]: with length 1000, width 200 and count
        // 790, a delta of 50 gives 840, clamped to 800.
        x = Math.max(0, Math.min(x, h.getLength() - bounds.width));
        y = Math.max(0, Math.min(y, v.getLength() - bounds.height));
        h.setCount(x);
        v.setCount(y);
    }

    final PencilTool owner;
}
