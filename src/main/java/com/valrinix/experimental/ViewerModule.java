/*
 * Base for named window views that build a seismic viewer panel from their model value. Each
 * instance registers itself under its name in a static map, findByName looks it up there, and
 * subclasses supply the panel through buildView.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.serialisation.Memento;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public abstract class ViewerModule extends AbstractWindowView {

    /**
     * Keyed by view name; a later module with the same name replaces the earlier one. Declared
     * before the static block, so it already exists when the tool instances below are built.
     */
    private static final Map registry = new HashMap<>();

    public static boolean toggled;

    public static final ModelViewerFactory hydrologyTool;
    public static final ViewerWindow wellTool;
    public static final ViewerFactory horizonTool;
    public static final FaultViewerFactory faultTool;
    public static final SeismicTabDefinition volumeTool;
    public static final ViewFactory sliceTool;
    public static final ViewerTypeFactory gridTool;
    public static final SurfaceViewerFactory surfaceTool;
    public static final HorizonSettingsProvider mapTool;

    /**
     * Returns null when no module was registered under viewType.
     */
    public static AbstractWindowView findByName(String viewType) {
        return (AbstractWindowView) registry.get(viewType);
    }


    /**
     * Clears the model value after the superclass disposal, so the view no longer holds the model.
     */
    @Override
    public void dispose2() {
        super.dispose2();
        setValue((Object) null);
    }

    public ViewerModule(String name) {
        super(name);
        registry.put(name, this);
    }


    /**
     * Requires the view's value to be a SeismicViewerModel. The panel receives the view's extras
     * before its Swing panel is created.
     */
    @Override
    public Component createContent() {
        boolean flag = toggled;
        BaseViewerPanel panel = buildView((SeismicViewerModel) getValue());
        panel.setProperties(getExtras());
        JPanel panel1 = panel.createPanel();

        if (Memento.counter != 0)
            toggled = !flag;

        return panel1;
    }

    protected abstract BaseViewerPanel buildView(SeismicViewerModel seismicviewermodel);


    static {
        // Creates one shared instance of each tool when ViewerModule is first initialised.
        hydrologyTool = new ModelViewerFactory();
        wellTool = new ViewerWindow();
        horizonTool = new ViewerFactory();
        faultTool = new FaultViewerFactory();
        volumeTool = new SeismicTabDefinition();
        sliceTool = new ViewFactory();
        gridTool = new ViewerTypeFactory();
        surfaceTool = new SurfaceViewerFactory();
        mapTool = new HorizonSettingsProvider();
    }
}
