/*
 * Lets the user pick, group-select, drag and edit the depth picks of a WellModel3 track with the
 * mouse, reading and replacing the owner's pick and selection lists through WellModel3's static
 * accessors. A plain left press selects the nearest pick (or keeps an existing group) and fixes
 * pixel limits from the nearest unselected neighbours; drags then move every selected marker by
 * the same offset within those limits, and the release passes the picks to refreshPicksOf and
 * drops a single-pick selection. Modifier clicks grow or shrink the selection, and a right release
 * opens a context menu whose items depend on the selection and pick counts.
 */
package com.valrinix;

import static com.valrinix.WellModel3.getPicks;
import static com.valrinix.WellModel3.getSelectedPicks;
import static com.valrinix.WellModel3.getSplitX;
import static com.valrinix.WellModel3.getWellModel;
import static com.valrinix.WellModel3.refreshPicksOf;
import static com.valrinix.WellModel3.setSelectedPicks;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.util.ui.ToolAction;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Mouse handler for selecting, dragging and editing depth markers.
 * Dragged markers stay between their nearest unselected neighbours.
 */
class MarkerMouseHandler extends MouseAdapter {
    /**
     * Pixel distance from a pick's line within which the mouse counts as hitting it;
     * findNearestSeries starts its search at one more than this.
     */
    private static final int HIT_RADIUS = 10;

    final WellModel3 owner;
    /**
     * Mouse y of the last drag step that was applied; offsets are measured from it, so a refused
     * step leaves it unchanged and the selection catches up once the mouse comes back within
     * range.
     */
    private int lastDragY;
    /**
     * Exclusive pixel limits set by mousePressed: first the pixel of the nearest unselected pick
     * with smaller minDepth, then that of the nearest with larger minDepth; null means the press
     * started no drag, and mouseDragged then does nothing.
     */
    private int[] dragBounds;
    /**
     * Built once per handler and reused by every context menu that offers it.
     */
    private Action fitAction = ToolAction.createAction(strings[5], IconType.EMPTY.getImageIcon(), strings[6], new ResetActionListener2(this));

    MarkerMouseHandler(WellModel3 owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // With a group selected, the resize cursor appears only over the band the group spans;
        // otherwise it appears over any pick within the hit radius, or anywhere while one pick is
        // selected.
        if (getSelectedPicks(owner).size() > 1) {
            if (isOnSeriesLine(e)) {
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                e.consume();
            }
            return;
        }
        if (getSelectedPicks(owner).size() == 1 || findNearestSeries(e, true) != null) {
            e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            e.consume();
        }
    }

