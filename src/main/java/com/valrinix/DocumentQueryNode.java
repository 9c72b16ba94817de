/*
 * Derives an observable list that pairs each data request in the viewer model's result binding
 * with a combined value built from the parent well-log model. The parent supplies the rock node,
 * the gather products and the update action, so both models must be fully set up before elements
 * are computed.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.DataRequest;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;

import fj.P;

import java.util.ArrayList;
import java.util.List;

class DocumentQueryNode extends ObservableList {
    final SeismicViewerModel viewerModel;
    final WellLogModel parent;
    private static String label = decodeString(decodeChars(""));

    DocumentQueryNode(WellLogModel parent, String name, Observable2[] sources, SeismicViewerModel viewerModel) {
        super(name, sources);
        this.parent = parent;
        this.viewerModel = viewerModel;
    }

    /**
     * Rebuilt from scratch on each call. A null item list yields an empty result rather than null,
     * and a nonzero WellLogModel.debugFlag stops the loop after the first request.
     */
    @Override
    protected List computeElements() {
        int debugFlag = WellLogModel.debugFlag;
        List results = new ArrayList();
        List traces = viewerModel.resultBinding.getItems();
        if (traces == null) return results;
        for (Object o : traces) {
            DataRequest document = (DataRequest) o;
            Thunk f = Thunk.writeValue(label).create().combine(document.combinedRequestN, parent.rockNode, parent.context.gatherProducts, PointType.createDefault());
            // Registering parent.updateAction as a change source ties each element's value to that
            // action as well as to the combined inputs.
            f.addDependencies(new ChangeSource[]{parent.updateAction});
            results.add(P.p(document, f));
            if(debugFlag != 0) break;
        }
        return results;
    }

    private static char[] decodeChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] ^= 0x63;
        return ca;
    }

    private static String decodeString(char[] cs) {
        int K = 0, i = 0, len = cs.length;
        while (i < len) {
            switch (i % 5) {
                case 0: K = 0x78; break;
                case 1: K = 0x13; break;
                case 2: K = 0x79; break;
                case 3: K = 0x2c; break;
                default: K = 0x63; break;
            }
            cs[i] = (char) (cs[i] ^ K);
            i++;
        }
        return new String(cs).intern();
    }

}
