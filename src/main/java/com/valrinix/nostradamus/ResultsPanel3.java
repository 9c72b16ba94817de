/*
 * Shows simulated lithology results for one crossplot type: a proportion table, option controls,
 * and a content area holding either a message or a log panel. Input flows from dataSource through
 * DataExtractor into sourceWrapper, and ResultsSource lazily calls computeResult, which simulates
 * priors for each visible lithology, builds a DepthModel and evaluates it at the controller's
 * distance. When the result changes, ChangeRecalculator calls refresh, which builds the log panel
 * from that result. The constructor fills the property ranges and builds the view before it
 * registers the listeners.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ChangeHandler;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.DataStore2;
import com.valrinix.util.NamedRange;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.SeriesFormat;
import com.valrinix.util.SeriesStyleMap;
import com.valrinix.util.ValueModelHolder;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.earth.EarthController;
import com.valrinix.earth.location.timedepth.DatumDepthCS;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.medium.lithofluid.LithoFluid;
import com.valrinix.earth.medium.lithofluid.LithofluidConstantPriorStrategy;
import com.valrinix.earth.medium.lithofluid.StochasticLithologySpace;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.rock.PropertyDisplaySettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.jscience.physics.quantities.Length;

/**
 * Panel showing the simulated lithology results.
 */
public class ResultsPanel3 {
    private static String[] encodedStrings = {  
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
    };

    private final CrossplotType mixture;
    /**
     * A one-element array holding mixture; computeResult maps each visible lithology to it and
     * reads the simulated spaces back by the same index.
     */
    private CrossplotType[] mixtures;
    private final EarthController depthModel;
    private final DataStore2 converterStore;
    private final SeriesStyleMap registry;
    private final PropertyDisplaySettings propertyMap;
    private final JTextComponent messageField;
    private final Length tolerance;
    private final ObservableValue rangeA;
    private final ObservableValue rangeB;
    private final ContentPanel contentPanel;
    private TableEditorPanel chart;
    private final ObservableValue title;

    private ChangeListener recalcListener;
    /**
     * Read and written only through isUpdating and setUpdating; nothing in this class changes it
     * after construction.
     */
    private boolean updating;

    private final ChangeHandler dataListener;

    private ChangeListener changeListener;

    private final ChangeListener rebuildListener;

    private final ValueWrapper dataSource;
    private ValueModelHolder sourceWrapper;
    /**
     * These flags are passed to LogPanelBuilder on every refresh; showMarkers and showDetail are
     * also bound to checkboxes in buildOptionsPanel.
     */
    public final ObservableValue showGrid;
    public final ObservableValue showLabels;
    public final ObservableValue showAxes;

    public final ObservableValue showDetail;
    public final ObservableValue showMarkers;
    public final ValueWrapper resultSource;

    /*
     * Bean accessors.
     */
    public ContentPanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Only a one-character string gets this extra mask with 101.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 101;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        String s = new String(chars);
        
