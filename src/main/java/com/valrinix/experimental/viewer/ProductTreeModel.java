/*
 * Tree model for the viewer's product tree, built from a SeismicViewerModel. Datasets and volume
 * sources become derived observable lists, and treeRoots combines them; two mapped lists and a
 * selected node are in turn derived from treeRoots. Tree queries delegate to Swing TreeNode
 * objects below the root supplied by a ModelCreationTask. The constructor builds the lists in
 * dependency order, because later ones are made from earlier ones.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.Thunk;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.TreeModelBase;

import javax.swing.tree.TreeNode;

public class ProductTreeModel extends TreeModelBase {
    public final ObservableValue scaleValue = ObservableValue.empty();
    public final ObservableValue xMode = ObservableValue.empty();
    public final ObservableValue yMode = ObservableValue.empty();
    /** Callers name xMode also primaryDirection and yMode also secondaryDirection. */
    public final ObservableValue primaryDirection = xMode, secondaryDirection = yMode;
    /**
     * Read once per construction; while it is true, each new instance increments Memento.counter.
     */
    public static boolean countingEnabled = false;
    public final ObservableList treeRoots;
    public final ObservableList firstRoots;
    public final ObservableList secondRoots;
    /** Callers name treeRoots also items. */
    public final ObservableList items;
    public final ValueWrapper selectedNode;
    private final ObservableList datasetRef;
    private final ObservableList volumeProducts;
    private final ObservableList selectionDefault;
    private final ActionBase rootNode;
    /**
     * minValue and maxValue only set the starting scale to their midpoint: with 10 and 290 it
     * starts at 150.0.
     */
    public static int minValue = 10;
    public static int maxValue = 290;
    private final ObservableList volumeRef;

    public ProductTreeModel(SeismicViewerModel model) {
        // The flag is copied at the start, so the counter update at the end uses the value seen
        // when construction began.
        final boolean temp = countingEnabled;
        scaleValue.setValueNotify((minValue + maxValue) / 2.0F);
        xMode.setValueNotify(BaselineComponent.POSITIVE);
        yMode.setValueNotify(BaselineComponent.POSITIVE);
        // Helpers here receive this instance; the static accessors at the end of the class give
        // such helpers access to the private lists.
        datasetRef = model.getDatasets().mapLazy(new TraceFunction(this));
        volumeRef = ListenerBinder.attachFactory(model.getVolumeSource(), Volume2DProduct.class);
        volumeProducts = volumeRef.map2(new VolumeProductMapper(this));
        selectionDefault = new LineEntryListProvider(this);
        treeRoots = new PairListTask(this);
        items = treeRoots;
        rootNode = new ModelCreationTask(this);
        firstRoots = treeRoots.mapItems(new BooleanValueFunction(this));
        secondRoots = treeRoots.mapItems(new BooleanFieldFunction(this));
        // The selected node comes from the default options, filtered against treeRoots with a
        // NonEmptyListPredicate.
        selectedNode = Thunk.defaultOptions().filterWith(treeRoots, new NonEmptyListPredicate(this));
        if (temp) Memento.counter++;
    }

    public void handleEvent(ItemNavigator navigator, Object aObject) {
    }

    @Override
    public Object getRoot() {
        // The root is fetched from rootNode on every call rather than cached in this model.
        return rootNode.getValue();
    }

    @Override
    public Object getChild(Object parent, int index) {
        // Every node is cast to a Swing TreeNode, so any other object passed in throws
        // ClassCastException.
        return ((TreeNode) parent).getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    @Override
    public boolean isLeaf(Object node) {
        return ((TreeNode) node).isLeaf();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeNode) parent).getIndex(((TreeNode) child));
    }

    static ObservableList getDatasetRef(ProductTreeModel productTreeModel) {
        return productTreeModel.datasetRef;
    }

    static ObservableList getVolumeProducts(ProductTreeModel volumeProductsmodel) {
        return volumeProductsmodel.volumeProducts;
    }

    static ObservableList getSelectionDefault(ProductTreeModel productTreeModel) {
        return productTreeModel.selectionDefault;
    }
}
