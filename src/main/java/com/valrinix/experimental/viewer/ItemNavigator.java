package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;

import java.util.List;

/**
 * Steps through the crossing line pairs of the product tree; the selected pair's shift, scale and
 * phase models back the three settings.
 */
public class ItemNavigator {
    /** The selected {@link VolumeLinkPair}. */
    public final ObservableValue selectedItem = ObservableValue.empty();
    /** Callers name selectedItem also selectedPair. */
    public final ObservableValue selectedPair = selectedItem;
    /** Busy: input to the views is blocked. */
    public final ObservableValue originProperty = ObservableValue.ofValue(Boolean.FALSE);
    /** Callers name originProperty also visibilityToggle. */
    public final ObservableValue visibilityToggle = originProperty;
    public final ObservableValue scaleProperty = ObservableValue.ofValue(Boolean.FALSE);
    public final ObservableValue rotationProperty = ObservableValue.ofValue(Boolean.FALSE);
    public final ObservableValue primaryVisible = ObservableValue.ofValue(Boolean.FALSE);
    public final ObservableValue secondaryVisible = ObservableValue.ofValue(Boolean.FALSE);
    public final ViewerSettings2 labelProperty = new ViewerSettings2("Shift");
    public final ViewerSettings2 detailProperty = new ViewerSettings2("Scale");
    public final ViewerSettings2 subtitleProperty = new ViewerSettings2("Phase");
    private final ProductTreeModel navigator;

    /**
     * Both listeners are added before centerOnSelection, so its setValueNotify for the first pair
     * already reaches the selection listener.
     */
    public ItemNavigator(SeismicViewerModel model) {
        navigator = new ProductTreeModel(model);
        selectedItem.addChangeListener(new StateChangeListener2(this));
        navigator.treeRoots.addChangeListener(new StateChangeHandler3(this));
        centerOnSelection();
    }

    public ProductTreeModel getNavigator() {
        return navigator;
    }

    /**
     * Returns the same tree model as getNavigator.
     */
    public ProductTreeModel getRoot() {
        return navigator;
    }

    /**
     * -1 when nothing is selected or the selected pair is no longer in the tree.
     */
    public int getSelectedIndex() {
        return navigator.treeRoots.getItems().indexOf(selectedItem.getValue());
    }

    /** Steps to the next pair. */
    public void prepare() {
        step(1);
    }

    public void previous() {
        step(-1);
    }

    /**
     * Steps off either end are ignored; there is no wrap-around. With no selection the index is
     * -1, so step(1) selects the first pair and step(-1) does nothing.
     */
    private void step(int delta) {
        List pairs = navigator.treeRoots.getItems();
        int i = getSelectedIndex() + delta;
        if (i >= 0 && i < pairs.size())
            selectedItem.setValueNotify(pairs.get(i));
    }

    private void updateSelection() {
        // A null pair clears all three settings at once.
        VolumeLinkPair pair = (VolumeLinkPair) selectedItem.getValue();
        labelProperty.setSettings(pair == null ? null : pair.leftBinding);
        detailProperty.setSettings(pair == null ? null : pair.scaleBinding);
        subtitleProperty.setSettings(pair == null ? null : pair.phaseBinding);
    }

    /** Keeps the selection on a pair of the tree: the first one when the selected pair is gone. */
    private void centerOnSelection() {
        List pairs = navigator.treeRoots.getItems();
        // A null selection with a non-empty tree selects the first pair; an empty tree sets the
        // selection to null.
        if (!pairs.contains(selectedItem.getValue()))
            selectedItem.setValueNotify(pairs.isEmpty() ? null : pairs.get(0));
    }

    /**
     * Static forwarders so listener classes can run the private updates.
     */
    static void accessUpdateSelection(ItemNavigator navigator) {
        navigator.updateSelection();
    }

    static void accessCenterOnSelection(ItemNavigator navigator) {
        navigator.centerOnSelection();
    }
}
