package com.valrinix;

import com.valrinix.experimental.viewer.model.DataRequest;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Observable list holding one item per document of the panel's viewer model.
 *
 * @see ViewerPanel
 * @see ObservableList
 */
 class ListedTargetLoader extends ObservableList {
    /** The panel whose documents are listed */
    final ViewerPanel owner;

    /**
     * Creates the list.
     *
     * @param source The panel whose documents are listed
     * @param name The name of the list
     * @param dependencies Array of observables this list depends on
     */
    ListedTargetLoader(ViewerPanel source, String name, Observable2[] dependencies) {
        super(name, dependencies);
        this.owner = source;
    }

    @Override
    protected List computeElements() {
        boolean debug = ViewerPanel.interruptFlag;
        List ret = new ArrayList<>();
        List<DataRequest> list = ViewerPanel.getViewerModel(owner).documents.getElementList();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                DataRequest Request = (DataRequest) iterator.next();
                ret.add(owner.settings.toItem(Request));
                if (debug) break;
            }
        }
        return ret;
    }
}
