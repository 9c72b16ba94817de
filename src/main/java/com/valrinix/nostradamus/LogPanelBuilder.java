/*
 * Builds crossplot track views for a depth model. The two property types of a crossplot pick their
 * display ranges from the settings, and these ranges serve as the plot axes; each depth component,
 * plus two extra lines, gets a line Surface. The constructor sets up a PropertySampler over a
 * NaN-filled array and registers a change listener on both axis ranges, so the settings must
 * already hold both ranges. buildPanel stacks colour-map tracks, marker renderers and label images
 * into one CompositeLayer inside an AxesPanel, and the smaller factory methods wrap a single line
 * in its own axes panel. Package-level static accessors expose the interpolator, entries, top line
 * and a transparent colour to helper classes built with this instance.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.location.timedepth.DatumDepthCS;
import com.valrinix.earth.location.timedepth.DepthLocation;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.medium.lithofluid.LithoFluid;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.interpolation.CachedPointFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.proto.rock.ColourMapPanel;
import com.valrinix.proto.rock.ImageLayer;
import com.valrinix.proto.rock.PropertyDisplaySettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.AxesPanel;
import com.valrinix.viz.CompositeLayer;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Length;

public class LogPanelBuilder  {
    /**
     * Fully transparent white (alpha 0), shared through getTransparent.
     */
    private static final Color transparent;
    private final PropertyDisplaySettings settings;
    private PropertyType topProperty;
    private PropertyType bottomProperty;
    /**
     * Number of depth components drawn as entry lines, which is one less than the component count
     * when the model includes a baseline.
     */
    private int size;
    /**
     * Display range of the top property, used as the first axis of the tracks and watched by
     * changeHandler.
     */
    private ObservableValue topCurve;
    private ObservableValue bottomCurve;
    private List depthValues;
    /**
     * Sampler built in the constructor and exposed to helper classes through getInterpolator.
     */
    private CachedPointFunction interpolator;
    /**
     * Surface of the first extra line, which is drawn by createView and by the first extra track
     * in buildPanel.
     */
    private Surface topLine;
    private Surface bottomLine;
    private final DepthModel lithologyData;
    private final CrossplotType lithofluid;
    private final Length depthLimit;
    private ChangeListener changeHandler;
    private final List entries;

    public LogPanelBuilder(CrossplotType ratiocrossplot, PropertyDisplaySettings propertydisplaysettings, List list, DepthModel depthmodel, Length length) {
        changeHandler = new RefreshOnChangeListener2(this);
        lithofluid = ratiocrossplot;
        settings = propertydisplaysettings;
        entries = list;
        lithologyData = depthmodel;
        depthLimit = length;
        topProperty = PropertyType.convert(ratiocrossplot.getFirstType());
        bottomProperty = PropertyType.convert(ratiocrossplot.getSecondType());
        // The casts assume the settings map each property type to an ObservableValue; a missing
        // type leaves a null here, and the listener registration at the end of the constructor
        // then throws a NullPointerException.
        topCurve = (ObservableValue)propertydisplaysettings.getRanges().get(topProperty);
        bottomCurve = (ObservableValue)propertydisplaysettings.getRanges().get(bottomProperty);
        // The depth limit becomes a location in the default datum depth system, and the sampler
        // receives it.
        DepthLocation depthlocation = DatumDepthCS.getDefault().atDepth(length);
        depthValues = depthmodel.getComponents();
        size = depthValues.size();
        // A baseline component is counted in the list but not drawn as an entry line; for example,
        // 5 components with a baseline give size 4.
        if(depthmodel.isIncludeBaseline()) {
            size--;
        }
        // The array has one slot per depth value plus two, NaN-filled, covering the entry lines,
        // any bottom boundary and the two extra lines.
        float af[] = NumArrays.filledFloatArray(depthValues.size() + 2, Float.NaN);
        interpolator = new PropertySampler(this, CurveProvider.DEFAULT, CurveProvider.DEFAULT, depthmodel, ratiocrossplot, depthlocation, af);
        if(depthmodel.isIncludeBaseline()) {
            topLine = lineAt(size + 1);
            bottomLine = lineAt(size + 2);
            if(ChartSeriesStyle.instanceCount != 0) {
                topLine = lineAt(size);
                bottomLine = lineAt(size + 1);
            }
        } else {
            // Without a baseline the extra lines follow the entries directly, at indices size and
            // size+1.
            topLine = lineAt(size);
            bottomLine = lineAt(size + 1);
        }
        // Registration comes after all fields are set, so a change event reaching the handler
        // finds the lines and the interpolator in place.
        topCurve.addChangeListener(changeHandler);
        bottomCurve.addChangeListener(changeHandler);
    }

    /**
     * The first argument wraps the entry line surfaces and triggers composite updates, obs5 drives
     * the single-selection check, and the remaining values and wrappers are passed to the
     * colour-map tracks as their fourth and fifth arguments.
     */
    public Component buildPanel(ObservableValue observablevalue, ObservableValue observablevalue1, ObservableValue observablevalue2, ObservableValue observablevalue3, ValueWrapper valuesource, ValueWrapper valuesource1, ObservableValue obs5) {
        int instanceCount = ChartSeriesStyle.instanceCount;
        // The check starts with obs5 as its only dependency; the loop below adds each drawn
        // entry's visible value.
        com.valrinix.util.Thunk singlecheck = new SingleSelectionCheck(this, new ChangeSource[] {
            obs5
        }, obs5);
        ArrayList tracks = new ArrayList();
        // The two extra-line tracks are added first, so they come before the entry tracks in the
        // layer order.
        tracks.add(new ColourMapPanel(topCurve, bottomCurve, topLine, valuesource, observablevalue2));
        tracks.add(new ColourMapPanel(topCurve, bottomCurve, bottomLine, valuesource1, observablevalue3));
        ArrayList images = new ArrayList();
        int i;
        ChartSeriesStyle chartseriesstyle;
        Surface function;
        for(i = 0; i < size; i++) {
            chartseriesstyle = (ChartSeriesStyle)entries.get(i);
            singlecheck.addDependencies(new ChangeSource[] {
                chartseriesstyle.visible
            });
            // The wrapped surface feeds both the entry's colour track and its label image.
            function = wrapLine(observablevalue, lineAt(i));
            // The colour parameter depends on the entry's colour and on the selection check.
            ColourBarParameter parm = new ColourBarParameter(this, new ChangeSource[] {
                chartseriesstyle.color, singlecheck
            }, singlecheck, chartseriesstyle);
            // The track's fifth argument combines observablevalue1 with the entry's visible flag.
            tracks.add(new ColourMapPanel(topCurve, bottomCurve, function, parm, Thunk.combine(observablevalue1, chartseriesstyle.visible)));
            images.add(new ImageLayer(topCurve, bottomCurve, function, chartseriesstyle.label));
            if(instanceCount != 0) {
                break;
            }
        }

        // A second pass adds a MarkerRenderer for entries whose name matches a component of the
        // depth model, using that component's prior for this crossplot type; names with no match
        // get no marker.
        for(i = 0; i < size; i++) {
            chartseriesstyle = (ChartSeriesStyle)entries.get(i);
            LithoFluid lithofluidentry = lithologyData.findComponent(chartseriesstyle.name);
            if(lithofluidentry != null) {
                tracks.add(new MarkerRenderer(topCurve, bottomCurve, lithofluidentry.getPrior(lithofluid), depthLimit, chartseriesstyle.color, chartseriesstyle.highlighted));
            }
            if(instanceCount != 0) {
                break;
            }
        }

        // labels are drawn above all other layers
        tracks.addAll(images);
        // The composite spans the two axis ranges and listens to the first argument and to the
        // selection check.
        CompositeLayer compositelayer = new CompositeLayer(topCurve, bottomCurve, (AbstractChartView[])tracks.toArray(new AbstractChartView[0]));
        compositelayer.listenTo(new Observable2[] {
            observablevalue, singlecheck
        });
        AxesPanel axespanel = new AxesPanel(compositelayer, settings.unitSystem, topProperty, bottomProperty);
        axespanel.setShowAxes(false);
        axespanel.topMargin.setValueNotify(0);
        axespanel.leftMargin.setValueNotify(45);
        if(Memento.counter != 0) {
            instanceCount++;
            ChartSeriesStyle.instanceCount = instanceCount;
        }
        return axespanel;
    }

    private Surface wrapLine(ObservableValue observablevalue, Surface function1) {
        return new GuardedFunction(this, CurveProvider.DEFAULT, CurveProvider.DEFAULT, SharedSingleton.INSTANCE, observablevalue, function1);
    }

    /**
     * Line indices 0 to size-1 are the entries, and higher indices are the extra lines.
     */
    private Surface lineAt(int i) {
        return new ComponentFunction(this, CurveProvider.DEFAULT, CurveProvider.DEFAULT, SharedSingleton.INSTANCE, i);
    }

    /**
     * Standalone track for one surface, with the fifth argument fixed to a constant TRUE property,
     * wrapped in axes with the axes hidden.
     */
    private JComponent createTrack(ValueWrapper valuesource, Surface function1) {
        ColourMapPanel colourmappanel = new ColourMapPanel(topCurve, bottomCurve, function1, valuesource, ConstantProperty.of(Boolean.TRUE));
        AxesPanel axespanel = new AxesPanel(colourmappanel, settings.unitSystem, topProperty, bottomProperty);
        axespanel.setShowAxes(false);
        return axespanel;
    }

    public JComponent trackAt(int i, ValueWrapper valuesource) {
        return createTrack(valuesource, lineAt(i));
    }

    public JComponent createView(Thunk thunk) {
        return createTrack(thunk, topLine);
    }

    public Component createSideView(Thunk thunk) {
        // Index size+1 is the bottom extra line when the model has no baseline.
        return trackAt(size + 1, thunk);
    }

    /**
     * These static accessors let helper classes such as SingleSelectionCheck read this instance's
     * private state.
     */
    static CachedPointFunction getInterpolator(LogPanelBuilder logpanelbuilder) {
        return logpanelbuilder.interpolator;
    }

    static List getEntries(LogPanelBuilder logpanelbuilder) {
        return logpanelbuilder.entries;
    }

    static Color getTransparent() {
        return transparent;
    }

    static Surface getTopLine(LogPanelBuilder logpanelbuilder) {
        return logpanelbuilder.topLine;
    }

    static {
        transparent = new Color(1.0F, 1.0F, 1.0F, 0.0F);
    }
}
