/*
 * Maps RockView's two factory hooks onto hooks a subclass must supply: the view comes from
 * createController(TreeModelBuilder), and the window settings from createWindowSettings through
 * the no-argument createController.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;
import com.valrinix.util.WindowSettings;

/**
 * A rock view with its own controller component and window settings.
 */
public abstract class AbstractApplication extends RockView {

    public AbstractApplication(String name) {
        super(name);
    }

    protected abstract ViewComponent createController(TreeModelBuilder builder);

    protected abstract WindowSettings createWindowSettings();

    @Override
    protected ViewComponent createView(TreeModelBuilder builder) {
        return createController(builder);
    }

    @Override
    protected WindowSettings createController() {
        return createWindowSettings();
    }
}
