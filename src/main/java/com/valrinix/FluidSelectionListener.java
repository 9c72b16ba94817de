package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.util.ui.components.TableEditorPanel;

import com.valrinix.util.ui.components.TableEditorPanel;

import fj.P3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refills the left and right lists of the panel from the model's depth model and items.
 *
 * <p>The left list gets the items, reordered by the selected indices when they match in
 * number. The right list keeps the sessions whose crossplot type belongs to the depth
 * model, or all sessions when there is no depth model. Afterwards the panel's action
 * listener is notified.</p>
 *
 * @see SettingsPanel2
 */
class FluidSelectionListener implements ChangeListener {
    /** The panel whose lists are updated */
    final SettingsPanel2 owner;

    /**
     * Constructs a new listener.
     *
     * @param owner the panel whose lists are updated
     */
    FluidSelectionListener(SettingsPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        boolean debug = DataPanel.singleMode;
        P3 typePair = (P3) SettingsPanel2.getModel(owner).viewerBinding.getValue();
        List selectedIndices = (List) SettingsPanel2.getModel(owner).selectionIndices.getValue();
        TableEditorPanel lft = SettingsPanel2.getLeftList(owner);
        lft.refresh();
        if (typePair == null || typePair._2() == null) return;
        List itms = (List) typePair._2();
        DepthModel crossplotType = (DepthModel) typePair._1();
        List itmsTemp = new ArrayList(itms);
        int len1 = itms.size();
        if (selectedIndices != null && selectedIndices.size() == len1) {
            int len = len1;
            for (int i = 0; i < len; i++) {
                Integer index = (Integer) selectedIndices.get(i);
                itmsTemp.set(i, itms.get(index));
                if (debug) break;
            }
        }

        TableEditorPanel rgt = SettingsPanel2.getRightList(owner);
        List itms2 = rgt.getItems();
        List itms2Temp = new ArrayList();
        if (crossplotType == null) {
            itms2Temp = new ArrayList(itms2);
            rgt.setItems(itms2Temp);
            lft.setItems(itmsTemp);
            SettingsPanel2.getActionListener(owner).actionPerformed(null);
            return;
        }

        Iterator iterator = itms2.iterator();
        while (iterator.hasNext()) {
            SeismicSession item = (SeismicSession) iterator.next();
            CrossplotType[] types = crossplotType.getSpaces();
            int count = types.length;

            for (int k = 0; k < count; ++k) {
                CrossplotType i = types[k];
                CrossplotType curveDescriptor = (CrossplotType) item.fluidHolder.getValue();
                if (curveDescriptor.equals(i)) {
                    itms2Temp.add(item);
                    item.fluidHolder.setValueNotify((Object) null);
                    item.fluidHolder.setValueNotify(i);
                }
                if (debug) break;
            }
            if (debug) break;
        }

        rgt.setItems(itms2Temp);
        lft.setItems(itmsTemp);
        SettingsPanel2.getActionListener(owner).actionPerformed(null);
    }
}
