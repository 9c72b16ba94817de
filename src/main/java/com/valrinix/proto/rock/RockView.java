/*
 * Base for named windows whose content is a ViewComponent built from a TreeModelBuilder held as
 * the window's value. Each instance registers itself by name in a shared, insertion-ordered map
 * when constructed, and the static constants at the end create the fixed set of views when the
 * class loads. createContent builds the view; dispose2 lets it update once, then drops both the
 * view and the value before the superclass disposes.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;
import com.valrinix.util.AbstractWindowView;

import java.awt.Component;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

public abstract class RockView extends AbstractWindowView
{

    public RockView(String viewName1)
    {
        super(viewName1);
        viewName = viewName1;
        // A later view with the same name replaces the earlier one in the registry.
        REGISTRY.put(viewName1, this);
    }

    public static AbstractWindowView byName(String n)
    {
        // Returns null when no view with that name has been constructed.
        return (AbstractWindowView)REGISTRY.get(n);
    }

    protected abstract ViewComponent createView(TreeModelBuilder treemodelbuilder);

    @Override
    public Component createContent()
    {
        // getValue must already hold a TreeModelBuilder, or the cast throws ClassCastException.
        view = createView((TreeModelBuilder)getValue());
        return view.getComponent();
    }

    @Override
    public void dispose2()
    {
        if(view != null)
        {
            try
            {
                // Exceptions from this final update are printed and swallowed, so disposal still
                // clears the view and the value.
                view.update();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            view = null;
        }
        setValue((Object) null);
        super.dispose2();
    }

    public final String viewName;
    private ViewComponent view;
    /**
     * Must stay declared before the view constants: static fields initialise in order, and each
     * constructor puts itself into REGISTRY, which would be null otherwise. LinkedMap keeps views
     * in the order they were constructed.
     */
    public static final Map<String, RockView> REGISTRY = new LinkedMap();
    public static final RockView TREE_VIEW = new TreeViewPanel();
    public static final RockView TREE_EDITOR = new TreeEditorFactory();
    public static final RockView PROTO_APP = new ProtoApplication();
    public static final RockView TABLE_EDITOR = new TableEditorFactory();
    public static final RockView ROCK_VIEW = new RockViewFactory();
    public static final RockView PLOT_TOOL = new PlotToolPanel();
    public static final RockView ROCK_VIEW_ALT = new RockViewFactoryAlt();

}