        // The key cycles with i % 5 through 50, 101, 15, 87 and 101.
        for(int i = 0, l = s.length(); i < l; i++) {
            // Use a simple XOR masking (symmetrical)
            switch(i % 5) {
                case 0:
                    chars[i] = (char) (s.charAt(i) ^ 50);
                    break;
                case 1:
                    chars[i] = (char) (s.charAt(i) ^ 101);
                    break;
                case 2:
                    chars[i] = (char) (s.charAt(i) ^ 15);
                    break;
                case 3:
                    chars[i] = (char) (s.charAt(i) ^ 87);
                    break;
                default:
                    chars[i] = (char) (s.charAt(i) ^ 101);
                    break;
            }
        }
        return (new String(chars)).intern();
    }

    /**
     * Create the results panel.
     */
    public ResultsPanel3(CrossplotType mixture, ValueWrapper dataSource,
            EarthController depthModel, DataStore2 converter, SeriesStyleMap registry, 
            ObservableValue title) {
        // showGrid, showLabels and showAxes share the name at table index 10 and start as true,
        // false and false.
        this.showGrid = new ObservableValue(encodedStrings[10], 
                true);
        this.showLabels = new ObservableValue(encodedStrings[10], 
                false);
        this.showAxes = new ObservableValue(encodedStrings[10], 
                false);
        this.showDetail = new ObservableValue(encodedStrings[13], 
                true);
        this.propertyMap = new PropertyDisplaySettings();
        // messageField stands in for the chart while results are computed or when they fail; its
        // content type comes from table index 11.
        this.messageField = new JEditorPane(encodedStrings[11], "");
        // tolerance is passed unchanged to every simulation call in computeResult.
        this.tolerance = (Length) Length.valueOf(encodedStrings[14]);
        this.contentPanel = new ContentPanel(encodedStrings[9]);
        // The listeners are created here but registered only at the end of the constructor, once
        // the ranges and the view exist.
        this.recalcListener = new ChangeRecalculator(this);
        this.updating = false;
        this.dataListener = new SyncOnChangeListener(this);
        this.changeListener = new SwapPropertiesListener(this);
        this.rebuildListener = new RefreshChangeListener(this);
        this.showMarkers = new ObservableValue(encodedStrings[12], true);
        this.mixture = mixture;
        this.dataSource = dataSource;
        this.depthModel = depthModel;
        this.converterStore = converter;
        this.registry = registry;
        this.title = title;
        // rebuildListener is attached to the table model's controller before the table editor is
        // built around that model.
        ProportionTableEntry tableModel = new ProportionTableEntry();
        // Rebuild when the table model changes.
        tableModel.controller.addChangeListener(rebuildListener);
        this.chart = new TableEditorPanel(tableModel, false, false);
        this.chart.setColumnNames(ProportionTableEntry.labels);
        this.chart.setBackground(Color.WHITE);
        this.mixtures = new CrossplotType[] { mixture };
        this.messageField.setEditable(false);
        this.messageField.setMinimumSize(new Dimension(0, 0));
        // Listen for model updates.
        this.sourceWrapper = new ValueModelHolder(
                dataSource.map(new DataExtractor(this)));
        // sourceWrapper wraps dataSource mapped through DataExtractor; as ResultsSource's
        // dependency, a change there marks the lazily computed result for recomputation.
        this.resultSource = new ResultsSource(this, 
                new ChangeSource[] { sourceWrapper });

        // The crossplot's first axis type selects rangeA and its second selects rangeB.
        PropertyType secondType = PropertyType.convert(this
                .mixture.getSecondType());
        PropertyType firstType = PropertyType.convert(this
                .mixture.getFirstType());
        this.rangeA = (ObservableValue) propertyMap.getRanges()
                .get(firstType);
        this.rangeB = (ObservableValue) propertyMap.getRanges()
                .get(secondType);
        // This must run after rangeA and rangeB are assigned and before changeListener is added to
        // them, so the initial fill does not reach that listener.
        updateRanges();
        // view must exist before refresh can run, because refresh revalidates it; the recalc
        // listener is registered only after this line.
        this.view = buildOptionsPanel();
        this.resultSource.addChangeListener(recalcListener);
        this.converterStore.addListener(dataListener);
        this.rangeA.addListener(changeListener);
        this.rangeB.addListener(changeListener);
    }

    /**
	 * Renders the outputs into a panel.
	 */
    private void refresh() {

        // Reading resultSource may run computeResult; a null result means it stopped early, and
        // messageField already holds the text to show.
        LithologyBinding lithoValue = (LithologyBinding) this.resultSource
                .getValue();
        if(lithoValue == null) {
            contentPanel.setContent(messageField);
            return;
        }
        // The orderedList and the second and third views of the current SimulationModel shape the
        // log panel built below.
        SimulationModel componentsValue = (SimulationModel) dataSource.getValue();
        List orderedList = componentsValue.orderedList;   
        Component chart = new LogPanelBuilder(mixture,
               propertyMap, orderedList,
               LithologyBinding.getLithology(lithoValue),
               LithologyBinding.getThickness(lithoValue))
                .buildPanel(
                        showMarkers, showGrid, showLabels, showAxes,
                        componentsValue.secondView, componentsValue.thirdView,
                        showDetail);         
        contentPanel.setContent(chart);
        view.revalidate();
        view.repaint();
    }
    /**
	 * Compute the results.
	 * 
	 * @return The result, or <code>null</code> if nothing could be computed.
	 */
    private LithologyBinding computeResult() {
        // The message is shown before any work starts, so each early null return below leaves it
        // on screen.
        messageField.setText(encodedStrings[0]);
        contentPanel.setContent(messageField);

        Length dm = depthModel.getDistance();
        // The range is the single point [dm, dm], and the distance's absolute error is passed
        // separately as the spread.
        double plusMinus = dm.getAbsoluteError();
        com.valrinix.util.math.Range2 property1 = new com.valrinix.util.math.Range2(dm, dm);
        SimulationModel dm2 = (SimulationModel) dataSource.getValue();
        if(dm2 == null  ) {
            return null;
        }
        Collection ls = dm2.values;
        
        // A missing model or an empty value collection yields no result.
        if(ls == null  || ls.size() == 0) {
            return null;
        }
            LithologyLabel l = null;
        Map priorMap1 = new HashMap();
        Iterator<LithologyLabel> lsIter1 = ls.iterator();
        while (lsIter1.hasNext()) {
            l = lsIter1.next();
            // A lithology takes part only if the registry has a style for its name and that style
            // is visible; for example, with three labels where one is hidden and one has no style,
            // the map holds one entry.
            SeriesFormat style2 = registry.getSeriesStyle(l.getName());
            if (style2 != null) {
                if(style2.isVisible()) {
                    priorMap1.put(l, mixtures);
                }
            }
        }
        
        // With no visible lithology the simulation is skipped and null is returned.
        if(priorMap1.size() == 0) {
            return null;
        }
        // The result maps each lithology to an array of spaces, one per entry of mixtures, read
        // below as mcs[i].
        Map result = StochasticLithologySpace.simulateWithLogger(null, depthModel, 
                priorMap1, property1, tolerance, plusMinus, null);
        
        List components = new ArrayList();
        Iterator keys = result.keySet().iterator();
        while(keys.hasNext()) {
            LithologyLabel medium = (LithologyLabel) keys.next();

            // Each simulated lithology becomes a LithoFluid named after it, carrying its prior for
            // every crossplot type.
            LithoFluid emc1 = new LithoFluid(medium
                    .getName());
            emc1.setMedium(medium);
            StochasticLithologySpace[] mcs = (StochasticLithologySpace[]) result.get(medium);
            for(int i = 0; i < mixtures.length; i++) {
                CrossplotType cr = (CrossplotType) mixtures[i];
                
                emc1.putPrior(cr, mcs[i]);
            }
            components.add(emc1);
        }
        
        DepthModel depthSpace;     
         
        // The prior strategy is attached and the table rows are set before evaluateAt, so the
        // table shows the components even when evaluation fails.
        depthSpace = new DepthModel(components,
                false, 3.5);      
        List cp = attachCompositions(depthSpace);
        chart.setRows(cp);    
        try {
            // On failure the stack trace is printed, the exception message is wrapped in two table
            // strings and shown, and null is returned.
            depthSpace.evaluateAt(mixture, dm.doubleValue(), 10d,
                    DatumDepthCS.getDefault().atDepth(dm),
                    Length.ZERO);
        } catch(Exception e1) {
            e1.printStackTrace();
            String value = encodedStrings[1]
                    +e1.getMessage() + encodedStrings[2];
            messageField.setText(value);
            contentPanel.setContent(messageField);
            return null;
        }
        // The binding keeps the distance and the evaluated depth model; refresh reads them back
        // through LithologyBinding.getLithology and getThickness.
        LithologyBinding result2 = new LithologyBinding(this, dm, depthSpace);
        return result2;
    }
    /**
     * Attach the ordered components as priors to the depth model.
     * 
     * @param emc The depth model.
     * @return The ordered components.
     */
    private List attachCompositions(DepthModel emc) {
        // The orderedList of the current SimulationModel becomes the depth model's prior strategy
        // through setVisitor, and the same list is returned for the table rows.
        SimulationModel componentsValue = (SimulationModel) dataSource.getValue();
        List components = componentsValue.orderedList;
        LithofluidConstantPriorStrategy selectionMap = 
                new LithofluidConstantPriorStrategy(components);
        emc.setVisitor(selectionMap);
        return components;
    }
    /**
     * Refresh any dependents.
     */
    protected void update() {
        // update reattaches the prior strategy to the existing depth model and redraws, without
        // running the simulation again.
        LithologyBinding emcCharts = (LithologyBinding) this.resultSource
                .getValue();
        if(emcCharts == null) {
            return;
        }
        // Update the result and components.
        DepthModel lithology = LithologyBinding.getLithology(emcCharts);
                
        List cp = attachCompositions(lithology);
        refresh();
    }

    private JComponent view;

    /**
	 * Control the inputs.
	 * 
	 * @return The options component.
	 */
    public JComponent getView() {
        return view;
    }

    /**
     * Build the options panel.
     * @return The panel.
     */
    private JComponent buildOptionsPanel() {
        // The three radio buttons form one group handled by RadioButtonListener, with the scatter
        // option selected at start.
        JRadioButton showScatter = new JRadioButton(encodedStrings[8]);
        JRadioButton showSurface = new JRadioButton(encodedStrings[4]);
        JRadioButton showAngle = new JRadioButton(encodedStrings[7]);
        showScatter.setSelected(true);
        RadioButtonListener shader = new RadioButtonListener(this,
                showScatter, showSurface, showAngle);
        UiButtons.createButtonGroup(shader, 
                new JRadioButton[]{showScatter, showSurface, showAngle });
        showScatter.addActionListener(shader);
        JCheckBox gridShow = ComponentFactory.createCheckBox(encodedStrings[3], showMarkers);
        JCheckBox showTooltipsCheck = ComponentFactory.createCheckBox(encodedStrings[5],
                showDetail);
        JPanel checks = new JPanel();
        checks.setLayout(new BoxLayout(checks, BoxLayout.LINE_AXIS));
        checks.add(showScatter);
        checks.add(showSurface);
        checks.add(showAngle);
        checks.add(gridShow);
        checks.add(showTooltipsCheck);
        JPanel plotList2 = new JPanel(new BorderLayout());
        plotList2.add(chart);
        plotList2.add(checks, encodedStrings[6]);
        // Every listed component gets a white background to match the table.
        Component[] whiteOnMe2 = new Component[] { showScatter, showSurface,
                showAngle, gridShow,
                checks, plotList2, chart, showTooltipsCheck };
        for(int i = 0, l = whiteOnMe2.length; i < l; i++) {
            whiteOnMe2[i].setBackground(Color.WHITE);
        }
        JPanel outputProperties = new JPanel();
        outputProperties.setBackground(Color.WHITE);
        JComponent plotList = ComponentFactory.createPairPanel(title, 
                plotList2, outputProperties);
        // The height is capped at 300 pixels while the width is left practically unbounded.
        plotList.setMaximumSize(new Dimension(9999, 300));
        return plotList;
    }

    /**
	 * Ensure we are displaying the correct property range.
	 */
    private void updateRanges() {
        // The second type's range feeds rangeB and the first type's feeds rangeA; each is copied
        // into a new Range2 of its min and max, and setValueNotify informs the range listeners.
        NamedRange depthRange = converterStore
                .lookup(mixture.getSecondType()
                        .getProperty());
        NamedRange vpRange2 = converterStore
                .lookup(mixture.getFirstType().getProperty());
        this.rangeA.setValueNotify(new Range2(vpRange2.getMin(), vpRange2.getMax()));
        this.rangeB.setValueNotify(new Range2(depthRange.getMin(),
                depthRange.getMax()));
    }

    /**
     * Convenience method.
     * @param panel The parent.
     */
    static void refreshView(ResultsPanel3 panel) {
        panel.refresh();
    }

    /**
     * Convenience method.
     * @param panel The parent.
     * @return <code>true</code> if the panel is currently updating.
     */
    static boolean isUpdating(ResultsPanel3 panel) {
        return panel.updating;
    }

    /**
     * Convenience method.
     * @param panel The parent.
     * @param flag A flag indicating whether the panel is updating.
     */
    static boolean setUpdating(ResultsPanel3 panel, boolean flag) {
        // Returns the flag just assigned, so a caller can set and test it in one expression.
        return panel.updating = flag;
    }

    /**
     * Convenience method.
     * @param panel The parent.
     * @return The crossplot kind.
     */
    static CrossplotType getMixture(ResultsPanel3 panel) {
        return panel.mixture;
    }

    /**
     * Convenience method.
     * @param panel The parent.
     * @return The store for converting between units.
     */
    static DataStore2 getConverter(ResultsPanel3 panel) {
        return panel.converterStore;
    }

    /**
     * Convenience method.
     * @param panel The parent.
     * @return A data range.
     */
    static ObservableValue getRangeA(ResultsPanel3 panel) {
        return panel.rangeA;
    }

    /**
     * Convenience method.
     * @param panel The parent.
     * @return A data range.
     */
    static ObservableValue getRangeB(ResultsPanel3 panel) {
        return panel.rangeB;
    }

    /**
     * Convenience method.
     * @param panel The parent.
     * @return The result.
     */
    static LithologyBinding resultOf(ResultsPanel3 panel) {
        // This is the only caller of computeResult in the class; ResultsSource reaches the
        // computation through it.
        return panel.computeResult();
    }   
}
