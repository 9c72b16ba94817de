/*
 * Builds a curve-editing view for one log track: a depth pane on the left and, beside it, a
 * transparent plot layer stacked over a marker panel, with one DepthIntervalPanel per matching
 * well curve on the plot layer. The constructor links the depth pane to the curve chart and builds
 * the layered panes. It then lays them out and adds the curve views before attaching the mouse
 * handler and the lock listener. The settings' locked flag decides in rebuildLayout whether the
 * legend appears. fitDomainToCurve slides or widens the shared depth range around a curve.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.curve.ui.CurveChartComponent;
import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.QuantityChangeListener;
import com.valrinix.earth.curve.ui.TrackModel;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.log.ui.LogTrackPane;
import com.valrinix.log.ui.curve.CurveDataSource;
import com.valrinix.proto.Curve;
import com.valrinix.proto.CurveCollection;
import com.valrinix.proto.WellLogModel;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.DomainRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.QuantityMarkerPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Length;

public class CurveEditorPanel {

	private final TreeModelBuilder tree;
	/**
	 * Log set taken from the tree's data; its leaves supply the curves and its start and end
	 * depths the first visible range.
	 */
	private final RockModel well;
	/**
	 * Track passed in by the caller; only curves whose properties are this exact instance get a
	 * view or are fitted.
	 */
	private final WellLogTrack well2;
	private final WellLogModel wd;

	/**
	 * Plot layer with no layout manager, so each child view sits at the bounds it is given; it is
	 * on layer 5 of overlayPane, above the marker panel, and takes the chart mouse events.
	 */
	private final JLayeredPane joint;
	private final LogTrackPane logTrackPanel;
	private final CurveChartComponent curveTrackModel;
	/**
	 * Holds the same DepthIntervalPanel instances that are children of joint, in the order added;
	 * addCurveView and removeCurveView keep both in step.
	 */
	private final List curveViews = new ArrayList();
	/**
	 * Outer container returned by getView; rebuildLayout replaces its single child each time it
	 * runs.
	 */
	private final JPanel viewPanel = new JPanel(new BorderLayout());
	private final LegendPanel legendPanel;
	private ChartMouseHandler mouseHandler;
	private ObservableValue autoScale;
	private JLayeredPane overlayPane;
	/**
	 * When true, several methods take a shorter path: findCurveViewAt asks only the first view,
	 * addWellCurves stops after the first curve, fitDomainToCurve always pads around the interval,
	 * and rebuildLayout keeps the legend.
	 */
	public static boolean debugEnabled;
	private ChangeListener changeListener = new SelectionListener(this);

	public CurveEditorPanel(TreeModelBuilder tree, WellLogTrack well) {
		final boolean b_d = CurveEditorPanel.debugEnabled;
		this.tree = tree;
		this.well = tree.getData();
		this.well2 = well;
		legendPanel = new LegendPanel(tree);
		final PropertyDisplaySettings propertyDisplaySettings = tree.getModel();
        autoScale = propertyDisplaySettings.autoScale;
		wd = well.getData();
		// The depth pane draws the track's source log as its curve.
		final CurveDataSource ls = new CurveDataSource(
				wd.getSourceLog());

		final MultiTrackChartModel curveEditor = well.getCurveEditor();
		final List list = curveEditor.getTracks();
		curveTrackModel = new CurveChartComponent(
				curveEditor);
		logTrackPanel = new LogTrackPane(propertyDisplaySettings.getUnits()
				.getLengthUnit(), true);
		// Caps the depth pane at 200 pixels wide while letting it grow tall.
		logTrackPanel.setMaximumSize(new Dimension(200, 9999));
		logTrackPanel.setCurve(ls, true);
		// The chart is registered as a quantity listener of the depth pane.
		logTrackPanel.addCurve((QuantityChangeListener) curveTrackModel);
		// Both depths must be numbers for the log set's interval to become the visible range; a
		// NaN at either end leaves the pane's default range.
		if (!Double.isNaN(well.getStartDepth())
				&& !Double.isNaN(well.getEndDepth())) {
			logTrackPanel.getRange().setRange(
					(Length) Length.valueOf(well.getStartDepth(), well.getDepthUnit()),
					(Length) Length.valueOf(well.getEndDepth(), well.getDepthUnit()));
		}
		logTrackPanel.addCurve(well);

		// Copies the editor's tracks into the chart's model; toArray throws ArrayStoreException if
		// any element is not a TrackModel.
		curveTrackModel.getModel().replaceTracks(
				(TrackModel[]) list.toArray(new TrackModel[0]));

		joint = new JLayeredPane();
		joint.setLayout(null);
		joint.setOpaque(false);
		joint.setDoubleBuffered(true);
		
		
		// OverlayLayout stacks joint and the marker panel over the same area, and the layer
		// numbers decide which is painted on top.
		overlayPane = new JLayeredPane();
		overlayPane.setLayout(new OverlayLayout(overlayPane));
		overlayPane.setOpaque(true);
		overlayPane.setDoubleBuffered(true);
		
		overlayPane.add(joint);
		overlayPane.setLayer(joint, 5);
		final QuantityMarkerPanel quantityMarkerPanel = new QuantityMarkerPanel(
				curveTrackModel, 10);
		
		overlayPane.setLayer(quantityMarkerPanel, JLayeredPane.DEFAULT_LAYER);
		overlayPane.add(quantityMarkerPanel);

		// viewPanel starts empty, so the layout must be built before the panel is shown.
		rebuildLayout();
		addWellCurves();
		mouseHandler = new ChartMouseHandler(this);
		joint.addMouseListener(mouseHandler);
		joint.addMouseMotionListener(mouseHandler);

		// From here on a change to the locked flag reaches the SelectionListener built for this
		// panel.
		tree.getModel().locked.addChangeListenerFirst(changeListener);
		if (b_d)
			Memento.counter++;
	}

	/**
	 * May run again at any time, since viewPanel is cleared before the new form panel is added.
	 */
	private void rebuildLayout() {
		final boolean b_d = CurveEditorPanel.debugEnabled;
		final FormLayout layout = new FormLayout(strings[2],
				strings[1]);
		final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.append(logTrackPanel);

		do {
			final PropertyDisplaySettings model = tree.getModel();
			// The locked value must hold a Boolean. Unlocked with debugEnabled off puts
			// overlayPane straight after the depth pane and leaves the loop; any other case wraps
			// overlayPane and the legend in a white sub-panel.
			final Boolean value = (Boolean) model.locked.getValue();
			if (!value.booleanValue()) {
				builder.append(overlayPane);
				if (!b_d)
					break;
			}
			final DefaultFormBuilder builder1 = new DefaultFormBuilder(
					new FormLayout(strings[0],
							strings[1]));
			builder1.append(overlayPane);
			builder1.append(legendPanel.getPanel());
			final JPanel p = builder1.getPanel();
			p.setBackground(Color.white);
			builder.append(p);
		} while (false);
		final JPanel panel = builder.getPanel();
		// revalidate and repaint make a panel already on screen show the new layout.
		viewPanel.removeAll();
		viewPanel.add(panel);

		viewPanel.revalidate();
		viewPanel.repaint();
	}

	/**
	 * Asks each view, in insertion order, for the interval binding under the event point and
	 * returns the first hit, or null if none hits.
	 */
	private IntervalBinding findCurveViewAt(MouseEvent event) {
		final boolean b_d = CurveEditorPanel.debugEnabled;
		DepthIntervalPanel v = null;
		for (java.util.Iterator iterator = curveViews.iterator(); iterator.hasNext();) {

			IntervalBinding model;
			v = (DepthIntervalPanel) iterator.next();
			model = v.getIntervalAt(event.getPoint());
			if (model != null) {
				return model;
			}
			if (!b_d)
				continue;
			break;
		}

		return null;
	}

	/**
	 * Walks every leaf of the log set and every curve of its collection, adding a view for each
	 * WellPropertyModel whose properties are the same instance as well2.
	 */
	private void addWellCurves() {
		final boolean b_d = CurveEditorPanel.debugEnabled;
		for (ModelNode o : (List<ModelNode>) well.getLeaves()) {

			// Each leaf's proto must be a CurveCollection; this cast is outside the try, so a
			// failure here ends the walk.
			final CurveCollection var = (CurveCollection) o.getProto();
			for (Curve curve1 : (Collection<Curve>) var.getCurves()) {

				// A curve that is not a WellPropertyModel fails the cast; the exception is printed
				// and the walk moves on to the next curve.
				try {
					final WellPropertyModel curveModel = (WellPropertyModel) curve1;
					if (curveModel.getProperties() == well2)
						addCurveView(curveModel);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (b_d)
					break;
			}
			if (b_d)
				break;
		}
	}

	/**
	 * Creates a view for one curve, puts it on layer 1 of joint and records it in curveViews; the
	 * view is returned to the caller.
	 */
	private DepthIntervalPanel addCurveView(WellPropertyModel source) {
		final DepthIntervalPanel v = new DepthIntervalPanel(tree,
				viewPanel, curveTrackModel, logTrackPanel,
				source);
		
		joint.add(v);
		joint.setLayer(v, 1);
		curveViews.add(v);
		return v;
	}

	/**
	 * Removes the view from both curveViews and joint; revalidate and repaint make the removed
	 * panel leave the screen.
	 */
	private void removeCurveView(DepthIntervalPanel viewModel) {
		curveViews.remove(viewModel);
		joint.remove(viewModel);
		joint.revalidate();
		joint.repaint();
	}

	public JComponent getView() {
		return viewPanel;
	}

	// Moves or widens the visible depth range so that the curve's whole interval is shown.
	void fitDomainToCurve(WellPropertyModel var) {
		final boolean b_d = CurveEditorPanel.debugEnabled;
		// Curves of other tracks, compared by identity, are ignored.
		if (var.getProperties() != well2)
			return;
		// While a handle is pressed the range stays as it is, so it does not move under an ongoing
		// drag.
		final Object pressedHandle = ChartMouseHandler
				.getPressedHandle(mouseHandler);
		if (pressedHandle != null) {
			return;
		}
		final DomainRange range = logTrackPanel.getRange();
		final Range2 range2 = range.getRange().asDoubles();
		final double length = range2.getEffectiveWidth();
		// Curve depths are converted from metric into well2's depth unit, the unit setRange uses
		// below.
		final double min = UnitSystem.METRIC.convertValue(var
				.getMinDepth(), PropertyType.MD, well2.getDepthUnit());
		final double max = UnitSystem.METRIC.convertValue(var
				.getMaxDepth(), PropertyType.MD, well2.getDepthUnit());
		final double d = max - min;
		// Nothing changes when both ends already lie in the visible range.
		if (!range2.contains(Double.valueOf(min))
				|| !range2.contains(Double.valueOf(max))) {
			double min1;
			double max1;

			do {
				// A curve shorter than 90% of the width keeps the width and slides the window.
				// Past the low end, it starts a fifth of a width below min; otherwise it ends a
				// fifth beyond max. Range 1000 to 1500 and curve 1600 to 1700: 100 < 450, so max1
				// = 1800 and min1 = 1300.
				if (d < length * .90D) {
					if (min < range2.getLowerValue()) {
						min1 = min - length / 5D;
						max1 = min1 + length;
						if (!b_d)
							break;
					}

					max1 = max + length / 5D;
					min1 = max1 - length;
					// With debugEnabled on, the slid window is replaced by the padded fit.
					if (b_d) {
						min1 = min - d / 10D;
						max1 = max + d / 10D;
					}
				} else {
					// A longer curve becomes the range with a tenth of its span added at each end:
					// curve 800 to 1400 (d = 600) gives 740 to 1460.
					min1 = min - d / 10D;
					max1 = max + d / 10D;
				}
			} while (false);

			range.setRange(
					(Length) Length.valueOf(min1, well2.getDepthUnit()),
					(Length) Length.valueOf(max1, well2.getDepthUnit()));
		}

	}

	/**
	 * Static accessors give other classes of the package the private fields and methods of a given
	 * panel.
	 */
	static JPanel getViewPanel(CurveEditorPanel panel) {
		return panel.viewPanel;
	}

	static void rebuildLayoutOf(CurveEditorPanel panel) {
		panel.rebuildLayout();
	}

	static void removeViewFor(CurveEditorPanel panel, DepthIntervalPanel view) {
		panel.removeCurveView(view);
	}

	static IntervalBinding findCurveViewAt(CurveEditorPanel panel, MouseEvent event) {
		return panel.findCurveViewAt(event);
	}

	static DepthIntervalPanel addCurveView(CurveEditorPanel panel, WellPropertyModel source) {
		return panel.addCurveView(source);
	}

	static ObservableValue getDomainSettings(CurveEditorPanel panel) {
		return panel.autoScale;
	}

	static CurveChartComponent getCurveTrack(CurveEditorPanel panel) {
		return panel.curveTrackModel;
	}

	static LogTrackPane getLogTrackPanel(CurveEditorPanel panel) {
		return panel.logTrackPanel;
	}

	static RockModel getLogSet(CurveEditorPanel panel) {
		return panel.well;
	}

	static WellLogTrack getWell(CurveEditorPanel panel) {
		return panel.well2;
	}

	static TreeModelBuilder getProject(CurveEditorPanel panel) {
		return panel.tree;
	}

	/** The layer that takes the mouse over the plot (and shows its tool tips). */
	static JLayeredPane getPlotLayer(CurveEditorPanel panel) {
		return panel.joint;
	}

	/**
	 * FormLayout specs for rebuildLayout: indexes 2 and 0 are column specs, index 1 the row spec
	 * both layouts share.
	 */
	private static String[] strings = { xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };

	static {
		// Sets the application-wide ToolTipManager when this class loads: one second before the
		// first tip, half a second before reshowing, and Integer.MAX_VALUE milliseconds before
		// dismissal, so a tip stays while the mouse rests.
		ToolTipManager.sharedInstance().setInitialDelay(1000);
		ToolTipManager.sharedInstance().setReshowDelay(500);
		ToolTipManager.sharedInstance().setDismissDelay(
				0x7fffffff);
	}

	/**
	 * A one-character input is XORed with 0x48 first; other lengths pass unchanged. toCharArray
	 * gives a fresh array, so the later in-place XOR leaves the literal untouched.
	 */
	private static char[] toXorChars(String ep) {

		final char[] oa = ep.toCharArray();
		if (oa.length == 1) {
			oa[0] ^= 0x48;
		}
		return oa;

	}

	/**
	 * XORs each char in place with a key picked by its index modulo 5. For example, index 7 gives
	 * 7 % 5 = 2 and key 0x68. The result is interned so equal strings share one instance.
	 */
	private static String xorDecode(char[] oa) {
		for (int ma = oa.length, ec = 0; ma > ec; ++ec) {
			oa[ec] ^= (char) ((ec % 5 == 1 ? 0x4a : (ec % 5 == 2 ? 0x68
					: (ec % 5 == 3 ? 0x01 : (ec % 5 == 4 ? 0x48 : 0x2c)))));
		}
		return new String(oa).intern();
	}

}
