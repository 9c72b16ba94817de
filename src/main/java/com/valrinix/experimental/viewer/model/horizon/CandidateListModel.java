/*
 * Supplies the product choices for the editor's third combo. On each recompute it reads the
 * horizon now held in the binding's model holder and returns that horizon's availableProductTypes
 * list, or null when no horizon is chosen. It moves its change listener from the previously
 * watched list to the new one, so edits to the chosen horizon's product list also trigger a
 * recompute.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.Thunk;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import java.util.List;

class CandidateListModel extends Thunk {
    /**
     * The horizon list currently listened to; null until a compute finds a horizon.
     */
    ValueWrapper listProperty;
    final BindingEditor editor;

    CandidateListModel(BindingEditor editor1, ChangeSource[] sources) {
        super(sources);
        editor = editor1;
    }

    protected List fetchCandidates() {
        // Detaching first means switching horizons leaves no listener on the old horizon's list.
        if (this.listProperty != null) {
            this.listProperty.removeChangeListener(this);
        }
        Horizon horizon = (Horizon) BindingEditor.bindingOf(this.editor).modelHolder.getValue();
        if (horizon != null) {
            this.listProperty = horizon.availableProductTypes;
            this.listProperty.addChangeListener(this);
            return (List) this.listProperty.getValue();
        }
        return null;
    }

    @Override
    protected Object compute() {
        return fetchCandidates();
    }
}
