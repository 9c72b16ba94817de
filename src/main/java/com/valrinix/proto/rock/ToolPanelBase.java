package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;

/**
 * A rock view whose content is a drawing tool panel.
 */
public abstract class ToolPanelBase extends RockView {

    public ToolPanelBase(String name) {
        super(name);
    }

    protected abstract ViewComponent createDrawable(TreeModelBuilder builder);

    /**
     * The view's content is whatever createDrawable returns.
     */
    @Override
    protected ViewComponent createView(TreeModelBuilder builder) {
        return createDrawable(builder);
    }
}
