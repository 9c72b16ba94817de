package com.valrinix;

import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.medium.lithofluid.LithofluidEvaluator;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.GradientPalette;

import fj.F3;
import fj.P;

import java.awt.Color;
import java.util.List;

/**
 * The controller's lithofluid model as the track views take it: the model with its priors applied (the loaded
 * model's in file mode, else constant priors over its components), the controller's points, and its palette.
 */
class LithofluidSelector implements F3 {
    final WellLocationController owner;

    LithofluidSelector(WellLocationController owner) {
        this.owner = owner;
    }

    public Object select(DepthModel model, LithofluidEvaluator loaded, Mode mode) {
        if (model == null) {
            return null;
        }
        List components = model.getComponents();
        // In file mode the loaded evaluator is a fixed prior. Otherwise the priors are rebuilt
        // from the controller's selection.
        ValueWrapper priors = mode == Mode.File ? ConstantProperty.unnamed(loaded)
                : new LithofluidSupplier(this, new ChangeSource[]{owner.selection}, true, components);
        LithofluidChangeListener applier = new LithofluidChangeListener(this, model, priors);
        // The applier is registered first and then run once by hand. The model gets its priors now
        // and again on every later change.
        priors.addChangeListener(applier);
        applier.stateChanged(null);
        return P.p(model, WellLocationController.getPoints(owner), new ResultTask(this, components, model.isIncludeBaseline()));
    }

    /** One colour per component, the baseline's (first, when included) grey. */
    GradientPalette buildGradient(List items, boolean baseline) {
        // At least two colours, even for zero or one component.
        int n = Math.max(items.size(), 2);
        Color[] colors = new Color[n];
        for (int i = 0; i < n; i++) {
            // Hues are spread by i/n, so four components give hues 0, 0.25, 0.5 and 0.75. With a
            // baseline, the first colour is light grey instead.
            colors[i] = baseline && i == 0 ? Color.LIGHT_GRAY : Color.getHSBColor((float) i / n, 0.8F, 0.9F);
        }
        return new GradientPalette(colors);
    }

    @Override
    public Object f(Object model, Object loaded, Object mode) {
        return select((DepthModel) model, (LithofluidEvaluator) loaded, (Mode) mode);
    }
}
