package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;

/**
 * A rock view whose content is a model view of the tree builder's data.
 */
public abstract class AbstractTreeView extends RockView {

    public AbstractTreeView(String name) {
        super(name);
    }

    protected abstract ViewComponent createModel(TreeModelBuilder builder);

    /**
     * The view's content is whatever createModel builds from the builder.
     */
    @Override
    protected ViewComponent createView(TreeModelBuilder builder) {
        return createModel(builder);
    }
}