    /**
     * True when the mouse y lies strictly inside the band from 5 px above the first selected pick
     * to 5 px below the last, e.g. picks at 100 and 180 accept y from 96 to 184. The selection
     * must be non-empty and is read as sorted, which the handler sorts whenever a group forms.
     */
    public boolean isOnSeriesLine(MouseEvent e) {
        return e.getY() > DepthEntry.getIndex(getSelectedPicks(owner).get(0)) - 5 &&
                e.getY() < DepthEntry.getIndex(getSelectedPicks(owner).get(getSelectedPicks(owner).size()-1)) + 5;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int flowFlag = WellModel3.stopFlag;
        // Only clicks that add to or remove from the selection are handled here; plain presses are
        // left to mousePressed.
        if (!InputEvents.isAddToSelection(e) && !InputEvents.isRemoveFromSelection(e)) {
            return;
        }
        DepthEntry closest = findNearestSeries(e, true);
        if (closest == null) {
            return;
        }
        // The selection is copied first because mousePressed and showContextMenu may have stored
        // an immutable singleton list, which would reject add and remove.
        setSelectedPicks(owner, new ArrayList<DepthEntry>(getSelectedPicks(owner)));
        // An add leaves the block before the remove branch, so one click does one thing; each pick
        // added has its marker saved and each pick removed has it cleared.
        selection:
        {
            if (InputEvents.isAddToSelection(e)) {
                closest.saveMarker();
                getSelectedPicks(owner).add(closest);
                if (flowFlag == 0) {
                    break selection;
                }
            }
            if (InputEvents.isRemoveFromSelection(e)) {
                closest.clearMarker();
                getSelectedPicks(owner).remove(closest);
            }
        }
        // Once two or more picks are selected, any unselected pick whose minDepth lies strictly
        // between the first and last selected depths is pulled in, so the selection stays one
        // unbroken run; e.g. selecting picks at depths 10 and 30 also takes the pick at 20. The
        // list is sorted again since those picks are appended at its end.
        if (getSelectedPicks(owner).size() > 1) {
            Collections.sort(getSelectedPicks(owner));
            double lowerBound = getSelectedPicks(owner).get(0).minDepth;
            double upperBound = getSelectedPicks(owner).get(getSelectedPicks(owner).size()-1).minDepth;

            for (DepthEntry depthEntry : getPicks(owner)) {
                if (!getSelectedPicks(owner).contains(depthEntry) && depthEntry.minDepth > lowerBound && depthEntry.minDepth < upperBound) {
                    getSelectedPicks(owner).add(depthEntry);
                    depthEntry.saveMarker();
                }
                if (flowFlag != 0) {
                    break;
                }
            }
            Collections.sort(getSelectedPicks(owner));
        }
        e.consume();
        e.getComponent().repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int flowFlag = WellModel3.stopFlag;
        Component component = e.getComponent();
        // A right press with a selection only refreshes the cursor, keeping the selection for the
        // context menu shown on release.
        if (InputEvents.isRightEvent(e) && getSelectedPicks(owner).size() > 0) {
            e.consume();
            mouseMoved(e);
            return;
        }
        // Only a plain left press can start a drag.
        if (!InputEvents.isLeftEvent(e) || InputEvents.isAddToSelection(e) || InputEvents.isRemoveFromSelection(e)) {
            return;
        }
        // With nothing selected, the nearest pick within the hit radius becomes a one-item
        // selection and its marker is saved; a press far from any pick ends here.
        if (getSelectedPicks(owner).size() == 0) {
            DepthEntry closest = findNearestSeries(e, true);
            if (closest != null) {
                setSelectedPicks(owner, Collections.singletonList(closest));
                closest.saveMarker();
            }
        }
        if (getSelectedPicks(owner).size() == 0) {
            return;
        }
        // A press outside a group's band clears dragBounds so the following drag is ignored.
        if (getSelectedPicks(owner).size() > 1 && !isOnSeriesLine(e)) {
            dragBounds = null;
            return;
        }
        lastDragY = e.getY();
        if (getSelectedPicks(owner).size() > 1) {
            Collections.sort(getSelectedPicks(owner));
        }
        // The sorted selection's first and last minDepth bound the group; the loop skips selected
        // picks, remembers the last pick below lowerBound and stops at the first above upperBound,
        // which are the nearest neighbours only when getPicks lists picks by ascending minDepth.
        double lowerBound = getSelectedPicks(owner).get(0).minDepth;
        double upperBound = getSelectedPicks(owner).get(getSelectedPicks(owner).size() - 1).minDepth;

        DepthEntry belowNearest = null;
        DepthEntry aboveNearest = null;
        for (DepthEntry depthEntry : getPicks(owner)) {
            if (getSelectedPicks(owner).contains(depthEntry) && flowFlag == 0) {
                continue;
            }
            if (depthEntry.minDepth < lowerBound) {
                belowNearest = depthEntry;
            }
            if (depthEntry.minDepth > upperBound) {
                aboveNearest = depthEntry;
                break;
            }
        }
        // A missing neighbour becomes an int extreme, leaving that side unlimited; e.g. neighbours
        // at pixels 120 and 300 let the selection move to any y from 121 to 299.
        dragBounds = new int[]{
                belowNearest == null ? Integer.MIN_VALUE : DepthEntry.getIndex(belowNearest),
                aboveNearest == null ? Integer.MAX_VALUE : DepthEntry.getIndex(aboveNearest)};
        component.repaint();
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        int flowFlag = WellModel3.stopFlag;
        int size = getSelectedPicks(owner).size();
        // Nothing moves for modifier drags, an empty selection or a press that set no bounds.
        if (size == 0 || InputEvents.isAddToSelection(e) || InputEvents.isRemoveFromSelection(e)) {
            return;
        }
        if (dragBounds == null) return;

        int offset = e.getY() - lastDragY;

        // Every new position is checked before any is applied, so the group moves as a whole or
        // not at all. A single pick follows the mouse y; in a group each pick moves by the offset
        // from its marker's pixel, or from its own pixel while its marker is NaN; e.g. lastDragY
        // 200, mouse at 207 and a marker at 150 give 157.
        for (DepthEntry entry : getSelectedPicks(owner)) {
            boolean movingNow = !Double.isNaN(entry.marker);
            int y = size == 1 ? e.getY() : (offset + (movingNow ? owner.depthToScreen(entry.marker) : DepthEntry.getIndex(entry)));
            // Touching a neighbour's pixel counts as crossing it; the event is consumed and
            // lastDragY kept, so no offset is lost.
            if (y <= dragBounds[0] || y >= dragBounds[1]) {
                e.consume();
                return;
            }
            if (flowFlag != 0) {
                break;
            }
        }
        for (DepthEntry entry : getSelectedPicks(owner)) {
            boolean movingNow = !Double.isNaN(entry.marker);
            int markerY = owner.toPixelPoint(0.0, entry.marker)[1];
            int y = size == 1 ? e.getY() : (offset + (movingNow ? markerY : DepthEntry.getIndex(entry)));
            // The marker, not minDepth, takes the new depth, converted back from the screen y.
            entry.marker = owner.screenToDepth(y);
            if (flowFlag != 0) {
                break;
            }
        }
        lastDragY = e.getY();
        e.getComponent().repaint();
        e.consume();
        mouseMoved(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Modifier releases belong to the click handling and are ignored here.
        if (InputEvents.isAddToSelection(e) || InputEvents.isRemoveFromSelection(e)) {
            return;
        }
        // The depth is taken before any selection change and is used by the menu's add actions.
        double mouseDepth = owner.screenToDepth(e.getY());
        if (!getSelectedPicks(owner).isEmpty()) {
            // Whatever was dragged is passed to refreshPicksOf once, on release.
            refreshPicksOf(owner);
            e.consume();
        }
        // A single selection lasts only for the press and drag that made it, so it is dropped
        // here; a group stays selected.
        if (getSelectedPicks(owner).size() == 1) {
            setSelectedPicks(owner, new ArrayList<DepthEntry>());
        }
        if (InputEvents.isRightEvent(e)) {
            showContextMenu(e, mouseDepth);
            e.consume();
        }
        mouseMoved(e);
    }

    public void showContextMenu(MouseEvent e, double mouseDepth) {
        int flowFlag = WellModel3.stopFlag;
        DepthEntry nearestPick = findNearestSeries(e, false);
        JPopupMenu contextMenu = new JPopupMenu();
        menuItems:
        {
            // Removing a group is offered only when more than two picks would remain, alongside
            // fitAction; the block then skips to the common items.
            if (getSelectedPicks(owner).size() > 1 && getPicks(owner).size() > getSelectedPicks(owner).size() + 2) {
                contextMenu.add(MarkerMouseHandler.this.createRemoveSelectionAction(getSelectedPicks(owner)));
                contextMenu.add(fitAction);
                if (flowFlag == 0) {
                    break menuItems;
                }
            }
            // Otherwise the pick under the mouse becomes the selection to remove if at least three
            // picks exist, so two remain; a group that failed the check above gets no removal item
            // at all.
            if (nearestPick != null && getPicks(owner).size() > 2) {
                if (getSelectedPicks(owner).size() > 1) {
                    break menuItems;
                }
                setSelectedPicks(owner, Collections.singletonList(nearestPick));
                e.getComponent().repaint();
                contextMenu.add(MarkerMouseHandler.this.createRemoveSelectionAction(getSelectedPicks(owner)));
                if (flowFlag == 0) {
                    break menuItems;
                }
            }
            // Without a removal item, an add-marker item appears only when the mouse y lies
            // strictly between the first and last pick's pixels, while add-at-position is always
            // offered.
            if (!getPicks(owner).isEmpty() && e.getY() > DepthEntry.getIndex(getPicks(owner).get(0)) && e.getY() < DepthEntry.getIndex(getPicks(owner).get(getPicks(owner).size()-1))) {
                contextMenu.add(MarkerMouseHandler.this.createAddMarkerAction(mouseDepth));
            }
            contextMenu.add(MarkerMouseHandler.this.createAddAtPositionAction(e.getComponent(), (float) mouseDepth));
        }
        // Maximise is in every menu; back and forward items follow a separator only when the well
        // model can navigate that way.
        contextMenu.add(createMaximiseAction());
        if (getWellModel(owner).canGoBack() || getWellModel(owner).canGoForward()) {
            contextMenu.addSeparator();
            if (getWellModel(owner).canGoBack())
                contextMenu.add(MarkerMouseHandler.this.createNavigationAction(true));
            if (getWellModel(owner).canGoForward())
                contextMenu.add(MarkerMouseHandler.this.createNavigationAction(false));
        }
        contextMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * prev chooses between the two labels and the back or forward icon, and is passed on to
     * RefreshActionListener3.
     */
    private Action createNavigationAction(boolean prev) {
        return ToolAction.createAction(prev ? strings[2] : strings[1], (prev ? IconType.BACK : IconType.FORWARD).getImageIcon(), (prev ? strings[2] : strings[1]) + strings[0], new RefreshActionListener3(this, prev));
    }

    /**
     * ListActionListener receives the selection list object itself, as it stands when the menu is
     * built.
     */
    private Action createRemoveSelectionAction(List<DepthEntry> picks) {
        return ToolAction.createAction(strings[3] + (picks.size() > 1 ? "" : ""),IconType.CROSSLIGHT.getImageIcon(), strings[4], new ListActionListener(this, picks));
    }

    /**
     * Both add actions carry the mouse depth from the release; the position variant narrows it to
     * float and also receives the component.
     */
    private Action createAddMarkerAction(double mouseDepth) {
        return ToolAction.createAction(strings[8], com.valrinix.util.ui.IconType.ADD.getImageIcon(), strings[7], new ScaleAction(this, mouseDepth));
    }

    private Action createAddAtPositionAction(Component component, float mouseDepth) {
        return ToolAction.createAction(strings[11], com.valrinix.util.ui.IconType.ADD.getImageIcon(), strings[7], new ScaleEditAction(this, mouseDepth, component));
    }

    /**
     * Creates the action used to maximise the track.
     */
    public Action createMaximiseAction() {
        return ToolAction.createAction(strings[10], IconType.MAXIMISE.getImageIcon(), strings[9], new RefreshActionListener(this));
    }

    /**
     * Finds the pick entry closest to the mouse, within the hit radius.
     */
    private DepthEntry findNearestSeries(MouseEvent mouseEvent, boolean depthCheck) {
        // Picks left of the owner's split x are never hit. The search keeps the smallest pixel
        // distance, starting at HIT_RADIUS + 1 so only picks within 10 px can win, and on a tie
        // the earlier pick stays; e.g. picks at 95 and 108 with the mouse at 100 give distances 5
        // and 8 and return the first, while the mouse at 120 returns null.
        int flowFlag = WellModel3.stopFlag;
        if (mouseEvent.getX() < getSplitX(owner)) return null;
        DepthEntry closest = null;
        int delta = HIT_RADIUS + 1;
        for (int i = 0; i < getPicks(owner).size(); i++){
            // Loop through keys (in pixels) stored in model
            DepthEntry series = getPicks(owner).get(i);

            // Get the depth of this key in pixels
            int index = DepthEntry.getIndex(series);


            // Is this key closer to the mouse than previous keys?
            int d = Math.abs(index - mouseEvent.getY());

            if (d < delta){
                delta = d;
                closest = series;
            }
            if (flowFlag != 0) {
                break;
            }
        }
        return delta > HIT_RADIUS ? null : closest;
    }

    private static String[] strings = {
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
    };

    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 7;
        }
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        int length = chars.length;
        char[] decoded = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = decoded;
            int index = i;
            char original = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 7;
                    break;
            }
            buffer[index] = (char) (original ^ key);
        }
        return new String(decoded).intern();
    }
}
