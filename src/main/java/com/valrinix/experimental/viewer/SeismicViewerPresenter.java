/*
 * Builds and wires the main 3D seismic viewer panel for a scene viewer. The layout puts a GL
 * viewer in the centre, with the scene viewer's detail panel and a white row of survey, time,
 * slice, section and boundary controls around it. The constructor first creates the binding
 * factories and listeners. It then builds the component tree, which is also where the GL viewer
 * and key dispatcher are made, and only after that binds the model's properties and adds
 * renderers. Package-level static accessors let helper listener and factory classes reach this
 * presenter's private state, including creating a detail grid layer for a volume model.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.viewer.model.PolylineData;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueListener;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;

public class SeismicViewerPresenter {
    /**
     * The scene viewer this presenter belongs to; volume is that viewer's second model, read once
     * in the constructor.
     */
    private final SceneViewer owner;
    private final SeismicViewerModel volume;
    /**
     * Not final because buildPanel assigns it, along with presenter; both stay null until
     * createComponent runs in the constructor.
     */
    private GLViewer controller;
    private final JComponent container;
    private ComponentKeyDispatcher presenter;
    final JPanel panel;
    private final Action captureAction;
    private ChangeListener changeListener;
    private final ActionListener helpAction;
    /**
     * Factories passed to the GL viewer's bind calls, one each for the data, slice, size, state
     * and colour properties; each is built with this presenter.
     */
    private final Mapper2 dataBinding;
    private final Mapper2 sliceBinding;
    private final Mapper2 sizeBinding;
    private final Mapper2 stateBinding;
    private final Mapper2 colorBinding;
    /**
     * Loaders created in createToolBar, each shared by a toggle and the controls of its group;
     * they stay null until the toolbar has been built.
     */
    private Thunk loaderA;
    private Thunk loaderB;
    private Thunk loaderC;
    private Thunk loaderD;
    private final ValueListener modelListener;
    public static boolean enabled;

    public SeismicViewerPresenter(SceneViewer parent) {
        boolean enabled = SeismicViewerPresenter.enabled;
        // The outer panel is created here because the field is final; buildPanel only fills it.
        panel = new JPanel(new BorderLayout());
        captureAction = ToolAction.createAction(IconType.CAPTURE_IMAGE.getImageIcon(), strings[2], new ExportImageAction(this));
        helpAction = new ButtonActionListener5(this);
        dataBinding = new ModelViewFactory(this);
        sliceBinding = new ModelViewFactory2(this);
        sizeBinding = new ViewFactory2(this);
        stateBinding = new ViewerFactoryFunction(this);
        colorBinding = new ProductViewFactory(this);
        modelListener = new ViewerModelListener(this);
        // owner and volume must be set before createComponent, because building the panel and
        // toolbar reads both.
        owner = parent;
        volume = parent.getModel2();
        container = createComponent();
        // Only from here on are controller and presenter non-null, so every controller call must
        // stay below this line.
        presenter.setComponent(container);
        controller.bind(volume.getColorProperty(), colorBinding);
        // Each polyline renderer gets the line value read from the model at this point, together
        // with the scene viewer's matching show flag.
        controller.addRenderer(new CrosshairRenderer(owner));
        controller.addRenderer(new GridRenderer(owner));
        controller.bind(volume.getSizeProperty(), sizeBinding);
        controller.bind(volume.getDataProperty(), dataBinding);
        controller.bind(volume.getStateProperty(), stateBinding);
        controller.bind(volume.getSliceProperty(), sliceBinding);
        // The projection overlay and the intersection overlay share the GL viewer's projection
        // listener, as do the detail grid layers made later.
        controller.addRenderer(new ProjectionOverlayRenderer(parent, controller.projectionListener));
        controller.addRenderer(new GlPolylineRenderer(owner, (PolylineData) volume.boundaryLine.getValue(), owner.showBoundary));
        controller.addRenderer(new GlPolylineRenderer(owner, (PolylineData) volume.sectionLine.getValue(), owner.showSection));
        controller.addRenderer(new GlPolylineRenderer(owner, (PolylineData) volume.trackLine.getValue(), owner.showTrack));
        controller.addRenderer(new LegendRenderer(owner));
        controller.addRenderer(new IntersectionOverlayRenderer(owner, controller.projectionListener));
        controller.addRenderer(new AzimuthCompassRenderer(owner));
        volume.getSurveyProperty().addValueListener(modelListener);
        if (enabled) {
            int count = Memento.counter;
            count++;
            Memento.counter = count;
        }
    }

    private JComponent createComponent() {
        return buildPanel();
    }

    private JPanel buildPanel() {
        // The GL viewer is made first because its panel is needed for the layout; the key
        // dispatcher gets its component back in the constructor.
        controller = new GLViewer(owner);
        presenter = new ViewerKeyDispatcher(this);
        JPanel glPanel = controller.getPanel();
        JComponent toolBar = createToolBar(glPanel);
        // The detail panel comes from the scene viewer and is shown or hidden by its
        // detailPanelVisible flag.
        JComponent detailPanel = owner.createPanel().getComponent();
        FieldFactory.bindVisibility(owner.detailPanelVisible, detailPanel);
        // Added without a constraint, so BorderLayout places the GL panel in the centre; the
        // detail panel and toolbar take the positions named by the fixed strings.
        panel.add(glPanel);
        panel.add(detailPanel, strings[0]);
        panel.add(toolBar, strings[1]);
        // The listener is attached to the outer panel, so it gets Swing's added, moved and removed
        // events for that panel.
        panel.addAncestorListener(new AncestorRemovalListener2(this));
        return panel;
    }

    public Component getComponent() {
        return container;
    }

    public JComponent createToolBar(JPanel parent) {
        boolean enabled = SeismicViewerPresenter.enabled;
        // Each call replaces all four loaders, so the toggles and controls built below always use
        // the newest ones.
        loaderA = new InlineLoader(this, volume.getSurveyProperty());
        loaderB = new CrosslineLoader(this, volume.getSurveyProperty());
        loaderC = new SectionLoader(this, volume.getColorProperty());
        loaderD = new NonEmptyItem(this, volume.getBoundaryProperty());
        ToolAction fitTool = ToolAction.createAction(IconType.HOME.getImageIcon(), strings[4], new ApplyAndRefreshListener(this));
        ToolAction helpTool = ToolAction.createAction("", IconType.HELP.getImageIcon(), strings[3], helpAction);
        // The capture, home and help actions form a tool bar, made by the scene viewer's toolBars,
        // which leads the row.
        JToolBar viewerToolBar = owner.toolBars.create(captureAction, fitTool, helpTool);
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.LINE_AXIS));
        // The empty border adds 2 pixels above and below, 5 on the left and 15 on the right.
        panel1.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 15));
        panel1.add(viewerToolBar);
        FieldFactory.addSurveySelector(panel1, volume.currentSurvey, volume.getSurveyProperty());
        FieldFactory.addSeparator(panel1);
        panel1.add(FieldFactory.createCheckBox(owner.showTrack));
        FieldFactory.addModelControls(panel1, volume);
        FieldFactory.addTimeControl(panel1, volume.getTimeProperty());
        FieldFactory.addSeparator(panel1);
        // Each slice group is a visibility toggle, a position control and step buttons, all
        // sharing that group's loader.
        panel1.add(FieldFactory.createToggle(owner.showInlineSlice, loaderA));
        FieldFactory.addInlineControl(panel1, volume.getInlineProperty(), loaderA);
        FieldFactory.addStepButtons(panel1, loaderA);
        panel1.add(FieldFactory.createToggle(owner.showCrosslineSlice, loaderB));
        FieldFactory.addCrosslineControl(panel1, volume.getCrosslineProperty(), loaderB);
        FieldFactory.addStepButtons(panel1, loaderB);
        panel1.add(FieldFactory.createModelLabel(volume));
        panel1.add(FieldFactory.createToggle(owner.showSection, loaderC));
        FieldFactory.addSectionControl(panel1, volume.sectionMode, volume.getSectionProperty());
        FieldFactory.addModelOptions(panel1, volume);
        FieldFactory.addSeparator(panel1);
        panel1.add(FieldFactory.createToggle(owner.showBoundary, loaderD));
        FieldFactory.addBoundaryControl(panel1, volume.timeUnit, volume.getBoundaryProperty());
        // Equal minimum and maximum heights fix the row at 28 pixels, while its width can grow to
        // 10000.
        panel1.setMaximumSize(new Dimension(10000, 28));
        panel1.setMinimumSize(new Dimension(1, 28));
        SwingDialogs.setBackgroundRecursive(panel1, Color.WHITE);
        if (Memento.counter != 0) {
            SeismicViewerPresenter.enabled = !enabled;
        }
        return panel1;
    }

    private GLGridLayer createDetailPanel(VolumeModel model) {
        // The grid layer shares the GL viewer's projection listener and gets a filter-overlay
        // renderer and an outline renderer.
        GLGridLayer panel = new GLGridLayer(owner, model);
        GeoReference georef = (GeoReference) model.getSource();
        panel.addProjectionListener(controller.projectionListener);
        panel.addRenderer(new DataFilterOwner(owner, model, owner.showFilterOverlay));
        panel.addRenderer(new VolumeOutlineRenderer(owner, model));
        panel.bind(volume.gridVisible, new ProcessFactory(this, model));
        panel.bind(volume.getSelectionProperty(), new ModelFactory(this, panel, model));
        ViewerContext viewerContext = owner.getViewerContext(model);
        // Each call also adds two polyline renderers to the main GL viewer, for the model's
        // primary and secondary lines, so calling this twice for one model adds them twice.
        controller.addRenderer(new GlPolylineRenderer(owner, viewerContext.primaryLine, viewerContext.visibleFlag));
        controller.addRenderer(new GlPolylineRenderer(owner, viewerContext.secondaryLine, viewerContext.enabledFlag));
        return panel;
    }

    static SeismicViewerModel getVolume(SeismicViewerPresenter seismicviewerpresenter) {
        return seismicviewerpresenter.volume;
    }

    static GLViewer getController(SeismicViewerPresenter seismicviewerpresenter) {
        return seismicviewerpresenter.controller;
    }

    /** The scene viewer, as the home (fit) tool's listener names it. */
    static SceneViewer getSeismicPickingTool(SeismicViewerPresenter seismicviewerpresenter) {
        return seismicviewerpresenter.owner;
    }

    /**
     * Returns the same scene viewer as getSeismicPickingTool.
     */
    static SceneViewer getOwner(SeismicViewerPresenter seismicviewerpresenter) {
        return seismicviewerpresenter.owner;
    }

    static GLGridLayer createDetailPanelFor(SeismicViewerPresenter seismicviewerpresenter, VolumeModel volumemodel) {
        return seismicviewerpresenter.createDetailPanel(volumemodel);
    }

    private static String[] strings = {__dGameStrings(__dGameStrings("")), __dGameStrings(__dGameStrings("")),
            __dGameStrings(__dGameStrings("")), __dGameStrings(__dGameStrings("")),
            __dGameStrings(__dGameStrings(""))};

    private static char[] __dGameStrings(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            int index = 0;
            chars[index] = (char) (chars[index] ^ 65);
        }
        return chars;
    }

    private static String __dGameStrings(char[] chars) {
        int length = chars.length;
        char[] strings = chars;

        for (int i = 0; i < length; i++) {
            strings[i] = (char) (strings[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 65 : 52 : 96 : 6 : 53));
        }
        return new String(strings).intern();
    }

}
