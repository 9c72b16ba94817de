/*
 * Turns mouse input on an AxesPanel into range changes for the views in owner.series. The wheel
 * zooms around the pointer, a drag pans, and a right-button drag draws a selection box that is
 * zoomed to on release. A middle click restores default ranges, and a plain right click near the
 * anchor opens the viewer menu. Press, drag and release share dragStart, startPoints and the
 * panel's selection, so a press must come first and release clears them. While owner.enabled is
 * true, x ranges stay unchanged and the box spans the full plot width.
 */
package com.valrinix.viz;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.InputEvents;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

public class PlotMouseAdapter extends HitTestMouseAdapter {
    final AxesPanel owner;
    /**
     * Press position in screen pixels; null before a press and after a release.
     */
    private Point dragStart;

    /**
     * Press position in data coordinates per view, indexed like owner.series, kept fixed for the
     * whole drag.
     */
    private double[][] startPoints;
    private double zoomFactor = (double) 3 / 2;

    public PlotMouseAdapter(AxesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // The position is published before the consumed check, so unitsListener sees consumed
        // moves too.
        owner.unitsListener.setValueNotify(e.getPoint());
        if (e.isConsumed()) return;
        owner.setCursorFor(this, IconType.getOpenHand());
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        int rotation = e.getWheelRotation();
        // Rotation 1 gives factor 1.5, scale 12.5 and lengths grown to 112.5%; rotation -1 gives
        // factor 1/1.5, scale about -8.33 and lengths near 91.7%; rotation 0 gives factor 0, scale
        // -25 and lengths at 75%.
        double factor = rotation < 0 ? 1 / (-rotation * zoomFactor) : rotation * zoomFactor;
        double scale = -25.0 * (1 - factor);
        // zoom each view around the pointer position
        for (AbstractChartView r : owner.series) {
            ObservableValue xr = r.primaryRange;
            ObservableValue yr = r.secondaryRange;
            double[] prevStart = new double[]{((Range2) xr.getValue()).getCenter(),
                    ((Range2) yr.getValue()).getCenter()};
            double[] tran = r.pointsFromMouse(e);
            double xLen = ((Range2) xr.getValue()).getLength();
            double yLen = ((Range2) yr.getValue()).getLength();
            double newXLen = xLen + (scale / 100.0) * xLen;
            double newYLen = yLen + (scale / 100.0) * yLen;
            // xStart and yStart are new centres keeping the pointer's relative place: centre 50,
            // length 100, pointer 70, new length 112.5 give 47.5, so range -8.75 to 103.75,
            // pointer still 70% across.
            double xStart = tran[0] - newXLen * (tran[0] - prevStart[0]) / xLen;
            double yStart = tran[1] - newYLen * (tran[1] - prevStart[1]) / yLen;
            // A zero-length range makes the centre 0/0, which is NaN, so that axis is skipped.
            if (!owner.enabled && !Double.isNaN(xStart)) {
                xr.setValueNotify(
                        owner.clampRange(new Range2(xStart - newXLen / 2, xStart + newXLen / 2),
                                (Range2) owner.xRange.getValue()));
            }
            if (!Double.isNaN(yStart)) {
                yr.setValueNotify(
                        owner.clampRange(new Range2(yStart - newYLen / 2, yStart + newYLen / 2),
                                (Range2) owner.yRange.getValue()));
            }
            if (AbstractChartView.debugLevel != 0) break;
        }
        AxesPanel.setRepaintPending(owner, true);
        e.consume();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (e.isConsumed()) return;
        // Skipped while a selection exists, so the magnify cursor from a right press stays.
        if (owner.visible) {
            if (AxesPanel.getSelection(owner) == null) owner.setCursorFor(this, IconType.getOpenHand());
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (e.isConsumed()) return;
        if (owner.visible) {
            if (AxesPanel.getSelection(owner) == null) owner.removeCursorFor(this);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // If the superclass or another listener consumed the press, no drag state is recorded.
        super.mousePressed(e);
        if (e.isConsumed()) return;
        dragStart = e.getPoint();
        startPoints = new double[owner.series.length][];
        for (int i = 0; i < owner.series.length; i++) {
            startPoints[i] = owner.series[i].inverseTransformPoints(new double[]{dragStart.x, dragStart.y});
            if (AbstractChartView.debugLevel != 0) break;
        }
        // A right press starts a zero-size selection at the press point instead of a pan.
        if (InputEvents.isRightClick(e)) {
            AxesPanel.setSelection(owner, new Rectangle(dragStart));
            owner.setCursorFor(this, IconType.getMagnify());
            if (AbstractChartView.debugLevel == 0) return;
        }
        owner.setCursorFor(this, IconType.getClosedHand());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (e.isConsumed()) return;
        // Control forces panning even during a selection; without it, panning needs a visible
        // panel and no selection.
        if (e.isControlDown() || (owner.visible && AxesPanel.getSelection(owner) == null)) {
            owner.setCursorFor(this, IconType.getClosedHand());
            // No press recorded since the last release means there is no reference point to pan
            // from.
            if (dragStart == null) {
                return;
            }
            for (int i = 0; i < owner.series.length; i++) {
                AbstractChartView r = owner.series[i];
                ObservableValue xr = r.primaryRange;
                ObservableValue yr = r.secondaryRange;
                double[] tr = r.pointsFromMouse(e);
                // The offset is measured from the press, not the previous event: press mapped to
                // 10 and pointer now mapped to 8 gives mdx 2, shifting the range by 2.
                double mdx = startPoints[i][0] - tr[0];
                double mdy = startPoints[i][1] - tr[1];
                if (!owner.enabled)
                    xr.setValueNotify(owner.clampRange(((Range2) xr.getValue()).shift(mdx),
                            (Range2) owner.xRange.getValue()));
                yr.setValueNotify(owner.clampRange(((Range2) yr.getValue()).shift(mdy),
                        (Range2) owner.yRange.getValue()));
                if (AbstractChartView.debugLevel != 0) break;
            }
            if (AbstractChartView.debugLevel == 0) return;
        }
        // Smaller coordinates form the corner and sizes are absolute, so dragging up or left
        // works.
        if (AxesPanel.getSelection(owner) != null) {
            int sx = owner.enabled ? ((Integer) owner.leftMargin.getValue()).intValue()
                    : Math.min(e.getPoint().x, dragStart.x);
            int sy = Math.min(e.getPoint().y, dragStart.y);
            int sewidth = owner.enabled ? owner.plotWidth : Math.abs(e.getPoint().x - dragStart.x);
            int seheight = Math.abs(e.getPoint().y - dragStart.y);
            AxesPanel.setSelection(owner, new Rectangle(sx, sy, sewidth, seheight));
            e.consume();
        }
        // Repaint is requested on every unconsumed drag, whichever branch ran.
        AxesPanel.setRepaintPending(owner, true);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isConsumed()) return;
        owner.setCursorFor(this, IconType.getOpenHand());
        if (e.isControlDown()) return;
        if (InputEvents.isRightClick(e) && InputEvents.isPlainClick(e) && isNearAnchor(e)) {
            AxesPanel.getViewer(owner).showMenu(e, owner);
            return;
        }
        // Boxes of 6 pixels or less in either direction, such as the zero-size one from a plain
        // right press, are not zoomed to and are cleared at the end.
        if (AxesPanel.getSelection(owner) != null && AxesPanel.getSelection(owner).width > 6
                && AxesPanel.getSelection(owner).height > 6) {
            double[] pt1 = new double[]{AxesPanel.getSelection(owner).getMinX(), AxesPanel.getSelection(owner).getMinY()};
            double[] pt2 = new double[]{AxesPanel.getSelection(owner).getMaxX(), AxesPanel.getSelection(owner).getMaxY()};
            // Records holders already set, so a range shared by several views is set once, from
            // the first view reaching it.
            List done = new ArrayList(owner.series.length * 2);
            for (AbstractChartView r : owner.series) {
                ObservableValue xr = r.primaryRange;
                ObservableValue yr = r.secondaryRange;
                double[] inv1 = r.inverseTransformPoints(pt1);
                double[] inv2 = r.inverseTransformPoints(pt2);
                // min and max order the mapped corners whatever direction the transform runs.
                Range2 yRange = new Range2(Math.min(inv1[1], inv2[1]), Math.max(inv1[1], inv2[1]));
                Range2 xRange = new Range2(Math.min(inv1[0], inv2[0]), Math.max(inv1[0], inv2[0]));
                if (!done.contains(yr)) {
                    yr.setValueNotify(owner.clampRange(yRange, (Range2) owner.yRange.getValue()));
                    done.add(yr);
                }
                if (!owner.enabled && !done.contains(xr)) {
                    xr.setValueNotify(owner.clampRange(xRange, (Range2) owner.xRange.getValue()));
                    done.add(xr);
                }
                if (AbstractChartView.debugLevel != 0) break;
            }
            e.consume();
            // Returning here keeps the middle-button reset below from also running.
            if (AbstractChartView.debugLevel == 0) {
                AxesPanel.setSelection(owner, (Rectangle) null);
                dragStart = null;
                AxesPanel.setRepaintPending(owner, true);
                return;
            }
        }
        // Resets ignore owner.enabled, so the x range is reset too.
        if (e.getButton() == MouseEvent.BUTTON2) {
            for (AbstractChartView r : owner.series) {
                r.primaryRange.setValueNotify(
                        AxesPanel.getLeftUnits(owner).getDefaultRange());
                r.secondaryRange.setValueNotify(
                        AxesPanel.getRightUnits(owner).getDefaultRange());
                if (AbstractChartView.debugLevel != 0) break;
            }
            e.consume();
        }
        // Remaining paths end the interaction with no selection, no drag origin and a repaint
        // requested.
        AxesPanel.setSelection(owner, (Rectangle) null);
        dragStart = null;
        AxesPanel.setRepaintPending(owner, true);
    }
}
