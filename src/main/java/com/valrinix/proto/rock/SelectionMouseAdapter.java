/*
 * Turns clicks on the trajectory layer into view changes. A right click fits both axis ranges
 * around the statistics of the visible nodes, and a left click selects the curve whose point is
 * drawn nearest the cursor. Control-clicks, consumed events and releases that moved from the press
 * are ignored. The static single-row flag narrows both actions to the first qualifying node.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.Curve;
import com.valrinix.proto.CurveCollection;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.Range2;
import com.valrinix.util.RangeAccumulator;
import com.valrinix.util.ui.InputEvents;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

class SelectionMouseAdapter extends MouseAdapter {

    /**
     * The click position.
     */
    private Point pressPoint;

    final TrajectoryLayer owner;

    SelectionMouseAdapter (TrajectoryLayer owner) {

        this.owner = owner;
    }

    @Override
    public void mousePressed (MouseEvent e) {

        pressPoint = e.getPoint ();
    }

    @Override
    public void mouseReleased (MouseEvent e) {

        boolean singleElement = RockDataPanel.singleRow;

        // ignore control-clicks and events already consumed.

        if (e.isControlDown() || e.isConsumed ()) return;

        // ignore drags: the release must be close to the press point.

        boolean nearPressPoint = pressPoint != null
                && Math.abs (e.getX () - pressPoint.getX ()) < 6
                && Math.abs (e.getY () - pressPoint.getY ()) < 6;

        // Both axes must move by less than 6 pixels: after a press at (100, 100), a release at
        // (105, 98) counts but one at (106, 100) does not. A release with no recorded press is
        // dropped.
        if (!nearPressPoint) return;

        if (InputEvents.isRightClick (e)) {

            // fit both axis ranges to the visible nodes.

            RangeAccumulator firstRange, secondRange;
            firstRange = new RangeAccumulator ();
            secondRange = new RangeAccumulator ();

            // Stays false when no node is visible, which leaves the ranges untouched below.
            boolean modified = false;

            for (RockNode node : (Collection<RockNode>) TrajectoryLayer.getDataSet(owner).getAllNodes()) {

                if (!node.isVisible ()) continue;

                modified = true;

                CurveCollection collection = (CurveCollection) node.getProperties ();

                // Each visible node widens the accumulated ranges by its statistics for the
                // layer's first and second properties.
                firstRange.addRange (
                        collection.getStatistics (TrajectoryLayer.getFirstProperty(owner)));

                secondRange.addRange (
                        collection.getStatistics (TrajectoryLayer.getSecondProperty(owner)));

                if (singleElement) break;
            }

            Range2 firstAxis, secondAxis;

            firstAxis = TrajectoryLayer.getContext(owner).getUnits().
                    convertRange (firstRange.toRange (), TrajectoryLayer.getFirstProperty(owner));

            secondAxis = TrajectoryLayer.getContext(owner).getUnits().
                    convertRange (secondRange.toRange (), TrajectoryLayer.getSecondProperty(owner));

            // Ranges change only if some node was visible and neither converted minimum is NaN;
            // both axes are set together or not at all.
            if (modified && !Double.isNaN (firstAxis.getMin ())
                    && !Double.isNaN (secondAxis.getMin ())) {

                // Each axis is widened with expand(5.0) before being stored with setValueNotify.
                TrajectoryLayer.getFirstRange(owner).setValueNotify (firstAxis.expand (5.0));
                TrajectoryLayer.getSecondRange(owner).setValueNotify (secondAxis.expand (5.0));
            }

            // Outside single-row mode a right click ends here; in single-row mode handling
            // continues to the left-click test.
            if(!singleElement) return;
        }

        if (InputEvents.isLeftClick (e)) {

            // Remains null when no curve qualifies, so the selection is then cleared.
            WellPropertyModel wellProperty = null;
            double px = e.getPoint ().getX ();
            double py = e.getPoint ().getY ();
            // Squared distances give the same nearest point without a square root, and starting at
            // MAX_VALUE lets the first candidate win.
            double dist2 = Double.MAX_VALUE;

            for (RockNode node : (Collection<RockNode>) TrajectoryLayer.getDataSet(owner).getAllNodes ()) {

                if (!(node.isEnabled() && node.isVisible()))  continue;

                for (Curve property : (Collection<Curve>) ((CurveCollection) node.getProperties()).
                        getCurves()) {

                    WellPropertyModel candidate = (WellPropertyModel) property;

                    // Curves whose visible property is false are skipped, except in single-row
                    // mode.
                    if (!(Boolean) candidate.getProperties().visible.getValue() && !singleElement) {
                        continue;
                    }

                    // map the curve's values to screen coordinates.

                    double value0 = TrajectoryLayer.getContext(owner).getUnits().convertFromBase(
                            property.getValue(TrajectoryLayer.getFirstProperty(owner)), TrajectoryLayer.getFirstProperty(owner));

                    double value1 = TrajectoryLayer.getContext(owner).getUnits().convertFromBase(
                            property.getValue(TrajectoryLayer.getSecondProperty(owner)), TrajectoryLayer.getSecondProperty(owner));

                    // Both property values are converted from base units before the layer maps
                    // them to a screen point.
                    double [] pos = owner.toScreenPoint(value0, value1);

                    double dd2 = (px - pos[0]) * (px - pos[0]) +
                            (py - pos[1]) * (py - pos[1]);

                    // The strict comparison keeps the earlier curve on a tie: if two curves are
                    // both 3 pixels away, the first stays selected.
                    if (dd2 < dist2) {

                        dist2 = dd2;
                        wellProperty = candidate;
                    }

                    // Single-row mode considers only the first curve of the first enabled, visible
                    // node.
                    if (singleElement) break;
                }

                if (singleElement) break;
            }

            // select the nearest visible curve, or none.

            TrajectoryLayer.getDataSet(owner).selection.setValueNotify (wellProperty);
        }
    }
}
