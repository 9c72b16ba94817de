package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

/**
 * A formula entry's row: the symbol the formula names it by, the horizon (one of the session's) and its product
 * type; the components edit the binding, which is the entry's value.
 */
class HorizonEntryPanel implements ValueSource {
    private final HorizonBinding binding;
    private final Component[] components;

    HorizonEntryPanel(SeismicViewerModel context, HorizonBinding binding) {
        this.binding = binding;
        // The row's order is symbol field, horizon box, product type box. The product types follow
        // the chosen horizon, and give null while none is chosen.
        components = new Component[] {
            ComponentFactory.createTextField(binding.nameHolder),
            FieldFactory.createComboBox(binding.modelHolder, context.getHorizons()),
            FieldFactory.createComboBox(binding.itemHolder,
                binding.modelHolder.map(h -> h == null ? null : ((Horizon) h).availableProductTypes.getValue()))
        };
    }

    @Override
    public Component[] getComponents() {
        return components;
    }

    @Override
    public Object createValue() {
        // The binding itself, not a copy; every call returns the same object.
        return binding;
    }
}
