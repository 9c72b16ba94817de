/*
 * Supplies table entries backed by CurveEntryList, building a new list for every request, either
 * plain or bound to a FilterRule.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

class DefaultComponentFactory extends DataTableEntry{
    final SurveyImportPanel owner;

    DefaultComponentFactory(SurveyImportPanel owner){
        this.owner = owner;
    }

    @Override
    public ValueSource getEntry(){
        return new CurveEntryList();
    }

    @Override
    public String[] getNames(){
        // A plain list is built only to read its labels, so the names always come from a list made
        // without a rule.
        return new CurveEntryList().getLabels();
    }

    @Override
    public ValueSource entryFor(Object p1) {
        // The cast gives the argument static type FilterRule, so this call picks the overload
        // below instead of calling itself; any other type throws ClassCastException, while null
        // passes through.
        return entryFor((FilterRule) p1);
    }

    public ValueSource entryFor(FilterRule rule){
        return new CurveEntryList(rule);
    }
}
