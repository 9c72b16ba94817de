/*
 * Turns navigation menu commands into axis changes. Each menu item's listener carries its Target,
 * enqueue stores targets, and applyPending drains the queue, summing the targets' delta vectors
 * into one four-component move. The vectors depend on the current survey's georeference, so north,
 * south, east and west follow its orientation; they are computed once per reference name and then
 * cached. The four summed components go to the first axis, the second axis, the z axis and the
 * axis of the current seismic kind.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.util.math.Complex2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.swing.Target;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import javax.swing.JMenu;

public class NavigationMenuController {
    public static final int MAX_ENTRIES = 20;
    private final SeismicViewerModel host;
    /**
     * Holds targets waiting to be applied; enqueue and applyPending both lock it before touching
     * it.
     */
    private final Queue pendingDirections;
    private Map cache;
    /**
     * Default vectors used when there is no georeference, indexed by Target ordinal; the
     * components are first axis, second axis, z axis and fourth dimension. The compass vectors
     * here are all zero, so those targets move nothing until a georeference is available.
     */
    int[][] deltas;

    public NavigationMenuController(final SeismicViewerModel host) {
        this.pendingDirections = new LinkedList();
        this.cache = new HashMap(5);
        this.deltas = new int[Target.values().length][4];
        this.host = host;
        this.deltas[Target.NAVIGATION_NORTH.ordinal()] = new int[] { 0, 0, 0, 0 };
        this.deltas[Target.NAVIGATION_SOUTH.ordinal()] = new int[] { 0, 0, 0, 0 };
        this.deltas[Target.NAVIGATION_EAST.ordinal()] = new int[] { 0, 0, 0, 0 };
        this.deltas[Target.NAVIGATION_WEST.ordinal()] = new int[] { 0, 0, 0, 0 };
        // Empty vectors add nothing to the sum, so up, down and 4D decrease produce no move;
        // computeDeltas sets them the same way.
        this.deltas[Target.NAVIGATION_UP.ordinal()] = new int[0];
        this.deltas[Target.NAVIGATION_DOWN.ordinal()] = new int[0];
        this.deltas[Target.NAVIGATION_4DINCREASE.ordinal()] = new int[] { 0, 0, 0, 1 };
        this.deltas[Target.NAVIGATION_4DDECREASE.ordinal()] = new int[0];
        new WeakPeriodicTask(this);
    }

    /**
     * A null reference gives the default table. Otherwise the cache is keyed by reference name,
     * with an unlocked get followed by a locked re-check before computing, so one table is stored
     * per name.
     */
    private int[][] deltasFor(final GeoReference geoReference) {
        if (geoReference == null) {
            return this.deltas;
        }
        final int[][] array = (int[][])this.cache.get(geoReference.getName());
        if (array != null) {
            return array;
        }
        synchronized (this.cache) {
            final Object value = this.cache.get(geoReference.getName());
            int[][] deltas2;
            if (value == null) {
                deltas2 = this.computeDeltas(geoReference);
                this.cache.put(geoReference.getName(), deltas2);
            }
            else {
                deltas2 = (int[][])value;
            }
            final int[][] array2 = deltas2;
            return array2;
        }
    }

    /** The deltas for the project's current survey, oriented by its georeference (none: the default deltas). */
    private int[][] deltasFor(final com.valrinix.Project project) {
        // The georeference is used only when a project is given and the current survey is a
        // VolumeModel; otherwise the default table applies.
        final Object survey = this.host.currentSurvey.getValue();
        return this.deltasFor(project != null && survey instanceof VolumeModel ? ((VolumeModel) survey).getGeoReference() : null);
    }

    /**
     * Decides which grid axis north and south move. If |x.im| is at least |y.im| (or almost
     * equal), north and south move the first axis and east and west the second; otherwise the
     * roles swap. The signs follow the chosen vectors' components. For example, x = (0.2, 0.9) and
     * y = (0.9, −0.1) give 0.9 ≥ 0.1, so north is +1 on the first axis (x.im > 0) and east is +1
     * on the second axis (y.re > 0).
     */
    private int[][] computeDeltas(final GeoReference geoReference) {
        final Complex2 xVector = geoReference.getXVector();
        final Complex2 yVector = geoReference.getYVector();
        final double abs = Math.abs(xVector.im());
        final double abs2 = Math.abs(yVector.im());
        final boolean b = abs2 < abs || MathUtil.almostEqual(abs2, abs);
        final boolean b2 = !b;
        final boolean b3 = (b ? xVector : yVector).im() > 0.0;
        final boolean b4 = (b2 ? xVector : yVector).re() > 0.0;
        final int[][] array = new int[Target.values().length][4];
        array[Target.NAVIGATION_NORTH.ordinal()] = new int[] { !b ? 0 : (b3 ? 1 : -1), b ? 0 : (b3 ? 1 : -1), 0, 0 };
        array[Target.NAVIGATION_SOUTH.ordinal()] = new int[] { !b ? 0 : (b3 ? -1 : 1), b ? 0 : (b3 ? -1 : 1), 0, 0 };
        array[Target.NAVIGATION_EAST.ordinal()] = new int[] { !b2 ? 0 : (b4 ? 1 : -1), b2 ? 0 : (b4 ? 1 : -1), 0, 0 };
        array[Target.NAVIGATION_WEST.ordinal()] = new int[] { !b2 ? 0 : (b4 ? -1 : 1), b2 ? 0 : (b4 ? -1 : 1), 0, 0 };
        array[Target.NAVIGATION_UP.ordinal()] = new int[0];
        array[Target.NAVIGATION_DOWN.ordinal()] = new int[0];
        array[Target.NAVIGATION_4DINCREASE.ordinal()] = new int[] { 0, 0, 0, 1 };
        array[Target.NAVIGATION_4DDECREASE.ordinal()] = new int[0];
        return array;
    }

    public void addNavigationItems(final JMenu menu) {
        this.addItem(menu, Target.NAVIGATION_WEST);
        this.addItem(menu, Target.NAVIGATION_EAST);
        this.addItem(menu, Target.NAVIGATION_NORTH);
        this.addItem(menu, Target.NAVIGATION_SOUTH);
        this.addItem(menu, Target.NAVIGATION_UP);
        this.addItem(menu, Target.NAVIGATION_DOWN);
        this.addItem(menu, Target.NAVIGATION_4DINCREASE);
        this.addItem(menu, Target.NAVIGATION_4DDECREASE);
    }

    private ActionListener createListener(final Target target) {
        return new ButtonActionListener(this, target);
    }

    private void addItem(final JMenu menu, final Target target) {
        menu.add(target.getMenuItem(this.createListener(target), true));
    }

    protected void enqueue(final Target target) {
        synchronized (this.pendingDirections) {
            this.pendingDirections.add(target);
        }
    }

    protected void applyPending() {
        final boolean b = NamedModelItem.flag;
        // Sums the whole queue into this array before touching any axis, so several queued presses
        // become one setLength call per axis; the delta table is looked up again for each polled
        // target.
        final int[] array = { 0, 0, 0, 0 };
        synchronized (this.pendingDirections) {
        drain:
            while (!this.pendingDirections.isEmpty()) {
                final int[][] deltasFrom = this.deltasFor(this.host.getProject());
                if (deltasFrom != null || b) {
                    final int[] array2 = deltasFrom[((Target)this.pendingDirections.poll()).ordinal()];
                    for (int i = 0; i < array2.length; ++i) {
                        final int[] array3 = array;
                        final int n = i;
                        array3[n] += array2[i];
                        if (b) {
                            break drain;
                        }
                    }
                }
                if (b) {
                    break drain;
                }
            }
        }
        // Each non-zero component is passed to setLength on its axis.
        if (array[0] != 0) {
            this.host.getAxisRangeFor(this.host.getProject().firstAxis).setLength(array[0]);
        }
        if (array[1] != 0) {
            this.host.getAxisRangeFor(this.host.getProject().secondAxis).setLength(array[1]);
        }
        if (array[2] != 0) {
            this.host.getZAxisRange().setLength(array[2]);
        }
        if (array[3] == 0)
            return;

        // The fourth component needs a current seismic kind and is dropped when there is none.
        final SeismicKind seismicKind = (SeismicKind)this.host.kindHolder.getValue();
        if (seismicKind == null) {
            return;
        }
        this.host.getAxisRangeFor((CurveProvider)seismicKind).setLength(array[3]);
    }
}
