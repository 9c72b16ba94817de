/*
 * Mouse handler for a horizon section view that works only while the owner's viewer reports
 * getGather() as true and InputEvents.isNotPlainClick rejects the event. Moving the mouse, and
 * dragging when the base adapter leaves the event unconsumed, turn the pointer into a sample point
 * and store it as the hover value. Leaving the component clears the hover value. On release near
 * an anchor, a right or double click clears the current selection, and a click may then select the
 * item at the pointer. Each model is reached through a static HorizonSectionView accessor on the
 * owner.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.HitTestMouseAdapter;

class CanvasMouseHandler extends HitTestMouseAdapter {

    final HorizonSectionView owner;

    /**
     * Text for the error dialog shown when no item is found at a clicked point; it is built once,
     * when the class loads.
     */
    private static String message = decodeString(toCharsForDecoding(""));

    private CanvasMouseHandler(HorizonSectionView owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!owner.viewer.getGather() || InputEvents.isNotPlainClick(e))
            return;

        if (!isNearAnchor(e))
            return;

        // A right or double click first drops any selection; it stops there when
        // AbstractHorizonAttribute.instanceCount is zero and otherwise goes on to select at the
        // click point.
        if (InputEvents.isRightClick(e) || InputEvents.isDoubleClick(e)) {
            handleRelease(e);
            if (AbstractHorizonAttribute.instanceCount == 0)
                return;
        }

        selectAt(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        HorizonSectionView.getModelForMouse(owner).hover.setValue((Object) null);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!owner.viewer.getGather() || InputEvents.isNotPlainClick(e))
            return;

        HorizonSectionView.getModelForMouse(owner).hover.setValue(
                HorizonSectionView.getModelForPaint(owner).toSample(e.getPoint()));
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!owner.viewer.getGather() || InputEvents.isNotPlainClick(e))
            return;

        // The base adapter may consume a drag; a consumed drag leaves the hover value as it was.
        super.mouseDragged(e);
        // No further processing needed if consumed
        if (e.isConsumed())
            return;

        HorizonSectionView.getModelForMouse(owner).hover.setValue(
                HorizonSectionView.getModelForLayout(owner).toSample(e.getPoint()));
    }

    /**
     * Consumes the event, converts the click to a sample point and looks up the source there; if
     * the viewer finds nothing for it an error dialog opens, otherwise hover is set, any edit is
     * cancelled and only then the selection is set to the point.
     */
    protected void selectAt(MouseEvent e) {
        e.consume();

        Point2D point = HorizonSectionView.getModelForSelection(owner).toSample(e.getPoint());
        SeismicSource position = HorizonSectionView.getModelForLookup(owner).findItemAt(point);

        if (owner.viewer.lookupAt(position) == null) {
            ErrorDialogs.showError(e.getComponent(), message);
        } else {
            HorizonSectionView.getModelForMouse(owner).hover.setValue(point);
            HorizonSectionView.getModelForMouse(owner).cancelEdit();
            HorizonSectionView.getModelForMouse(owner).selection.setValue(point);
        }
    }

    /**
     * Clears the selection only when one exists, consuming the event and refreshing the view; with
     * no selection the event stays unconsumed.
     */
    protected void handleRelease(MouseEvent e) {
        if (HorizonSectionView.getModelForMouse(owner).selection.getValue() != null) {
            HorizonSectionView.getModelForMouse(owner).selection.setValue((Object) null);
            e.consume();
            HorizonSectionView.invokeRefresh(owner);
        }
    }

    /**
     * The base adapter's hit tolerance is the mode value of the view model reached through the
     * owner.
     */
    @Override
    public ValueWrapper createTolerance() {
        return HorizonSectionView.getModelForTolerance(owner).getModelView().mode;
    }

    /**
     * The map function is not used; construction is the same as the private one-argument
     * constructor.
     */
    CanvasMouseHandler(HorizonSectionView owner, ShapeFromListFunction mapFunction) {
        this(owner);
    }

    private static char[] toCharsForDecoding(String input) {
        char[] chars = input.toCharArray();

        // Only a one-character input has its character XORed with 78; other lengths pass through
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 78;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int keyTemplate[] = {6, 61, 3, 14, 78};

        // Each character is XORed with the key entry at its index modulo five, so index 5 uses the
        // first entry again; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= keyTemplate[i % keyTemplate.length];
        }

        return new String(chars).intern();
    }
}
