package com.valrinix;

import com.valrinix.earth.seismic.ExecutionFlags;

import java.util.function.ToDoubleFunction;

/** The inversion options (ExecutionFlags) a processor reads as one number each, as the viewer lists them (AmplitudeLookup). */
public enum ProcessorKind {
    /**
     * Each constant names one ExecutionFlags getter. Its name is also the shown attribute name,
     * through LabelledEnumItem.getName.
     */
    Scale(ExecutionFlags::getScale), Weight(ExecutionFlags::getWeight), Iterations(ExecutionFlags::getIterations),
    Order(ExecutionFlags::getOrder), Alpha0(ExecutionFlags::getAlpha0), Alpha1(ExecutionFlags::getAlpha1),
    Alpha2(ExecutionFlags::getAlpha2), Beta0(ExecutionFlags::getBeta0), Beta1(ExecutionFlags::getBeta1),
    Beta2(ExecutionFlags::getBeta2);

    private final ToDoubleFunction<ExecutionFlags> getter;

    ProcessorKind(ToDoubleFunction<ExecutionFlags> getter) {
        this.getter = getter;
    }

    public Double getValue(ExecutionFlags flags) {
        // Boxes the getter's double; the flags must not be null.
        return getter.applyAsDouble(flags);
    }

    /** One attribute per option (as ElasticMode.allModes does per mode). */
    public static LabelledEnumItem[] allValues() {
        // One item per constant in declaration order, so a new constant adds an entry.
        ProcessorKind[] kinds = values();
        LabelledEnumItem[] items = new LabelledEnumItem[kinds.length];
        for (int k = 0; k < items.length; k++)
            items[k] = new LabelledEnumItem(kinds[k]);
        return items;
    }
}
