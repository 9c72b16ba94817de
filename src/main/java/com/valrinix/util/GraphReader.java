package com.valrinix.util;

import fj.F;

import java.awt.geom.Point2D;
import java.util.List;

import ogdl.IGraph;

/**
 * Reads project settings from another settings graph, node by node: a
 * {@link DelegatingGraphSource} over a {@link GraphSource}.
 */
public class GraphReader extends DelegatingGraphSource {

    public GraphReader(GraphSource source) {
        // The source must be a GraphSettingsStore; another GraphSource fails on the cast.
        super((GraphSettingsStore) source);
    }

    /** Enters the named child node; false (and nothing entered) when there is none. */
    protected boolean openNode(String name) {
        // On false nothing was entered, so a closeNode must follow only a true result.
        return selectNamed(name);
    }

    /** Enters the given node. */
    protected void openNode(IGraph node) {
        // Entered unconditionally, so close it as after a true openNode.
        applyNode(node);
    }

    /* The readers name openNode(String) also enterNode, isEnabled and isFeatureEnabled (enter the
       named node when it is there), and closeNode exitNode. */

    protected boolean enterNode(String name) {
        // A true answer leaves the node entered, here and in isEnabled and isFeatureEnabled, so it
        // must be closed as after openNode.
        return selectNamed(name);
    }

    protected boolean isEnabled(String name) {
        return selectNamed(name);
    }

    protected boolean isFeatureEnabled(String name) {
        return selectNamed(name);
    }

    protected void exitNode() {
        // Same as closeNode.
        releaseGraph();
    }

    /* Named settings loaded into a binding (the put and read forms of loadBoolean, putValue,
       loadDouble, loadInt, getFloat). */

    protected void putBoolean(String name, ObservableValue target) {
        loadBoolean(name, target);
    }

    /**
     * putNumber and putScalar both load through putValue, so they read the same way.
     */
    protected void putNumber(String name, ObservableValue target) {
        putValue(name, target);
    }

    protected void putScalar(String name, ObservableValue target) {
        putValue(name, target);
    }

    /**
     * Delegates to the inherited two-argument loadDouble; the one-argument loadDouble below reads
     * the target's own name instead.
     */
    protected void readDouble(String name, ObservableValue target) {
        loadDouble(name, target);
    }

    protected void readInt(String name, ObservableValue target) {
        loadInt(name, target);
    }

    protected float readFloat(String name, float defaultValue) {
        return getFloat(name, defaultValue);
    }

    /** Leaves the node last entered. */
    protected void closeNode() {
        releaseGraph();
    }

    /** The child nodes of the current node. */
    protected List childGraphs() {
        return getChildNodes();
    }

    /**
     * Same as childGraphs.
     */
    protected List getGraphs() {
        return getChildNodes();
    }

    /* A binding loaded from the setting of its own name (the one-argument forms of the
       load...Binding methods). */

    protected void loadBoolean(ObservableValue target) {
        loadBooleanBinding(target);
    }

    protected void loadString(ObservableValue target) {
        loadStringBinding(target);
    }

    protected void loadInteger(ObservableValue target) {
        loadIntBinding(target);
    }

    protected void loadDouble(ObservableValue target) {
        loadDoubleBinding(target);
    }

    protected void loadColour(ObservableValue target) {
        loadColorBinding(target);
    }

    /**
     * Overloaded with loadChoice(target, ItemRegistry); the argument type picks enum constants or
     * registry items.
     */
    protected void loadChoice(ObservableValue target, Enum[] values) {
        loadEnumBinding(target, values);
    }

    protected void enterGraph(IGraph node) {
        applyNode(node);
    }

    protected String readName(String name) {
        return getString(name);
    }

    protected Point2D readPoint(String name) {
        return getPoint(name);
    }

    protected void readEnum(String name, ObservableValue target, Enum[] values) {
        loadEnum(name, target, values);
    }

    protected void enterNode(IGraph node) {
        applyNode(node);
    }

    /**
     * readDouble, readInt and readBoolean with one argument match loadDouble, loadInteger and
     * loadBoolean.
     */
    protected void readDouble(ObservableValue target) {
        loadDoubleBinding(target);
    }

    protected void readInt(ObservableValue target) {
        loadIntBinding(target);
    }

    protected void readBoolean(ObservableValue target) {
        loadBooleanBinding(target);
    }

    /** The constant of the values the named setting names, or null. */
    protected Enum readEnum(String name, Enum[] values) {
        // Unlike the three-argument readEnum, this returns the constant and sets nothing.
        return getEnum(name, values);
    }

    /** Loads the binding from the setting of its own name, read by the format. */
    protected void loadFormatted(ObservableValue target, F format) {
        loadMappedBinding(target, format);
    }

    /** The value of the current node. */
    protected String readString() {
        return getCurrentValue();
    }

    /**
     * Sets the target to the registry's item whose name (by nameOf) is the named setting; false
     * when the setting names an item the registry does not hold.
     */
    protected boolean loadItem(String name, ObservableValue target, ItemRegistry registry, F nameOf) {
        // Read under the given name, which need not be the target's own.
        String value = getString(name);
        if (value == null) {
            // An absent setting leaves the target unchanged and counts as success; only a name the
            // registry lacks gives false.
            return true;
        }
        Object item = registry.findElement(value, nameOf);
        if (item == null) {
            return false;
        }
        // Set with notification, so the target's listeners hear of the loaded item.
        target.setValueNotify(item);
        return true;
    }

    /** Sets the target to the registry's item that prints as the setting of its own name. */
    protected boolean loadChoice(ObservableValue target, ItemRegistry items) {
        // String::valueOf makes each item's printed form its name, and the setting is read under
        // the target's own name.
        return loadItem(target, items, String::valueOf);
    }

    protected boolean loadItem(ObservableValue target, ItemRegistry registry, F nameOf) {
        return loadItem(target.name, target, registry, nameOf);
    }

    /** The registry's item whose name (by nameOf) is the named setting, or null. */
    protected Object lookupItem(String name, ItemRegistry registry, F nameOf) {
        String value = getString(name);
        // Unlike loadItem, an absent setting and an unknown item both give null here.
        return value == null ? null : registry.findElement(value, nameOf);
    }
}
