/*
 * Owns one RockModel and one PropertyDisplaySettings, either supplied by the caller or created and
 * seeded with default model nodes and fallback sources, and builds Swing TreeModels from them.
 * Both constructors finish in initialize, which selects the first non-reservoir item and the first
 * fallback source, or null for an empty list, and registers a UnitSelectionListener on the
 * open-documents list. Each tree method returns a new DefaultTreeModel with a fresh root. hasData
 * reports whether any part of the data holds entries.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.ObservableModelList;

import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Holds the rock data and display settings and builds tree models from them.
 */
public class TreeModelBuilder {

    /**
     * Built by the field initializer before any constructor body runs, so it exists when
     * initialize registers it; it receives this builder.
     */
    private ChangeListener changeListener = new UnitSelectionListener(this);

    private final PropertyDisplaySettings model;

    private final RockModel data;

    // Default node labels
    public static final String[] nodeLabels = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * The no-argument constructor adds one NamedTreeNode per entry to the fallback sources.
     */
    public static final String[] detailLabels = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Uses the given objects as they are; nothing is seeded, so selections start as null if the
     * lists are empty.
     */
    public TreeModelBuilder(RockModel data, PropertyDisplaySettings model) {
        this.data = data;
        this.model = model;
        initialize();
    }

    /**
     * Seeds fresh data before initialize, so the default selections land on the first seeded
     * entries.
     */
    public TreeModelBuilder() {
        // When RockModel.stopEarly is set, each seeding loop adds only its first entry.
        boolean dead = RockModel.stopEarly;
        data = new RockModel();
        model = new PropertyDisplaySettings();

        // populate default nodes
        for (String name : nodeLabels) {
            // Eight ModelNodes, one per nodeLabels entry, each wrapping a new ObservableModelList
            // named by it.
            data.getNonReservoirNode().addChild(new ModelNode(data, new ObservableModelList(name)));
            if (dead) break;
        }

        for (String name : detailLabels) {
            // Six NamedTreeNodes, one per detailLabels entry, appended to the fallback-source
            // list.
            data.fallbackSources.getValue().add(new NamedTreeNode(data, name));
            if (dead) break;
        }

        initialize();
    }

    /**
     * Shared tail of both constructors; data must already be assigned.
     */
    private void initialize() {
        updateSelection();
        // The listener is attached to the open-documents list only.
        data.openDocuments.addChangeListener(changeListener );
    }

    /**
     * Sets each selection to the first entry of its list, or null when that list is empty, instead
     * of failing on index 0.
     */
    public void updateSelection() {
        ModelNode firstNonRes = data.getNonReservoirNode().getItems().size() == 0 ? null :
                (ModelNode) data.getNonReservoirNode().getItems().get(0);
        data.secondarySelection.setValueNotify(firstNonRes);

        // Entries of fallbackSources must be NamedTreeNode, or the cast throws.
        NamedTreeNode firstSource = data.fallbackSources.getValue().size() == 0 ? null :
                (NamedTreeNode) data.fallbackSources.getValue().get(0);
        data.sourceSelection.setValueNotify(firstSource);
    }

    public RockModel getData() {
        return data;
    }

    public PropertyDisplaySettings getModel() {
        return model;
    }

    // Static titles used by tree factory methods
    private static String[] titles = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Root labelled titles[0] with two children, the reservoir and non-reservoir subtrees.
     */
    public TreeModel createTree() {
        // root with the reservoir and non-reservoir nodes
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(titles[0]);
        root.add(data.getReservoirNode().toTreeNode());
        root.add(data.getNonReservoirNode().toTreeNode());
        return new DefaultTreeModel(root);
    }

    /**
     * Like createTree, with titles[2] as root and a third child from the either node, built with
     * both flags false.
     */
    public TreeModel createTreeWithSummary() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(titles[2]);
        root.add(data.getReservoirNode().toTreeNode());
        root.add(data.getNonReservoirNode().toTreeNode());
        root.add(data.getEitherNode().toTreeNode(false, false));
        return new DefaultTreeModel(root);
    }

    /**
     * Root labelled titles[1], with one child per fallback source.
     */
    public TreeModel createDefaultTree() {
        return createNamedTree(titles[1]);
    }

    /**
     * Create a tree whose root is named with {@code name}. The method iterates over
     * all fallback sources and wraps them into default mutable nodes.
     */
    public TreeModel createNamedTree(String name) {
        // When RockModel.stopEarly is set, only the first fallback source is added.
        boolean dead = RockModel.stopEarly;

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(name);
        for (NamedTreeNode nt : data.fallbackSources.getValue()) {
            // Each source is the user object of a leaf, so the tree shows its toString.
            root.add(new DefaultMutableTreeNode(nt));
            if (dead) break;
        }
        return new DefaultTreeModel(root);
    }

    /**
     * True once any of four places holds something, checked in order: reservoir leaves,
     * non-reservoir leaves, rows of the either node, open documents.
     */
    public boolean hasData() {
        if (data.getReservoirNode().getLeaves().size() > 0) return true;
        if (data.getNonReservoirNode().getLeaves().size() > 0) return true;
        if (data.getEitherNode().getRowCount() > 0) return true;
        if (data.openDocuments.getValue().size() > 0) return true;
        return false;
    }

    // XOR decoder for the string constants
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) { arr[0] ^= 0x0F; }
        return arr;
    }

    /**
     * XORs each char with one of five keys chosen by index modulo 5 and interns the result; the
     * array passed in is changed in place.
     */
    private static String xorDecode(char[] data) {
        char[] out = data;
        for (int i = 0, n = out.length; i < n; i++) {
            // key cycles with the index
            int key = (i % 5 == 0) ? 0x50 : (i % 5 == 1) ? 0x7E : (i % 5 == 2) ? 0x4B : (i % 5 == 3) ? 0x47 : 0x0F;
            out[i] = (char)(out[i] ^ key);
        }
        return new String(out).intern();
    }

    // Package accessors

    static RockModel dataOf(TreeModelBuilder b) { return b.data; }

    /**
     * Returns the same settings object as getModel.
     */
    static PropertyDisplaySettings modelOf(TreeModelBuilder b) { return b.model; }
}
