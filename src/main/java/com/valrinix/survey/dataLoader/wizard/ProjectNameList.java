/*
 * Action that computes the names of all NamedRegistryItem entries, sorted.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ActionBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ProjectNameList extends ActionBase {
    final DataLoaderModel context;

    ProjectNameList(DataLoaderModel context2) {
        context = context2;
    }

    protected List buildList() {
        int g = DataLoaderModel.guard;

        List<String> nameList = new ArrayList<>();

        for (NamedRegistryItem item : (List<NamedRegistryItem>) NamedRegistryItem.all()) {
            nameList.add(item.name);
            // A nonzero DataLoaderModel.guard stops the loop after the first name.
            if (g != 0) break;
        }

        // Natural String order is case-sensitive, so uppercase sorts before lowercase, and
        // duplicate names are kept.
        Collections.sort(nameList);
        return nameList;
    }

    @Override
    protected Object compute() {
        return buildList();
    }
}
