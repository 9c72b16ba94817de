/*
 * Turns a list of Mnemonic identifiers into ItemKeys tied to one viewer model and curve selection,
 * exposed as a Functional Java function so it can be handed to mapping code.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;

import fj.F;

import java.util.ArrayList;
import java.util.List;

class IdentifierMapper implements F {

    final ViewModelFunction owner;
    final BaseViewerModel model;
    final AbstractCurveModel selection;


    IdentifierMapper(ViewModelFunction owner, BaseViewerModel model, AbstractCurveModel selection) {
        this.owner = owner;
        this.model = model;
        this.selection = selection;
    }


    /**
     * Returns a new list in input order, with one ItemKey per identifier. Each element is cast to
     * Mnemonic, so any other element type throws ClassCastException.
     */
    public List mapIdentifiers(List keys) {
        int interrupted = DataViewModel.flag;
        List result = new ArrayList();

        for (Mnemonic identifier : (List<Mnemonic>) keys) {
            result.add(new ItemKey(model, selection, identifier));
            if (interrupted != 0)
                break;
        }

        return result;
    }


    @Override
    public Object f(Object o) {
        return mapIdentifiers((List) o);
    }

}
