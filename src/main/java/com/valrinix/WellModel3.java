/*
 * Draws a fixed-width track of well picks over a depth-scale background and lets the user shift
 * the selected picks by the step held in a ranged text field. Picks are rebuilt as DepthEntry
 * objects from the WellTopList held in the well's undoable curve registry. Every edit goes through
 * updatePick, which applies an F2 operation to the current list and stores the result back in that
 * registry. The static accessors give the mouse handler and helper classes access to the private
 * state.
 */
package com.valrinix;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.UndoRedoValue;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.AxesPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Track drawing the well picks beside a depth scale, with controls to shift
 * the selected picks.
 */
public class WellModel3 extends AbstractChartView {
    // pixel width of depth scale track
    public static final int TRACK_WIDTH = 80;
    // view state
    private final WellViewModel well;
    private final DepthScaleTrack background;

    private final List picks = new ArrayList();
    /**
     * Subset of picks chosen by the user; reloadPicks remaps it by position onto the newly built
     * entries.
     */
    private List selectedPicks = new ArrayList();

    private JComponent controlPanel;
    private final ChangeListener refreshListener = new TitleUpdateListener(this);

    // controller
    private final ObservableValue depthField = new ObservableValue(strings[5], Float.valueOf(1.0F));

    private final AbstractAction upAction = ToolAction.createAction(IconType.UP_SMALL.getImageIcon(), strings[4], new NegateListener(this));
    private final AbstractAction downAction = ToolAction.createAction(IconType.DOWN_SMALL.getImageIcon(), strings[3], new ScaleActionListener(this));

    private final ProductViewSettings viewer;
    private final ViewFactory viewModel;
    private final UndoRedoValue wellModel;

    /**
     * Pixel column that separates the left bars, drawn at true depth, from the right bars, drawn
     * at the shifted marker; it is half of TRACK_WIDTH, i.e. 40.
     */
    private final int splitX;
    /**
     * Set on reload from whether the tops carry two-way times; createPick uses it to choose a dip
     * of 2.0 or NaN.
     */
    private boolean dipKnown;
    /**
     * Set on reload from whether the tops carry depth values; when false, createPick leaves the
     * millisecond value NaN.
     */
    private boolean hasDepthData;

    private final MouseAdapter mouseHandler;

    private final ChangeListener pickChangeListener = new RedrawOnChange(this);

    private final F2 refreshOp = new WellDataMerger(this);
    private final F2 addPickOp = new DepthSampleInserter(this);

    /**
     * True when assertions are disabled for this class; reloadPicks uses it so that the
     * event-thread check runs only when assertions are on.
     */
    static final boolean assertionsDisabled;

    /**
     * The layout width is set before the background is built, and the selection listener is
     * registered and run once so the title is correct at once. RefreshTask is queued with
     * invokeLater, so it runs on the event thread only after construction has finished.
     */
    public WellModel3(WellViewModel well, ViewFactory viewFactory, ObservableValue depth, ProductViewSettings settings) {
        super(viewFactory.layout.depthAxis, viewFactory.layout.scale, depth);
        this.well = well;
        this.viewModel = viewFactory;
        this.viewer = settings;
        this.wellModel = well.curveRegistry;
        viewFactory.layout.width.setValue(Integer.valueOf(WellModel3.TRACK_WIDTH));
        this.background = new DepthScaleTrack(null, depth, settings.style, settings.selection, (Well) well.currentWell.getValue());

        settings.selection.addChangeListener(refreshListener);
        // update initial title
        refreshListener.stateChanged(null);

        this.splitX = WellModel3.TRACK_WIDTH / 2;
        this.mouseHandler = new MarkerMouseHandler(this);

        well.curveRegistry.addChangeListener(pickChangeListener);
        SwingUtilities.invokeLater(new RefreshTask(this));

        // A non-zero Memento counter raises the shared static flag, which affects every instance,
        // the loops in this class and SeismicTrack.
        if (Memento.counter != 0) {
            WellModel3.stopFlag++;
        }
    }

    @Override
    public void applyState(AxesPanel state) {
        // The background must follow the same axis state as the pick layer, or the bars would not
        // line up with its depths.
        super.applyState(state);
        background.applyState(state);
    }

