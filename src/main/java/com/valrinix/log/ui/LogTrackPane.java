/*
 * A layered Swing pane that shows a curve selector under a transparent overlay, and the overlay
 * holds a range bar and two gauge markers that all track one shared DomainRange. The constructors
 * build that range and choose the notifier that relays range events to curve listeners, then lay
 * out the layers. setCurve reveals or hides the curve panel and overlay and can seed the range
 * from the group's first curve. setLimits narrows the DomainRange to the intersection of new and
 * current limits, while applyLimits pushes limits straight into the panel, markers and bar.
 * Package-level static accessors let the mouse listeners and the dialog reach the private bar,
 * markers, registry, dialog and range.
 */
package com.valrinix.log.ui;

import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.ui.CurveChartComponent;
import com.valrinix.earth.curve.ui.CurveModel;
import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.QuantityChangeListener;
import com.valrinix.earth.curve.ui.TrackModel;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.WellFactory;
import com.valrinix.log.ui.curve.CurveSelectorPanel;
import com.valrinix.log.ui.curve.CurveDataSource;
import com.valrinix.util.ListenerSource;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.DomainRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.NumericTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class LogTrackPane extends JLayeredPane implements ListenerSource {
    /**
     * Value observers; fireChanged notifies them, and WheelListener reaches the same registry
     * through getListeners to send a RefreshVisitor.
     */
    private WeakObserverRegistry listeners = new WeakObserverRegistry();
    /**
     * Final, so every component and notifier wired to it in initLayout keeps observing the same
     * object for the pane's lifetime.
     */
    private final DomainRange domainRange;
    /**
     * Only seeds the bar and markers in initLayout; later limits are read back from the curve
     * panel by getLimits, not from this field.
     */
    private Range2 limits;

    private CurveSelectorPanel curvePanel;

    /**
     * Registered on domainRange in initLayout, so each range change reaches the curve listeners
     * added through addCurve.
     */
    private final RangeEventNotifier curveSet;
    /**
     * Uses a null layout so the bar and markers keep the bounds they set on themselves.
     */
    private final JLayeredPane overlayPane = new JLayeredPane();
    /**
     * Attached only while a curve group is shown, and removed when setCurve receives null.
     */
    private ComponentAdapter resizeListener;

    private RangeBar rangeBar;
    private RangeGaugeBar minMarker;
    private RangeGaugeBar maxMarker;
    /**
     * Created lazily by ShowRangeDialogAction through setRangeDialog, then reused on later
     * openings.
     */
    private RangeDialog rangeDialog;

    /**
     * Static, so it is shared by every instance; it is read at construction to choose the notifier
     * type.
     */
    public static boolean testMode = false;

    /**
     * Without a legend, or in test mode, curveSet is a plain RangeEventNotifier; otherwise it is a
     * RangeChangeRelay. initLayout runs after both fields are set because it registers curveSet on
     * domainRange and hands domainRange and limits to the bar and markers.
     */
    public LogTrackPane(DomainRange items, Range2 limits, boolean legend) {
        this.domainRange = items;
        this.limits = limits;
        if (!legend || testMode)
            curveSet = new RangeEventNotifier();
        else
            curveSet = new RangeChangeRelay();
        initLayout();
        this.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

    }

    public LogTrackPane(Range2 limits, boolean legend) {
        this(new DomainRange(), limits, legend);
    }

    public LogTrackPane(Unit units, boolean legend) {

        // Limits start null, so the first setLimits call adopts its argument unchanged as the
        // previous limits.
        this(new DomainRange(units), null, legend);
    }

    public LogTrackPane(Quantity start, Quantity end, Unit units) {

        this(new DomainRange(start, end, units), null, true);
    }

    public LogTrackPane() {
        this(new DomainRange(), null, true);
    }

    /**
     * The curve panel sits on layer 0 and the overlay on layer 5, so the bar and markers paint
     * above the curves; both stay hidden until setCurve receives a group.
     */
    private void initLayout() {

        setOpaque(true);
        this.domainRange.addListener(curveSet);
        this.setLayout(new OverlayLayout(this));
        this.curvePanel = new CurveSelectorPanel(WellCurveWorkflowClass.allTypes);

        this.setLayer(this.curvePanel, 0);
        this.add(this.curvePanel);
        this.curvePanel.setVisible(false);
        overlayPane.setVisible(false);
        overlayPane.setLayout(null);
        overlayPane.setOpaque(false);
        this.setLayer(overlayPane, 5);
        this.add(overlayPane);
        // The curve panel is passed as the point converter, so positions of the bar and markers
        // are computed through the panel's scale.
        this.rangeBar = new RangeBar(this.curvePanel, domainRange, limits);
        minMarker = new RangeGaugeBar(this.curvePanel, domainRange, DomainKind.min, limits);
        maxMarker = new RangeGaugeBar(this.curvePanel, domainRange, DomainKind.max, limits);
        minMarker.setLinkedBar(maxMarker);
        maxMarker.setLinkedBar(minMarker);
        // The bar is on overlay layer 0 and the markers on layer 1, so the markers draw over the
        // bar.
        overlayPane.setLayer(rangeBar, 0);
        overlayPane.add(rangeBar);
        overlayPane.setLayer(minMarker, 1);
        overlayPane.add(minMarker);
        overlayPane.setLayer(maxMarker, 1);
        overlayPane.add(maxMarker);
        this.resizeListener = new ComponentResizeListener(this);
        addListeners();
    }

    public void setCurve(CurveGroup synCurveGroup, boolean syncRange) {
        if (synCurveGroup == null) {
            this.curvePanel.setVisible(false);
            overlayPane.setVisible(false);
            this.removeComponentListener(resizeListener);

        } else {
            this.curvePanel.setVisible(true);
            overlayPane.setVisible(true);
            this.curvePanel.setCurves(synCurveGroup);
            if (syncRange) { // then set range using first curve and its scale
                // The first entry of getCurves is cast to Mnemonic and used to look up the curve,
                // so an empty group fails at get(0).
                Curve curve = synCurveGroup.getCurveByMnemonic((Mnemonic) synCurveGroup.getCurves().get(0));
                domainRange.setUnit(synCurveGroup.getUnit());
                // The scale's upper range supplies the bounds; for example an upper range of 0 to
                // 150 sets the domain to 0..150 in the group's unit. The casts require Double
                // bounds.
                Range2 curveRange = curve.getScale().getUpper();
                double min = (Double) curveRange.getLower();
                domainRange.setMin(Quantity.valueOf(min, synCurveGroup.getUnit()));
                double max = (Double) curveRange.getUpper();
                domainRange.setMax(Quantity.valueOf(max, synCurveGroup.getUnit()));
                // Order matters: the panel, markers and bar receive the new range before setLimits
                // reads the limits back from the panel and clamps the domain range against them.
                applyLimits(domainRange.getRange());
                setLimits(domainRange.getRange());
            }
            this.curvePanel.revalidate();
            this.curvePanel.repaint();
            // Added only after the panel is visible, which pairs with its removal in the null
            // branch.
            this.addComponentListener(resizeListener);
        }

    }

    public void setCurve(CurveGroup synCurveGroup) {
        setCurve(synCurveGroup, false);
    }

    /**
     * Curve listeners live in curveSet rather than in the Swing tree, and they hear range changes
     * through the notifier.
     */
    public void addCurve(QuantityChangeListener newItem) {
        curveSet.addListener(newItem);

    }

    public void removeCurve(QuantityChangeListener item) {
        curveSet.removeListener(item);
    }

    public void clearCurves() {
        curveSet.clearListeners();
    }

    /**
     * Fires a range-changed event to the curve listeners even when the range itself has not moved.
     */
    public synchronized void refreshCurves() {
        curveSet.fireRangeChanged();
    }

    @Override
    public void setSize(Dimension d) {
        super.setSize(d);
    }

    public DomainRange getRange() {
        return domainRange;
    }

    /**
     * Intersects the new limits with the current ones. With current limits 0..1000 and new limits
     * 200..500 the range becomes 200..500; with current limits 300..400 it stays 300..400. When no
     * limits exist yet, the new ones are applied first and then adopted exactly. Only domainRange
     * is written here.
     */
    public void setLimits(Range2 newLimits) {
        Range2 prevLimits = getLimits();
        if (prevLimits == null) {
            applyLimits(newLimits);
            prevLimits = newLimits;
        }
        // The comparisons are strict, so on a tie the previous bound is kept, which has the same
        // value.
        Quantity newMin = ((Quantity) newLimits.getLower()).isGreaterThan((org.jscience.mathematics.numbers.Number) prevLimits.getLower())
                ? (Quantity) newLimits.getLower()
                : (Quantity) prevLimits.getLower();

        Quantity newMax = ((Quantity) newLimits.getUpper()).isLessThan((org.jscience.mathematics.numbers.Number) prevLimits.getUpper())
                ? (Quantity) newLimits.getUpper()
                : (Quantity) prevLimits.getUpper();
        domainRange.setRange(newMin, newMax);
    }


    /**
     * Only the bounds of the given range are used, and they pass through setLimits, so they are
     * clamped to the current limits; the DomainRange object itself is not adopted.
     */
    public void setRange(DomainRange range) {

        setLimits(range.getRange());
    }

    public void setUnit(Unit newUnit) {
        domainRange.setUnit(newUnit);
    }

    /**
     * Updates the four components without touching domainRange; RangeBar.setDomain also clamps the
     * bar's own ends into the new limits.
     */
    public void applyLimits(Range2 limits) {
        curvePanel.setRange(limits);
        minMarker.setLimits(limits);
        maxMarker.setLimits(limits);
        rangeBar.setDomain(limits);
    }


    /**
     * The same quantity goes to both markers and the bar.
     */
    public void setMarkerValue(Quantity q) {
        minMarker.setQuantity(q);
        maxMarker.setQuantity(q);
        rangeBar.setQuantity(q);
    }


    /**
     * Reflects the last range given to the curve panel, not the limits field.
     */
    public Range2 getLimits() {
        return curvePanel.getRange();
    }

    public void setCurveIdentifier(Mnemonic key) {
        this.curvePanel.setSelectedIdentifier(key);
    }

    public void setCurveName(String name) {
        this.curvePanel.selectCurveByName(name);
    }


    public void addActionListener(ActionListener al) {
        this.curvePanel.addActionListener(al);
    }

    public Mnemonic getCurveIdentifier() {
        return curvePanel.getSelectedIdentifier();
    }

    /**
     * The max marker activates and the min marker clears on mouse events; the bar handles drag,
     * wheel and popup; wheel events on the pane itself go to WheelRedispatcher.
     */
    private void addListeners() {
        maxMarker.addMouseListener(new ActivateMouseListener(this));
        minMarker.addMouseListener(new ClearMouseListener(this));


        rangeBar.addMouseMotionListener(new DragListener(this));
        rangeBar.addMouseWheelListener(new WheelListener(this));
        rangeBar.addMouseListener(new PopupMenuListener2(this));
        addMouseWheelListener(new WheelRedispatcher(this));
    }

    public void addListener(ValueListener listener) {
        listeners.addListener(listener);
    }


    public void removeListener(ValueListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void fireChanged() {
        listeners.fireChanged();
    }

    // property listeners

    public void addPropertyListener(PropertyChangeListener listener) {
        // Property listeners are held by the curve panel, not by this pane.
        curvePanel.addPropertyListener(listener);
    }

    public void removePropertyListener(PropertyChangeListener listener) {
        curvePanel.removePropertyListener(listener);
    }

    /**
     * Demo window: a pane in meters with limits 200..500 and a marker at 100, curves from a
     * generated well, a chart with one track per curve, and text fields with buttons that apply or
     * reset the range through ApplyRangeAction and ResetRangeAction.
     */
    public static void main(String[] args) {
        boolean test = testMode;
        final LogTrackPane logTrackPane = new LogTrackPane(SI.METER, true);
        Quantity start = Quantity.valueOf(200.0, SI.METER);
        Quantity end = Quantity.valueOf(500.0, SI.METER);
        logTrackPane.setLimits(new Range2(start, end));
        logTrackPane.setMarkerValue(Quantity.valueOf(100.0, SI.METER));
        final NumericTextField minField = NumericTextField.createDoubleField(0.0, 500000.0, 1, false);
        final NumericTextField maxField = NumericTextField.createDoubleField(0.0, 500000.0, 1, false);
        final NumericTextField minGaugeField = NumericTextField.createDoubleField(0.0, 500000.0, 1, false);
        final NumericTextField maxGaugeField = NumericTextField.createDoubleField(0.0, 500000.0, 1, false);
        final ValueSyncListener rs = new ValueSyncListener(minField, logTrackPane, maxField);
        logTrackPane.addListener(rs);

        final Well well = WellFactory.createWell(5, 1000, SI.METER);
        CurveDataSource curveProvider = new CurveDataSource(well);
        // The one-argument form does not sync the range, so the limits set above stay in force.
        logTrackPane.setCurve(curveProvider);

        StringBuffer log = new StringBuffer();
        NoOpVisitor nv = new NoOpVisitor();
        logTrackPane.addListener(nv);
        JButton applyButton = new JButton(encodedStrings[5]);
        applyButton.addActionListener(new ApplyRangeAction(minField, maxField, logTrackPane, log, rs));
        JButton resetButton = new JButton(encodedStrings[5]);
        resetButton.addActionListener((new ResetRangeAction(minGaugeField, maxGaugeField, logTrackPane)));

//		One chart for all curves
        // Map each curve to a single TrackModel

        CurveChartComponent displayComponent = new CurveChartComponent(new MultiTrackChartModel(
                SI.METER, true, new TrackModel[0]));
        // Each curve becomes its own track inside the single chart.
        List<LogCurve> curves = well.getOtherCurves();
        for (LogCurve curve : curves) {
            displayComponent.getModel().addTracks(
                        new TrackModel[]{new TrackModel(new CurveModel[]{new CurveModel(
                                curve)})});
            if (test) {
                Memento.counter++;
                break;
            }
        }


        // The chart is registered as a curve listener so it follows range changes made on the
        // pane.
        logTrackPane.addCurve(displayComponent);
        JPanel p2 = new JPanel(new GridLayout(2, 4));
        p2.add(new JLabel(encodedStrings[1]));
        p2.add(minField);
        p2.add(maxField);
        p2.add(applyButton);
        p2.add(new JLabel(encodedStrings[4]));
        p2.add(minGaugeField);
        p2.add(maxGaugeField);
        p2.add(resetButton);
        JPanel p = new JPanel(new BorderLayout());
        p.add(logTrackPane, encodedStrings[2]);
        p.add(displayComponent);
        p.add(p2, encodedStrings[3]);
        JFrame frame = new JFrame();
        frame.setLayout(new BorderLayout());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setTitle(encodedStrings[0]);
        frame.add(p);
        frame.setSize(1000, 600);
        frame.setVisible(true);
        frame.validate();
    }


    @Override
    public void removeListener(Visitable v) {
        // Any Visitable that is not a ValueListener makes this cast throw ClassCastException.
        removeListener((ValueListener) v);
    }



    @Override
    public void addListener(Visitable v) {
        addListener((ValueListener) v);
    }


    /**
     * Package-level accessors that let listener and dialog classes read and set the pane's private
     * state.
     */
    static RangeBar getRangeBar(LogTrackPane logTrackPane) {
        return logTrackPane.rangeBar;
    }

    static RangeGaugeBar getMinMarker(LogTrackPane logTrackPane) {
        return logTrackPane.minMarker;
    }

    static RangeGaugeBar getMaxMarker(LogTrackPane logTrackPane) {
        return logTrackPane.maxMarker;
    }

    static WeakObserverRegistry getListeners(LogTrackPane logTrackPane) {
        return logTrackPane.listeners;
    }

    static RangeDialog getRangeDialog(LogTrackPane logTrackPane) {
        return logTrackPane.rangeDialog;
    }

    /**
     * Returns the stored dialog so the caller can use it directly.
     */
    static RangeDialog setRangeDialog(LogTrackPane logTrackPane, RangeDialog newDialog) {
        logTrackPane.rangeDialog = newDialog;
        return newDialog;
    }

    static DomainRange getRange(LogTrackPane logTrackPane) {
        return logTrackPane.domainRange;
    }

    /**
     * Built once at class load, with each literal passed through xorChars and then decode.
     */
    private static String[] encodedStrings = {decode(xorChars("")), decode(xorChars("")), decode(xorChars("")),
            decode(xorChars("")), decode(xorChars("")), decode(xorChars(""))};

    /**
     * Only a one-character input is altered, by XOR with a fixed character; other lengths pass
     * through unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'o';
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by position modulo 5, so positions 0, 5 and
     * 10 share a key; the result is interned.
     */
    private static String decode(char[] s) {
        for (int ci = 0; s.length > ci; ci++) {
            char c = s[ci];

            c ^= (ci % 5) == 0 ? 'r' :
                    (ci % 5) == 1 ? '.' :
                            (ci % 5) == 2 ? 'A' :
                                    (ci % 5) == 3 ? 17 :
                                            'o';

            s[ci] = (char) c;
        }

        return new String(s).intern();
    }

}
