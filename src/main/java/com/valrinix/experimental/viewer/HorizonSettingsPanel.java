/*
 * Builds the Swing forms for editing one horizon of a SeismicViewerModel: a header, a main
 * settings section, range and info rows, options, processor panels, and a propagator section with
 * its list of picked points. Each builder creates controls through FieldFactory or
 * ComponentFactory and binds them to observable properties of the horizon or the viewer model.
 * Edits therefore flow into the models, and model changes enable, hide or refill the controls. The
 * constructor fixes a unit prefix and suffix from the horizon type, which later label the options
 * and point rows. Every label and layout spec is read by index from a static strings table built
 * when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.experimental.viewer.model.horizon.HorizonSample;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;
import com.valrinix.experimental.viewer.model.horizon.ScaledHorizonSample;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.FormComponent;
import com.valrinix.util.swing.ProgressBarUi;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class HorizonSettingsPanel {

    /**
     * Viewer-wide model that supplies the selected-volume, range and fields holders some rows are
     * built from; it is also passed to the toggle buttons and processor panels.
     */
    protected final SeismicViewerModel viewerModel;
    /**
     * This field and layer are assigned the same object in the constructor; the builders read this
     * one.
     */
    protected final Horizon horizonModel;
    /** The horizon the panel edits, as subclasses name it. */
    protected final Horizon layer;
    /**
     * Placed before each point's weight in appendEventRow; it stays empty unless the horizon unit
     * is milliseconds or metres.
     */
    protected String unitPrefix = "";
    /**
     * Placed after the weight in point rows and after the step label in appendOptions; whether it
     * is empty also chooses which step label appendOptions shows.
     */
    protected String unitSuffix = "";

    /**
     * Millisecond horizons take prefix strings[58] and suffix strings[59]; metre horizons take
     * prefix strings[57] and an empty suffix; any other unit leaves both empty.
     */
    public HorizonSettingsPanel(SeismicViewerModel m, Horizon areaModel) {
        this.viewerModel = m;
        this.horizonModel = this.layer = areaModel;
        SeismicUnit unit = areaModel.getHorizonType();
        if (unit == MillisecondUnit.MILLISECOND) {
            this.unitPrefix = strings[58];
            this.unitSuffix = strings[59];
            if (ViewerFlags.flowFlag == 0) {
                return;
            }
        }
        if (unit == DistanceUnit.METRE) {
            this.unitPrefix = strings[57];
            this.unitSuffix = "";
        }
    }

    /**
     * Stacks the sample-item row above a checkbox bound to the title model, with a 3-pixel strut
     * between them; the checkbox sits in a borderless scroll pane.
     */
    protected Component createHeaderPanel() {
        JComponent field = FieldFactory.createRowWithDefaultLevel(strings[0], horizonModel.sampleItems);
        Component titleBox = ComponentFactory.createObservedCheckBox(horizonModel.getTitleModel());
        JScrollPane scroll = wrapInScrollPane(titleBox, 100);
        Component r = Box.createVerticalStrut(3);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(field);
        panel.add(r);
        panel.add(scroll);
        // The strut and the scroll pane are handed to bindDependents together with the checkbox,
        // so they are treated as one group with it.
        ComponentFactory.bindDependents(titleBox, new Component[]{r, scroll});
        return panel;
    }

    /**
     * Two labelled text rows: the horizon's depth paired with the viewer's selected-volume holder,
     * and its range paired with the viewer's range holder. The layout spec strings[3] is shared
     * with the propagator's parameter form.
     */
    protected JPanel createRangePanel() {
        DefaultFormBuilder b = new DefaultFormBuilder(new FormLayout(strings[3]));
        b.append(strings[2], FieldFactory.createTextRow(horizonModel.depthProperty, viewerModel.getSelectedVolumeHolder()));
        b.append(strings[1], FieldFactory.createTextRow(horizonModel.rangeProperty, viewerModel.getRangeHolder()));
        return b.getPanel();
    }

    /**
     * Adds three pieces to b: a toggle row, a form of three combo boxes plus the step field, and a
     * titled processor panel for the horizon's annotations.
     */
    protected void appendOptions(DefaultFormBuilder b) {
        DefaultFormBuilder ob = new DefaultFormBuilder(new FormLayout(strings[29]));

        JToggleButton tb = FieldFactory.createNamedToggleButton(horizonModel, viewerModel, strings[33]);
        // The toggle's enabled state follows the horizon's visible property.
        FieldFactory.bindEnabled(tb, horizonModel.visibleProperty);
        ob.append(tb);
        ob.append(strings[32]);
        b.append(ob.getPanel());

        ob = new DefaultFormBuilder(new FormLayout(strings[26]));
        FormComponent tc = FieldFactory.createEditableComboBox(strings[35], horizonModel.hasProcessorProperty);
        ob.append(tc);
        // Each combo is appended once as a form component and then its inner component is appended
        // again spanning 5 columns.
        ob.append(tc.getComponent(), 5);
        FormComponent tc2 = FieldFactory.createEditableComboBox(strings[28], horizonModel.thicknessProperty);
        ob.append(tc2);
        ob.append(tc2.getComponent(), 5);
        FormComponent tc3 = FieldFactory.createEditableComboBox(strings[34], horizonModel.colorProperty);
        ob.append(tc3, tc3.getComponent());

        // The unsuffixed label strings[31] is used only when the suffix is empty and flowFlag is
        // zero. Otherwise strings[27] carries the suffix, so a millisecond horizon gets
        // strings[27] followed by strings[59].
        JLabel l = unitSuffix.isEmpty() && ViewerFlags.flowFlag == 0
                ? new JLabel(strings[31]) : new JLabel(strings[27] + unitSuffix + ""); //$NON-NLS-1$
        JComponent a1 = createStepSpinner();
        // The step label and its field switch on and off together with the color property.
        FieldFactory.bindAllEnabled(horizonModel.colorProperty, new JComponent[]{l, a1});
        ob.append(l, a1);

        b.append(ob.getPanel());
        b.append(createTitledProcessorPanel(horizonModel.getAnnotations(), strings[30]));
    }

    /**
     * Builds an inner form (enabled row, model field and component, and a size spinner for k-d
     * tree horizons). It wraps that in an outer form with range fields, info, settings and, for
     * AbstractHorizonModel horizons, a source section. The result is then wrapped by
     * ToolBarFactory under a name key.
     */
    protected JPanel createMainPanel() {
        String key = strings[54];
        DefaultFormBuilder b, sb = new DefaultFormBuilder(new FormLayout(strings[52]));
        sb.append(FieldFactory.createRowWithDefaultLevel(strings[56], horizonModel.enabledProperty));

        JComponent c2 = FieldFactory.createModelField(horizonModel);
        // The model field is enabled only while the horizon's enabled property allows it.
        ComponentFactory.bindAllEnabled(horizonModel.enabledProperty, new Component[]{c2});
        sb.append(c2);
        sb.append(strings[53], FieldFactory.createModelComponent(horizonModel));

        // Only k-d tree horizons get the size spinner, created with the arguments 0, 1000 and 50
        // on sizeProperty.
        if (horizonModel instanceof KdTreeHorizon) {
            sb.append(new JLabel(strings[51]), 3);
            sb.append(ComponentFactory.createBoundFloatSpinner(horizonModel.sizeProperty, 0f, 1000f, 50f), 3);
        }

        b = new DefaultFormBuilder(new FormLayout(strings[16]));
        b.append(sb.getPanel());
        appendRangeFields(b);
        b.append(createInfoPanel());

        b.append(ViewerPanels.createSettingsPanel(horizonModel));
        if (horizonModel instanceof AbstractHorizonModel) {
            b.appendSeparator();
            b.append(createSourcePanel((AbstractHorizonModel) horizonModel));
            // The key names both the panel and its wrapper, so horizons with a source section get
            // strings[54] + strings[55] instead of strings[54] alone.
            key = key + strings[55];
        }
        JPanel pc = b.getPanel();
        pc.setName(key);
        return ToolBarFactory.wrap(pc, key);
    }

    /**
     * The same signal object is given to both the combo box and the refresh button's listener,
     * which is the only link between the two controls here; the listener also receives the panel
     * and bm.
     */
    protected Component createSourcePanel(AbstractHorizonModel bm) {
        ObservableValue signal = new ObservableValue();
        JComboBox c = FieldFactory.createComboBox(signal, horizonModel.executorProperty);

        JButton b = new JButton(strings[47]);
        b.addActionListener(new HorizonRefreshListener(this, signal, bm));

        DefaultFormBuilder p = new DefaultFormBuilder(new FormLayout(strings[48]));
        p.append(strings[46], c, new JLabel());
        p.append(b);

        return p.getPanel();
    }

    /**
     * A heading, the delta panel spanning 3 columns, a field chooser bound to the viewer's fields
     * title, and a checkbox, all tied to the horizon's settings selection.
     */
    protected Component createInfoPanel() {
        DefaultFormBuilder p = new DefaultFormBuilder(new FormLayout(strings[44]));
        p.append(strings[43]);
        p.append(createDeltaPanel(), 3);
        p.append(strings[45], FieldFactory.createFieldChooser(horizonModel.settingsSelection, viewerModel.getFieldsHolder().titleProperty));
        p.append(FieldFactory.createBoundCheckBox(Thunk.defaultOptions().orElse(horizonModel.settingsSelection, ViewerModel3.RANGE_PROPERTY), true, horizonModel.settingsSelection, null));
        return p.getPanel();
    }

    /**
     * Overridable hook for the step control used in appendOptions; the default is a double field
     * on stepProperty created with bounds 0.0 and 1000.0.
     */
    protected JComponent createStepSpinner() {
        return FieldFactory.createDoubleField(horizonModel.stepProperty, 0.0, 1000.0, 5, false);
    }

    /**
     * The range panel pairs the horizon's selections with its executor property, the same executor
     * property the source combo uses.
     */
    private Component createDeltaPanel() {
        return FieldFactory.createRangePanel(horizonModel.selectionsProperty, horizonModel.executorProperty);
    }

    /**
     * A header row with an empty first cell and two right-aligned column titles, then one row
     * holding a label and the X and Y double fields created with bounds -9999.0 and 9999.0.
     */
    protected void appendRangeFields(DefaultFormBuilder b) {
        DefaultFormBuilder p = new DefaultFormBuilder(new FormLayout(strings[40]));
        p.append("", //$NON-NLS-1$
                new JLabel(strings[38], SwingConstants.RIGHT), new JLabel(strings[37], SwingConstants.RIGHT));
        p.append(new JLabel(strings[39]),
                FieldFactory.createDoubleField(horizonModel.getXProperty(), -9999.0, 9999.0, 1, false),
                FieldFactory.createDoubleField(horizonModel.getYProperty(), -9999.0, 9999.0, 1, false));
        b.append(p.getPanel());
    }

    /**
     * Delegates to ViewerPanels with a title; appendOptions uses it for the annotations processor.
     */
    protected JPanel createTitledProcessorPanel(HorizonProcessor processor, String name) {
        return ViewerPanels.createProcessorPanel(viewerModel, horizonModel, processor, name);
    }

    /**
     * Untitled variant, used as the last part of the propagator section.
     */
    protected JPanel createProcessorPanel(HorizonProcessor processor) {
        return ViewerPanels.createHorizonPanel(viewerModel, horizonModel, processor);
    }

    /**
     * Lays out the propagator section top to bottom: toggle row, value label, scrollable point
     * list, parameter fields, one of two button bars, a progress bar, a slider row and a processor
     * panel. The result is wrapped in a task pane group named strings[14]. Listeners on the
     * propagator keep the toggle and the point list in step with the model.
     */
    protected JPanel createPropagatorPanel(HorizonPropagator propagator) {
        int flowFlag = ViewerFlags.flowFlag;
        JPanel p = new JPanel();
        p.setName(strings[14]);

        // Negation of processorsProperty mapped through SameProcessorPredicate for this
        // propagator. It gates the toggle here and each point's remove button through
        // populateEventList and the refresh listener.
        ValueWrapper processorExists = Thunk.not(horizonModel.processorsProperty.map(new SameProcessorPredicate(this, propagator)));
        JToggleButton active = FieldFactory.createNamedToggleButton(propagator, viewerModel, strings[7]);
        active.setName(strings[24]);
        FieldFactory.bindAllEnabled(processorExists, new JComponent[]{active});
        // The toggle has a second enabling source, the horizon's visible property, bound after
        // processorExists.
        FieldFactory.bindAllEnabled(horizonModel.visibleProperty, new JComponent[]{active});

        JLabel c4 = new JLabel(strings[20]);
        // The label is shown only while the propagator's value property allows it.
        FieldFactory.bindVisible(c4, propagator.getValueProperty());

        JPanel panel = new JPanel();
        DefaultFormBuilder fb = new DefaultFormBuilder(new FormLayout(strings[23]));
        fb.append(strings[10], active);
        FieldFactory.appendCheckField(fb, strings[9], propagator.mergeLists);
        // The point list panel sits in a borderless scroll pane; ViewportResizeAdapter receives
        // both so it can react when the list panel is resized.
        JScrollPane scroll = wrapInScrollPane(panel, 100);
        panel.addComponentListener(new ViewportResizeAdapter(this, panel, scroll));
        panel.setLayout(new BorderLayout());
        // The list is filled once here, before the listeners that refill it are registered below.
        populateEventList(panel, propagator, processorExists);
        // Follows propagator.enabled for the toggle. It is also stored on the button under
        // strings[15], so it stays reachable from the button.
        ToggleStateListener2 e2 = new ToggleStateListener2(this, propagator, active);
        propagator.enabled.addChangeListener(e2);
        active.putClientProperty(strings[15], e2);

        DefaultFormBuilder b = new DefaultFormBuilder(new FormLayout(strings[3]));
        b.append(strings[22], FieldFactory.createDoubleField(propagator.searchDistance, 0.0, 9999.9, 1, false));
        b.append(strings[6], FieldFactory.createDoubleField(propagator.angleLimit, 0.0, 100.0, 2, false));
        b.append(strings[19], FieldFactory.createDoubleField(propagator.smoothing, 0.0, 9999.9, 1, false));
        FieldFactory.appendCheckField(b, strings[25], propagator.clipToBounds);

        JButton i = new JButton(strings[11]);
        i.addActionListener(new PropagateAction(this, propagator, i));
        // The propagate button is enabled only while propagateKindProperty holds a non-null value.
        FieldFactory.bindEnabled(i, Thunk.nonNull(horizonModel.propagateKindProperty));
        JPanel aPanel = ButtonBarFactory.buildCenteredBar(i);

        JButton i2 = new JButton(strings[12]);
        i2.addActionListener(new HorizonPropagatorAction(this, propagator));
        JPanel aPanel2 = ButtonBarFactory.buildCenteredBar(i2);
        // Starts hidden; the bindings below then show exactly one of the two bars, aPanel when
        // input is false and aPanel2 with the progress bar when it is true.
        aPanel2.setVisible(false);

        // Receives the list panel, propagator, processorExists and the outer panel. It is
        // registered with addChangeListenerFirst on both the enabled flag and the picked points,
        // so either change reaches it.
        PanelRefreshListener2 c = new PanelRefreshListener2(this, panel, propagator, processorExists, p);
        panel.putClientProperty(strings[21], c);
        propagator.enabled.addChangeListenerFirst(c);
        propagator.pointsProperty.addChangeListenerFirst(c);

        JProgressBar progressBar = FieldFactory.createProgressBar(propagator.getProgress());
        // HorizonLayer horizons get a custom progress bar UI in indeterminate mode; the others
        // keep the default bar from FieldFactory.
        if (horizonModel instanceof HorizonLayer) {
            progressBar.setUI(new ProgressBarUi());
            progressBar.setIndeterminate(true);
        }
        FieldFactory.bindVisible(aPanel, Thunk.not(propagator.getInput()));
        FieldFactory.bindVisible(aPanel2, propagator.getInput());
        FieldFactory.bindVisible(progressBar, propagator.getInput());

        // Integer view of angleLimit, shared by the bound label d2 and the slider.
        Thunk angleInt = propagator.angleLimit.map(new DoubleToIntFunction(this));

        JLabel d = new JLabel(strings[17]);
        JLabel d2 = FieldFactory.createBoundLabel(angleInt, strings[13]);
        JLabel d3 = new JLabel(strings[18]);
        // The slider-row labels start disabled; the binding below then sets their enabled state.
        d.setEnabled(false);
        d2.setEnabled(false);
        d3.setEnabled(false);
        JSlider valueSlider = FieldFactory.createBoundScaledSlider(propagator.opacity, angleInt, 100, 100f);
        // The four slider-row components share one enabled state, combining a predicate on
        // propagateKindProperty with enabledOverride.
        FieldFactory.bindAllEnabled(Thunk.combine(horizonModel.propagateKindProperty.map(new PropagateKindPredicate(this)), horizonModel.enabledOverride),
                new JComponent[]{d, d2, valueSlider, d3});

        DefaultFormBuilder cb = new DefaultFormBuilder(new FormLayout(strings[8]));
        cb.append(d);
        cb.append(d2);
        cb.append(valueSlider);
        cb.append(d3);

        // Builds straight into p, the panel named strings[14] above, so the wrapper gets
        // everything appended here.
        DefaultFormBuilder pb = new DefaultFormBuilder(new FormLayout(strings[16]), p);
        pb.append(fb.getPanel());
        pb.append(c4);
        pb.append(scroll);
        pb.append(b.getPanel());
        pb.append(aPanel);
        pb.append(aPanel2);
        pb.append(progressBar);
        pb.append(cb.getPanel());
        // The cast requires the propagator to also be a HorizonProcessor; any other propagator
        // throws ClassCastException here.
        pb.append(createProcessorPanel((HorizonProcessor) propagator));
        JTaskPaneGroup group = ToolBarFactory.wrap(p, strings[14]);
        if (flowFlag != 0) {
            Memento.flowCounter++;
        }
        return group;
    }

    /**
     * Strips both the scroll pane's border and its viewport border; the header and the propagator
     * list both use it.
     */
    private JScrollPane wrapInScrollPane(Component comp, int size) {
        JScrollPane scroll = ComponentFactory.createScrollPane(comp, size);
        scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
        scroll.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        return scroll;
    }

    /**
     * Clears the panel first, so repeated calls replace rows instead of adding to them. An empty
     * point list leaves the panel blank. Every row is added enabled, and when flowFlag is nonzero
     * only the first point gets a row.
     */
    protected void populateEventList(JPanel panel, HorizonPropagator propagator, ValueWrapper active) {
        int flowFlag = ViewerFlags.flowFlag;
        panel.removeAll();

        List events = propagator.getPickedPoints();
        if (events.isEmpty())
            return;

        DefaultFormBuilder fb = new DefaultFormBuilder(new FormLayout(strings[36]));
        // Unchecked cast: an element that is not a HorizonSample throws ClassCastException.
        for (HorizonSample event : (List<HorizonSample>) events) {
            appendEventRow(fb, event, true, propagator, active);
            if (flowFlag != 0) {
                break;
            }
        }
        panel.add(fb.getPanel());
    }

    /**
     * One row per point: primary value, secondary value, an optional unit label, the weight and,
     * for enabled rows, a remove button. The weight is formatted by strings[41] with the prefix,
     * weight and suffix as its three arguments.
     */
    protected void appendEventRow(DefaultFormBuilder fb, HorizonSample event, boolean enabled, HorizonPropagator propagator, ValueWrapper active) {
        int flowFlag = ViewerFlags.flowFlag;
        JLabel c2 = new JLabel(formatPrimaryValue(event));
        JLabel c3 = new JLabel(formatSecondaryValue(event));
        JLabel c4 = new JLabel(String.format(strings[41], unitPrefix, event.weight, unitSuffix));

        c2.setEnabled(enabled);
        c3.setEnabled(enabled);
        c4.setEnabled(enabled);
        fb.append(c2);
        fb.append(c3);
        // With samples, the unit label and weight take separate cells. Without them, the weight
        // spans 3 columns to fill the space the unit label would use.
        if (horizonModel.hasSample()) {
            fb.append(formatUnitLabel(event));
            fb.append(c4);
            if (flowFlag != 0) {
                fb.append(c4, 3);
            }
        } else {
            fb.append(c4, 3);
        }

        if (enabled) {
            JButton clearB = UiButtons.createButton(IconType.REMOVE, strings[42]);
            // The remove button is enabled only while active is true; its action gets the
            // propagator and this exact point.
            FieldFactory.bindAllEnabled(active, new JComponent[]{clearB});
            clearB.addActionListener(new HorizonPropagateAction(this, propagator, event));
            fb.append(clearB);
            // With flowFlag zero, an enabled row returns without nextLine and leaves line breaks
            // to the builder's own wrapping; only disabled rows reach the explicit nextLine.
            if (flowFlag == 0) {
                return;
            }
        }
        fb.nextLine();
    }

    /**
     * Scaled samples show scaleX as is; other samples show time rounded by Math.round, so 12.5
     * becomes 13 and -12.5 becomes -12.
     */
    protected String formatPrimaryValue(HorizonSample event) {

        if (event instanceof ScaledHorizonSample) {
            return strings[4] + ((ScaledHorizonSample) event).scaleX;
        }
        return strings[5] + Math.round(event.time);
    }

    /**
     * Same choice as formatPrimaryValue, but for scaleY or the rounded offset.
     */
    protected String formatSecondaryValue(HorizonSample event) {

        if (event instanceof ScaledHorizonSample) {
            return strings[49] + ((ScaledHorizonSample) event).scaleY;
        }
        return strings[50] + Math.round(event.offset);
    }

    /**
     * The layer's toString, a space, then the sample index, so index 4 gives the layer text
     * followed by " 4".
     */
    protected String formatUnitLabel(HorizonSample event) {
        return horizonModel.getLayer().toString() + " " + event.index; //$NON-NLS-1$
    }

    /**
     * Labels and form-layout specs for every builder, read by index; each entry passes through
     * toXorChars then xorDecode once, when the class loads.
     */
    private static String[] strings = {
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars(""))}; //$NON-NLS-1$

    /**
     * Copies the literal into a new char array; a one-character literal is first XORed with 4, so
     * with xorDecode's position-0 key its net key is 105 ^ 4 = 109.
     */
    private static char[] toXorChars(String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] ^= (char) 4;
        }
        return result;
    }

    /**
     * XORs each char in place with a key picked by i % 5 from a five-key cycle, so positions 0, 5
     * and 10 share a key. It overwrites the array it is given and returns an interned string.
     */
    private static String xorDecode(char[] result) {
        for (int i = 0, l = result.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 4;
                    break;
            }
            result[i] = (char) (result[i] ^ key);
        }
        return new String(result).intern();
    }
}