    /**
     * Rebuilds picks from the registry's WellTopList and sorts them. It then maps each previously
     * selected entry to the new entry at that entry's old index and notifies changeListener. If
     * the registry holds null, it returns with picks cleared, the selection untouched and no
     * notification sent.
     */
    public void reloadPicks() {
        int stop = WellModel3.stopFlag;
        if (!assertionsDisabled && !SwingUtilities.isEventDispatchThread())
            throw new AssertionError();

        // The copy is taken before clearing, so the old positions can still be looked up for the
        // selection.
        List pickList = new ArrayList(picks);
        picks.clear();
        WellTopList tops = (WellTopList) wellModel.getValue();

        if (tops == null)
            return;

        dipKnown = tops.hasTwtValues();
        hasDepthData = tops.hasDepthValues();

        for (TravelPath top : (List<TravelPath>) tops.getTops()) {
            this.picks.add(new DepthEntry(this, top));
            if (stop != 0) {
                break;
            }
        }
        Collections.sort(this.picks);

        if (selectedPicks.size() > 0) {
            List selectedCopy = new ArrayList();
            DepthEntry dp;
            for (Iterator p = selectedPicks.iterator(); p.hasNext(); ) {
                dp = (DepthEntry) p.next();
                // The selection follows position, not identity: an old selected entry found at
                // index 2 selects the new sorted entry at index 2 if the new list has at least
                // three entries, and indices past the new size are dropped.
                int i = pickList.indexOf(dp);
                if (i >= 0 && i < this.picks.size()) {
                    selectedCopy.add(picks.get(i));
                }
                if (stop != 0) {
                    break;
                }
            }
            selectedPicks = selectedCopy;
        } else {
            selectedPicks = new ArrayList();
        }
        changeListener.stateChanged(null);
    }

    @Override
    public MouseAdapter createMouseListener() {
        return mouseHandler;
    }

    private void refreshPicks() {
        updatePick(null, refreshOp);
    }

    /**
     * Apply filter to incoming picks.
     *
     * @param picks incoming
     */
    protected void applyPickFilter(List picks) {
        updatePick(null, makePicksOp(picks));
    }

