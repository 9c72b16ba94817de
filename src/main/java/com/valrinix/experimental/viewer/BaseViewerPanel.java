/*
 * Builds the Swing panels of a seismic viewer around one SeismicViewerModel, with subclasses
 * supplying layoutContent and createModel. The view factories stack renderer layers into a
 * CachedImageView and wrap it in a CompositeRenderer painter with background and foreground
 * layers. Each painter then goes to registerView, which keeps its change notifier weakly and adds
 * it as a dependency of the shared observable task that drives the busy indicator. createPanel
 * wraps the subclass layout with a hover-info component reached through createStatusModel,
 * createInfoProvider, getMode and createModel. A string-valued properties map, installed by
 * setProperties, holds persisted settings as text.
 */
package com.valrinix.experimental.viewer;

import static com.valrinix.util.ComponentFactory.createLabeledCombo;
import static com.valrinix.util.swing.SwingDialogs.runWhenShowing;
import static com.valrinix.util.ui.ScreenCapture.createActionWithOwner;
import static com.valrinix.util.ui.UiButtons.createButton;
import static com.valrinix.util.ui.UiButtons.setFixedSize;
import static com.valrinix.util.ui.IconType.BUSY;

import com.valrinix.experimental.seismic.HeaderUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.ModelFactory;
import com.valrinix.experimental.viewer.model.ProductModel;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.AxisOrder;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.AbstractBoundsNotifier;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public abstract class BaseViewerPanel {
    /**
     * Static flag read by putIntProperty right after it removes a key for a null value.
     */
    public static boolean verbose = false;

    protected final SeismicViewerModel model;
    protected Map properties;
    /**
     * WeakReferences to the change notifiers of every owner passed to registerView, so registering
     * does not keep a notifier reachable. Access is guarded by synchronizing on this list, and
     * package helpers reach it through getWeakViews.
     */
    private final List weakViews = new ArrayList();
    /**
     * Shared task whose dependency set grows by one notifier per registered view. It is refreshed
     * after each registration, and addBusyIndicator binds component visibility to it.
     */
    public final Thunk observable = new ListenerActiveTask(this);
    protected final PropertyChangeListener propertyListener = new PropertyRefreshListener(this);
    protected final ChangeListener changeListener = new StateChangeForwarder3(this);
    /**
     * Assigned in the constructor rather than at declaration because the handler is built from the
     * constructor's model argument.
     */
    private final KeyListener keyListener;
    /**
     * Given the content panel in createPanel before the subclass lays it out.
     */
    private final ComponentKeyDispatcher layoutHandler = new ViewerKeyDispatcher(this);
    /**
     * Constants decoded once at class load. By use, index 0 labels the size combo, 1 the unit
     * combo, 2 names the busy button, 3 labels the side-ruler action, 4 is the property form's
     * column spec, 5 and 6 label the form fields, and 7 is the BorderLayout constraint for the
     * hover component.
     */
    private static String[] labels = new String[]{
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    public BaseViewerPanel(SeismicViewerModel model) {
        this.model = model;
        keyListener = new KeyboardShortcutHandler(this, model);
    }

    /**
     * Here model1 is the view's own model and the field model is the panel-wide viewer model; most
     * layers receive both. One WeakRendererCache is shared by the horizon, data plot, sample
     * series and model view layers. The vertical drag handle is added only when a binding is
     * supplied.
     */
    protected CachedImageView buildDataLayers(ViewModelBase model1, SliceSettings binding) {
        WeakRendererCache renderers = new WeakRendererCache(model1);
        CachedImageView cachedImageView = new CachedImageView(model1);
        cachedImageView.addLayer(new VolumeProductRenderer(model, model1, model.sliceValue));
        cachedImageView.addLayer(new ModelOverlayLayer(model1));
        cachedImageView.addLayer(new PhotoLayer(model1));
        cachedImageView.addLayer(new ModelDetailLayer(model, model1));
        cachedImageView.addLayer(HorizontalLineDragger.create(model1, model.dragMode));
        if (binding != null) {
            cachedImageView.addLayer(new VerticalDragHandle(model1, binding, model.dragMode));
        }
        cachedImageView.addLayer(HorizonLayerFactory.create(model, model1, renderers));
        cachedImageView.addLayer(new DataPlotComponent(model, model1, renderers));
        cachedImageView.addLayer(new SampleSeriesLayer(model, model1, renderers));
        cachedImageView.addLayer(new ModelViewPanel(model, model1, renderers));
        cachedImageView.addLayer(new SharedModelLayer(model, model1));
        cachedImageView.addLayer(new DicSectionViewer(model, model1));
        cachedImageView.addLayer(new RmoProductLayer(model, model1));
        cachedImageView.addLayer(new ModelViewer(model, model1));
        cachedImageView.addLayer(new LayerPresenterFactory(model, model1));
        cachedImageView.addLayer(new RenderedImageLayer(model1));
        return cachedImageView;
    }

    /**
     * The parameter shadows the field, so this.model here is the viewer model handed to
     * HorizonItemManager, while the selection renderer gets the view model.
     */
    protected CompositeRenderer buildOverlays(ViewModelBase model) {
        CompositeRenderer overlay = new CompositeRenderer();
        overlay.addLayer(new HorizonItemManager(this.model, model));
        overlay.addLayer(new SelectionRenderer(model));
        return overlay;
    }

    /**
     * The painter stacks, in order, background, display options, the cached image view, the
     * optional renderer (skipped when null), foreground and, only when distanceAnnotations is set,
     * distance annotations. The painter is then registered so its change notifier feeds
     * observable, and the ScrollGridView comes back unchanged from registerView.
     */
    protected ScrollGridView createSeismicView(final ViewModelBase model, CachedImageView cachedImageView, OverlayRenderer2 renderer, boolean showGrid, boolean includeSelection, boolean distanceAnnotations, boolean showRulers, boolean backTrackEnabled) {
        CompositeRenderer painter = new CompositeRenderer();
        painter.addLayer(new BackgroundLayer(model));
        painter.addLayer(new DisplayOptionsLayer(model, this.model.displayOptions));
        painter.addLayer(cachedImageView);
        if (renderer != null) {
            painter.addLayer(renderer);
        }
        painter.addLayer(new ForegroundLayer(model));
        if (distanceAnnotations) {
            painter.addLayer(new DistanceAnnotationLayer(model));
        }
        return registerView(painter, new ScrollGridView(model, painter, showGrid, includeSelection, showRulers, backTrackEnabled));
    }

    /**
     * Accepts any AbstractBoundsNotifier: createSeismicView passes its painter, and
     * createDetailView passes the CachedImageView itself. The notifier is first recorded weakly
     * under the list lock, then added as a dependency, then refresh is called so observable takes
     * the new source into account at once. The view argument is returned as-is to allow chaining.
     */
    protected ScrollGridView registerView(AbstractBoundsNotifier owner, ScrollGridView view) {
        final Thunk notifier = owner.changeNotifier;
        synchronized (this.weakViews) {
            this.weakViews.add(new WeakReference(notifier));
        }
        this.observable.addDependencies(new ChangeSource[]{notifier});
        this.observable.refresh();
        return view;
    }

    /** The slice binding each seismic kind's cached view (ViewComponentCache) shows. */
    public final KindValues views = new KindValues();

    /**
     * For header units (HeaderUnit kinds) no vertical drag handle is added, because they have no
     * per-kind slice settings here. The overlay renderer carries only HorizonItemManager;
     * ProductLayer and VolumeExtraLayer go into the cached view after it. In the final call
     * distance annotations are fixed off, and distances lands in the showRulers position, so it
     * controls rulers.
     */
    public ScrollGridView createVolumeView(ProductModel3 model, boolean showGrid, boolean includeSelection, boolean distances, boolean backTrackEnabled, ValueWrapper slice, SeismicKind layer) {
        final CachedImageView cachedImageView = new CachedImageView(model);
        cachedImageView.addLayer(new VolumeProductRenderer(this.model, model, slice));
        cachedImageView.addLayer(HorizontalLineDragger.create(model, this.model.dragMode));
        if (!(layer instanceof HeaderUnit)) {
            cachedImageView.addLayer(new VerticalDragHandle(model, model.sliceSettingsOf(layer), this.model.dragMode));
        }
        cachedImageView.addLayer(new SharedModelLayer(this.model, model));
        cachedImageView.addLayer(new ProductViewPanel(this.model, model));
        cachedImageView.addLayer(new ModelViewer(this.model, model));
        cachedImageView.addLayer(TrialWatermarkPainter.INSTANCE);
        CompositeRenderer renderer = new CompositeRenderer();
        renderer.addLayer(new HorizonItemManager(this.model, model));
        cachedImageView.addLayer(new ProductLayer(this.model, model));
        cachedImageView.addLayer(new VolumeExtraLayer(this.model, model));
        return createSeismicView(model, cachedImageView, renderer, showGrid, includeSelection, false, distances, backTrackEnabled);
    }

    /** createSectionView and createSeismicView, as the gather sections (SectionLayer) name them. */
    public ScrollGridView createChooser(ProductModel model, ValueWrapper slice, boolean showGrid, boolean includeSelection, SeismicKind settings) {
        // Forwards every argument unchanged to createSectionView.
        return createSectionView(model, slice, showGrid, includeSelection, settings);
    }

    /**
     * Package-private pass-through to createSeismicView with identical arguments.
     */
    ScrollGridView createGrid(ViewModelBase model, CachedImageView view, OverlayRenderer2 renderer, boolean showGrid, boolean includeSelection, boolean distanceAnnotations, boolean showRulers, boolean backTrackEnabled) {
        return createSeismicView(model, view, renderer, showGrid, includeSelection, distanceAnnotations, showRulers, backTrackEnabled);
    }

    /**
     * Unlike createVolumeView, ProductLayer goes into the overlay renderer and no horizon overlay
     * is used. Rulers are always on, while distance annotations and backtracking are always off.
     */
    public ScrollGridView createSectionView(ProductModel model, ValueWrapper slice, boolean showGrid, boolean includeSelection, SeismicKind settings) {
        final CachedImageView cachedImageView = new CachedImageView(model);
        cachedImageView.addLayer(new VolumeProductRenderer(this.model, model, slice));
        cachedImageView.addLayer(HorizontalLineDragger.create(model, this.model.dragMode));
        if (!(settings instanceof HeaderUnit)) {
            cachedImageView.addLayer(new VerticalDragHandle(model, model.sliceSettingsOf(settings), this.model.dragMode));
        }
        cachedImageView.addLayer(new SharedModelLayer(this.model, model));
        cachedImageView.addLayer(new ProductViewPanel(this.model, model));
        cachedImageView.addLayer(new ModelViewer(this.model, model));
        cachedImageView.addLayer(TrialWatermarkPainter.INSTANCE);
        CompositeRenderer renderer = new CompositeRenderer();
        renderer.addLayer(new ProductLayer(this.model, model));
        return createSeismicView(model, cachedImageView, renderer, showGrid, includeSelection, false, true, false);
    }

    /**
     * The CachedImageView itself is registered as the notifier owner; no surrounding painter is
     * used. showRulers and its negation fill the next two ViewportWidthAdapter flags, so exactly
     * one of them is true, and StateOverlay likewise receives the negation. The scroll pane border
     * is cleared after registration.
     */
    public ScrollGridView createDetailView(final ViewModelBase model, ValueWrapper slice, boolean showRulers, ViewerSettings2 viewSettings, ValueWrapper tolerance) {
        final CachedImageView cachedImageView = new CachedImageView(model);
        cachedImageView.addLayer(new VolumeLayer(this.model, model, slice, tolerance));
        cachedImageView.addLayer(new DisplayOptionsLayer(model, this.model.displayOptions));
        cachedImageView.addLayer(new StateOverlay(model, viewSettings, !showRulers));
        ScrollGridView view = registerView(cachedImageView, new ViewportWidthAdapter(this, model, cachedImageView, showRulers, !showRulers, true, false));
        view.getScrollPane().setBorder(null);
        return view;
    }

    /**
     * The icon label's visibility follows observable directly, while the button's follows the
     * binding Thunk.writeStringBinding derives from it. A 5-pixel strut is added after both
     * components.
     */
    protected void addBusyIndicator(JPanel container) {
        JButton button = createButton(createActionWithOwner(container, model.actionOwner));
        button.setName(labels[2]);
        JLabel label = new JLabel(BUSY.getImageIcon());
        setFixedSize(label);
        ComponentFactory.bindVisible((Component) label, (ValueWrapper) observable);
        ComponentFactory.bindVisible((Component) button, Thunk.writeStringBinding(observable));
        container.add(button);
        container.add(label);
        container.add(Box.createHorizontalStrut(5));
    }

    protected void addSideRuler(ScrollGridView view, ViewModelBase model) {
        // Priority 90 places this action among the view's context menu entries by
        // ContextMenuBuilder's ordering.
        OpenDialogAction action = new OpenDialogAction(this, labels[3], view, model);
        ContextMenuBuilder.setActionPriority(action, 90);
        view.setAction(action);
    }

    /**
     * The column layout comes from labels[4]. The check field is bound to captionHolder, and the
     * combo over every AxisOrder value is bound to labelAlignment. Package helpers reach this
     * through buildPropertyPanel.
     */
    private JPanel buildPropertyForm(ViewModelBase model) {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[4]));
        ComponentFactory.appendCheckField(builder, labels[5], model.captionHolder);
        builder.append(labels[6], ComponentFactory.createArrayComboBox(model.labelAlignment, AxisOrder.values()));
        return builder.getPanel();
    }

    protected void addStatusBar(JPanel container) {
        FieldFactory.addLevelField(container, model.getSliceSettings());
    }

    protected void addToolbar(JPanel container) {
        container.add(FieldFactory.createHeaderPanel(model));
    }

    protected void addColorBar(JPanel container) {
        FieldFactory.addValueLevelRow(container, model.valueLevel, ModelFactory.wrap(model.getValueRange()));
    }

    protected void addHeader(JPanel container) {
        FieldFactory.addToggleRow(container, model);
    }

    protected void addFooter(JPanel container) {
        addItems(container);
    }

    /** Callers name addFooter also addItems, onShow save, onPanelReady restoreLayout, createStatusModel
     *  createInfoProvider and createModel getMode. */
    protected void addItems(JPanel container) {
        FieldFactory.addGroupComboRow(container, model);
    }

    protected void addUnitCombo(JPanel container) {
        // Each combo is built from the model's list of choices and its selected-value holder, then
        // wrapped with a label from labels.
        JComboBox comboBox = FieldFactory.createComboBox(model.units, model.unit);
        container.add(createLabeledCombo(labels[1], comboBox));
    }

    protected void addSizeCombo(JPanel container) {
        JComboBox comboBox = FieldFactory.createComboBox(model.sizes, model.size);
        container.add(createLabeledCombo(labels[0], comboBox));
    }

    /**
     * Builds fresh panels on every call, so getPanel also returns a new panel each time. The key
     * dispatcher is pointed at content before layoutContent fills it. Content takes the outer
     * panel's default region, and the hover component goes under the labels[7] constraint.
     */
    public final JPanel createPanel() {
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        layoutHandler.setComponent(content);
        layoutContent(content);
        HoverInfoProvider hoverInfoProvider = createStatusModel();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(content);
        panel.add(hoverInfoProvider.getComponent(), labels[7]);
        return panel;
    }

    /** Callers name createPanel also getPanel. */
    public final JPanel getPanel() {
        return createPanel();
    }

    /**
     * Default chain: createStatusModel calls createInfoProvider, which asks getMode, which calls
     * the abstract createModel. A subclass may override any link.
     */
    protected HoverInfoProvider createStatusModel() {
        return createInfoProvider();
    }

    protected HoverInfoProvider createInfoProvider() {
        return new HoverInfoProvider(model, getMode());
    }

    protected LocationMode getMode() {
        return createModel();
    }

    protected abstract void layoutContent(JPanel jpanel);

    protected abstract JPanel createContent();

    protected abstract LocationMode createModel();

    protected void installMouse(JPanel panel) {
        // PanelRefresher is deferred by runWhenShowing until the panel is showing.
        runWhenShowing(panel, new PanelRefresher(this, panel));
    }

    /**
     * onShow and onPanelReady forward to save and restoreLayout, which do nothing here and are
     * meant to be overridden.
     */
    protected void onShow() {
        save();
    }

    protected void save() {
    }

    protected void onPanelReady(JPanel panel) {
        restoreLayout(panel);
    }

    protected void restoreLayout(JPanel panel) {
    }

    public void setProperties(Map properties) {
        // Keeps the caller's map itself. Every property accessor below dereferences it, so this
        // must be called before any of them.
        this.properties = properties;
    }

    protected void putProperty(String name, String value) {
        this.properties.put(name, value);
    }

    protected String getProperty(String name) {
        return (String) this.properties.get(name);
    }

    protected void putIntProperty(String name, Integer value) {
        // A null value deletes the key; otherwise the value is stored as decimal text, for example
        // 42 becomes "42".
        if (value == null) {
            this.properties.remove(name);
            if (!verbose) {
                return;
            }
        }
        this.properties.put(name, Integer.toString(value));
    }

    protected Integer getIntegerProperty(String name) {
        String property = (String) this.properties.get(name);
        // An absent key gives null. Stored text is parsed, for example "17" gives 17, and
        // non-numeric text throws NumberFormatException.
        return property == null ? null : Integer.valueOf(Integer.parseInt(property));
    }

    protected int getIntPropertyOrDefault(String name, int defaultValue) {
        String property = (String) this.properties.get(name);
        // An absent key yields defaultValue; present text is parsed as with getIntegerProperty.
        return property == null ? defaultValue : Integer.parseInt(property);
    }

    // Static accessors used by helper classes in this package
    static List getWeakViews(BaseViewerPanel outer) { return outer.weakViews; }
    static KeyListener getKeyListener(BaseViewerPanel outer) { return outer.keyListener; }
    static JPanel buildPropertyPanel(BaseViewerPanel outer, ViewModelBase model) { return outer.buildPropertyForm(model); }

    /**
     * Copies the string into a new array. A one-character input is first XORed with 5, which
     * combined with decode's index-0 key of 124 gives a net XOR of 121. Other lengths pass through
     * untouched.
     */
    private static char[] toChars(String decode) {
        char[] buffer = decode.toCharArray();

        if (buffer.length ==  1) {
            buffer[0] = (char) (buffer[0] ^ 5);
        }
        return buffer;
    }

    // Restores a string constant by XOR with a repeating five-value key
    private static String decode(char[] buffer) {
        // The key repeats every five characters, chosen by i % 5. For example index 7 gives 7 % 5
        // = 2, so key 17 is used.
        for (int i = 0, n = buffer.length; i < n; i++) {
            char raw = buffer[i];
            raw = (char) (raw ^ switch (i % 5) {
                case 0 -> 124;
                case 1 -> 9;
                case 2 -> 17;
                case 3 -> 33;
                default -> 5;
            });
            buffer[i] = raw;
        }

        // Interning returns the pooled canonical instance, so equal decoded strings share one
        // object.
        return new String(buffer).intern();
    }
}