    /**
     * Sets the marker of each selected pick to its true depth plus the offset, after checking that
     * the shift does not cross a neighbour, then rewrites the registry through refreshOp. An empty
     * selection does nothing.
     */
    private void shiftSelectedPicks(float depth) {
        int stop = WellModel3.stopFlag;
        if (selectedPicks.size() == 0) return;

        boolean checkFollowing = false;
        int i = 0;
        // Only the first run of selected picks is checked: a negative shift with a pick above is
        // compared with that pick, and any other shift is compared with the first unselected pick
        // after the run.
        while (i < picks.size()) {
            DepthEntry dp = (DepthEntry) picks.get(i);
            if (selectedPicks.contains(dp)) {
                if (!checkFollowing) {
                    if (depth < 0 && i > 0) {
                        // Example: the previous pick is at 100 and this one at 103; a shift of -5
                        // gives a gap of 3, which is less than 5, so the shift is refused with a
                        // beep.
                        double gap = dp.minDepth - ((DepthEntry) picks.get(i - 1)).minDepth;
                        // check risk of intersection
                        if (gap < -depth) {
                            System.out.println(strings[7]);
                            Toolkit.getDefaultToolkit().beep();
                            return;
                        }
                        break;
                    }
                    checkFollowing = true;
                }
            } else if (checkFollowing) {
                // This is the gap from the first unselected pick to the last selected one; with
                // picks at 200 and 204, a shift of 5 is refused and a shift of 3 is allowed.
                double gap = dp.minDepth - ((DepthEntry) picks.get(i - 1)).minDepth;
                // lower boundary cannot be surpassed
                if (gap < depth) {
                    System.out.println(strings[6]);
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                break;
            }
            i++;
            if (stop != 0) {
                break;
            }
        }

        // update markers
        for (int j = 0; j < picks.size(); j++) {
            DepthEntry dp = (DepthEntry) picks.get(j);
            // Markers are computed from minDepth, not from the previous marker, so repeated shifts
            // replace one another rather than add up.
            if (selectedPicks.contains(dp)) {
                // shift marker positions
                dp.marker = dp.minDepth + depth;
            }
            if (stop != 0) {
                break;
            }
        }
        updatePick(null, refreshOp);
    }

    /**
     * The method is synchronized, so edits on one instance apply one at a time. The operation
     * receives the pick (null for bulk refreshes) and the current WellTopList and returns the list
     * to store. On any exception, picks are reloaded from the unchanged registry, the error is
     * reported and nothing is stored.
     */
    public synchronized void updatePick(DepthEntry dp, F2 op) {
        WellTopList modified;
        try {
            modified = (WellTopList) op.f(dp, well.curveRegistry.getValue());
        } catch (Exception e) {
            reloadPicks();
            ExceptionHandler.handleError(e);
            return;
        }
        well.curveRegistry.setValue(modified);
    }

    private void addPickAtDepth(double d) {
        // The second value for the new pick is read from wellRef at the same depth.
        addPickAt(d, well.wellRef.valueAt(d));
    }

    private void addPickAt(double depth, double twt) {
        DepthEntry marker = createPick(depth, twt);
        updatePick(marker, addPickOp);
    }

    /*
     * Combined pick constructor.
     */
    private DepthEntry createPick(double depth, double twt) {
        // The millisecond value comes from the current well's time-depth curve at twt only when
        // the tops carry depth data; otherwise it is NaN.
        double dipMillis = hasDepthData ? ((Well) well.currentWell.getValue()).timeDepth.valueAt(twt) : Double.NaN;
        double dip;
        if (dipKnown) {
            dip = 2.0;
        } else {
            dip = Double.NaN;
        }

        TravelPath p = new TravelPath(depth, twt, dipMillis, dip);
        return new DepthEntry(this, p);
    }

    private final F2 makePicksOp(List list) {
        return new WellPickMerger(this, list);
    }

    /**
     * Keeps the first pick and each later pick whose travel time, in milliseconds, exceeds that of
     * the immediately preceding input pick by more than MIN_GAP; the comparison uses the previous
     * input element, not the last one kept. If MIN_GAP were 1, the times 10, 10.5 and 12 would
     * keep 10 and 12.
     */
    public TravelPath[] filterPicks(List unfiltered) {
        int stop = WellModel3.stopFlag;
        List filtered = new ArrayList();
        for (int i = 0; i < unfiltered.size(); i++) {
            TravelPath p = (TravelPath) unfiltered.get(i);
            boolean gapOK = true;
            if (i > 0) {
                double gap = GeophysicsUnits.toMilliseconds(p.getTravelTime());
                double previous = GeophysicsUnits.toMilliseconds(((TravelPath) unfiltered.get(i - 1)).getTravelTime());
                // The test is negated rather than reversed, so a NaN difference fails it and that
                // pick is dropped.
                if (!((gap - previous) > WellTopList.MIN_GAP.floatValue())) {
                    gapOK = false;
                }
            }
            if (i == 0 || gapOK) {
                filtered.add(unfiltered.get(i));
            }
            if (stop != 0) {
                break;
            }
        }
        return (TravelPath[]) filtered.toArray(new TravelPath[0]);
    }

    @Override
    public void paintContent(Graphics2D g, Rectangle rectangle) {
        int stop = WellModel3.stopFlag;
        // The background is painted first so the pick bars draw on top of it.
        background.paint(g, rectangle, activeRenderer);

        int minY, maxY;

        g.setStroke(new BasicStroke(2f));
        for (int i = 0; i < picks.size(); i++) {
            DepthEntry dp = (DepthEntry) picks.get(i);
            // Listed picks are red and all others blue; the left bar marks the true depth.
            g.setColor(dp.isListed() ? Color.RED : Color.BLUE);
            // left bar
            minY = activeRenderer.toScreenY(dp.minDepth);

            g.drawLine(0, minY, splitX - 2, minY);

            // right bar
            if (dp.isListed() & !Double.isNaN(dp.marker)) {
                maxY = activeRenderer.toScreenY(dp.marker);
            } else {
                maxY = minY;
            }
            // After drawing, the right bar's screen row is stored on the entry, so it reflects the
            // last paint.
            g.drawLine(splitX + 2, maxY, TRACK_WIDTH, maxY);
            // record line position
            dp.setIndex(maxY);
            if (stop != 0) {
                break;
            }
        }
    }

    @Override
    public int getLayerCount() {
        return TRACK_WIDTH;
    }

    @Override
    public boolean isZoomable() {
        return false;
    }

    @Override
    public boolean isPannable() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public JComponent getControlPanel() {
        // Built lazily on the first request and reused afterwards. The field is bound to
        // depthField and bounded by 0 and Float.MAX_VALUE. The arrow buttons are fixed at 11 by 11
        // pixels, and the panel is sized to TRACK_WIDTH minus 4 by 20, i.e. 76 by 20.
        if (controlPanel == null) {
            JTextField field = ComponentFactory.createRangedFloatField(depthField,
                    0, Float.MAX_VALUE, 1, false);
            field.setToolTipText(strings[2]);

            DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[0], strings[1]));
            // create buttons
            JButton upButton = new JButton(upAction);
            JButton downButton = new JButton(downAction);
            Color fill = Color.WHITE;
            upButton.setBackground(fill);
            downButton.setBackground(fill);
            UiButtons.setFixedSize(upButton, new Dimension(11, 11));
            UiButtons.setFixedSize(downButton, new Dimension(11, 11));

            builder.append(field, upButton, downButton);
            controlPanel = builder.getPanel();
            controlPanel.setBackground(Color.WHITE);
            controlPanel.setSize(TRACK_WIDTH - 4, 20);
        }
        return controlPanel;
    }

    /** The pixel row of a pick time, and the time at a pixel row. */
    int depthToScreen(double depth) {
        return toScreenY(depth);
    }

    double screenToDepth(int y) {
        return scaleX(y);
    }

    /* Static accessors for the mouse handler and the scale dialog */
    static List<DepthEntry> getPicks(WellModel3 model) {
        // Returns the live list, not a copy, so callers see the picks and can change them
        // directly.
        return model.picks;
    }

    static List<DepthEntry> getSelectedPicks(WellModel3 model) {
        return model.selectedPicks;
    }

    static List setSelectedPicks(WellModel3 model, List picks) {
        // Replaces the selection without notifying any listener.
        model.selectedPicks = picks;
        return picks;
    }

    static void refreshPicksOf(WellModel3 model) {
        model.refreshPicks();
    }

    static int getSplitX(WellModel3 model) {
        return model.splitX;
    }

    static UndoRedoValue getWellModel(WellModel3 model) {
        return model.wellModel;
    }

    static WellViewModel getWell(WellModel3 model) {
        return model.well;
    }

    static void addPickAtDepthOf(WellModel3 model, double depth) {
        model.addPickAtDepth(depth);
    }

    static void setScale(WellModel3 model, float depth, float twt) {
        model.addPickAt(depth, twt);
    }

    static ObservableValue getDepthField(WellModel3 model) {
        return model.depthField;
    }

    static void shiftPicks(WellModel3 model, Object depth) {
        // The value must be a Number; anything else throws ClassCastException, and null throws
        // NullPointerException.
        model.shiftSelectedPicks(((Number) depth).floatValue());
    }

    static ProductViewSettings getViewer(WellModel3 model) {
        return model.viewer;
    }

    static ViewFactory getViewModel(WellModel3 model) {
        return model.viewModel;
    }

    static {
        assertionsDisabled = !WellModel3.class.desiredAssertionStatus();
    }

    /**
     * A single value shared by every instance; the loop methods here and SeismicTrack read it.
     */
    public static int stopFlag = 0;
    /**
     * Built once at class load, before any instance field initializer indexes into it; indices 0
     * to 7 feed the layout, the tooltip, the actions, the field name and the console messages.
     */
    private static String[] strings = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * Each character is XORed with a key chosen by its position modulo 5 (26, 31, 62, 75, 28), and
     * the result is interned; the output length equals the input length.
     */
    private static String decodeString(char[] text) {
        List decoded = new ArrayList();
        for (int i = 0, limit = text.length; i < limit; i++) {
            char ch = text[i];
            switch (i % 5) {
                case 0:
                    ch ^= 26;
                    break;
                case 1:
                    ch ^= 31;
                    break;
                case 2:
                    ch ^= 62;
                    break;
                case 3:
                    ch ^= 75;
                    break;
                default:
                    ch ^= 28;
                    break;
            }
            decoded.add(Character.valueOf(ch));
        }

        StringBuffer ret = new StringBuffer();
        for (Iterator it = decoded.iterator(); it.hasNext(); ) {
            Character c = (Character) it.next();
            ret.append(c.charValue());
        }

        return ret.toString().intern();
    }

    /**
     * Only a one-character input is altered, XORed with 28; input of any other length is returned
     * unchanged as its char array.
     */
    private static char[] decodeChars(String text) {
        char[] array = text.toCharArray();
        if (array.length == 1)
            array[0] ^= 28;
        return array;
    }
}
