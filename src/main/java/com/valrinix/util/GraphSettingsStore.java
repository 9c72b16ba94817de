/*
 * Reads settings from a tree of ogdl graph nodes into plain values or observable bindings. A
 * setting is a node named by its key, and the name of that node's first child is its value.
 * Subclasses supply the cursor through getCurrentGraph, applyNode and releaseGraph: selectNamed
 * makes a named child current, and each reader here follows a successful selectNamed with
 * releaseGraph in a finally block. Where a reader catches a failure it passes it to
 * handleException and then leaves its target unchanged or returns the given default. Relative file
 * paths resolve against baseFile, and loadEntriesFull walks a container of entries to collect
 * those whose file cannot be read.
 */
package com.valrinix.util;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import fj.F;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.measure.unit.Unit;

import ogdl.Graph;
import ogdl.IGraph;

public abstract class GraphSettingsStore implements GraphSource {
    public static int breakFlag;
    /**
     * Directory that resolvePath places relative paths under; while it is null, paths are returned
     * as given.
     */
    protected File baseFile;

    public void setBaseFile(File baseFile) {
        this.baseFile = baseFile;
    }

    public abstract MessageList getPanel();

    /**
     * Logs the formatted text as a warning and adds a warning Message built from the same pattern
     * and arguments to the panel from getPanel.
     */
    public void showMessage(String message, Object[] args) {
        Logger.getLogger(this.getClass().getName()).warning(String.format(message, args));
        this.getPanel().addItem(Message.warningFormatted(message, args));
    }

    public void reportError(Exception e, String message, Object[] args) {
        // Copies args into an array one slot longer whose last slot holds the exception message,
        // e.g. args {"a.txt"} become {"a.txt", e.getMessage()}, and formats them with message plus
        // a stored suffix; ExceptionHandler.handleOrRethrow then decides what happens to e.
        Object[] values = new Object[args.length + 1];
        System.arraycopy(args, 0, values, 0, args.length);
        values[args.length] = e.getMessage();
        this.showMessage(message + encodedStrings[0], values);
        ExceptionHandler.handleOrRethrow(e);
    }

    /**
     * Checks null first, then existence, then readability, throwing ValidationException with a
     * stored text; the last two checks also append the absolute path.
     */
    protected void validateFile(File file) {
        if (file == null) {
            throw new ValidationException(encodedStrings[3]);
        }
        if (!file.exists()) {
            throw new ValidationException(encodedStrings[1] + file.getAbsolutePath());
        }
        if (!file.canRead()) {
            throw new ValidationException(encodedStrings[2] + file.getAbsolutePath());
        }
    }

    protected abstract IGraph getCurrentGraph();

    protected abstract void applyNode(IGraph node);

    protected abstract void releaseGraph();

    /**
     * Returns false and changes nothing when there is no current node or getNode finds no such
     * child. On true the child has been made current, and every caller in this class then runs
     * releaseGraph in a finally block.
     */
    protected boolean selectNamed(String name) {
        IGraph current = this.getCurrentGraph();
        if (current == null) {
            return false;
        }
        IGraph child = current.getNode(name);
        if (child == null) {
            return false;
        }
        this.applyNode(child);
        return true;
    }

    /** Callers name selectNamed also openSection, releaseGraph closeSection, getString readString and getBoolean readBoolean. */
    protected boolean openSection(String name) {
        return selectNamed(name);
    }

    protected void closeSection() {
        releaseGraph();
    }

    protected String readString(String name) {
        return getString(name);
    }

    protected boolean readBoolean(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    protected String getCurrentName() {
        IGraph current = this.getCurrentGraph();
        if (current == null) {
            return null;
        }
        return current.getName();
    }

    /**
     * The value of the current setting is the name of its first child, e.g. a node width with
     * child 42 yields "42".
     */
    protected String getCurrentValue() {
        return this.getCurrentGraph().getName(0);
    }

    @SuppressWarnings("rawtypes")
	protected List getChildNodes() {
        List result = this.getCurrentGraph().getNodes();
        // An empty list replaces a missing child list so loops and size() still work;
        // Collections.emptyList is immutable, so callers cannot add to it.
        if (result == null) {
            result = Collections.emptyList();
        }
        return result;
    }

    @SuppressWarnings("rawtypes")
	protected List findNodesNamed(String name) {
        // Only the direct children of the current node are compared, by exact name; matches keep
        // their order and the list is empty when none match.
        ArrayList matches = new ArrayList();
        for (IGraph child : (List<IGraph>)this.getChildNodes()) {
            if (!child.getName().equals(name)) continue;
            matches.add(child);
        }
        return matches;
    }

    protected IGraph findNode(String name) {
        return this.findNodeRecursive(this.getCurrentGraph(), name);
    }

    @SuppressWarnings("rawtypes")
	protected IGraph findNodeRecursive(IGraph source, String name) {
        // Depth-first and checks source before its children, so the first match in pre-order wins
        // and the start node itself can be returned; an empty node ends its branch.
        if (name.equals(source.getName())) {
            return source;
        }
        if (source.isEmpty()) {
            return null;
        }
        for (IGraph child : (List<IGraph>)source.getNodes()) {
            IGraph found = this.findNodeRecursive(child, name);
            if (found == null) continue;
            return found;
        }
        return null;
    }

    protected Graph selectGraph(String name) {
        // Returns the child node object itself, cast to Graph, after releaseGraph has already run
        // in finally; null when the child is missing.
        if (this.selectNamed(name)) {
            try {
                Graph result = (Graph)this.getCurrentGraph();
                return result;
            }
            finally {
                this.releaseGraph();
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
	protected IGraph findParent(IGraph parent, IGraph child) {
        // Searches below parent depth-first for child by identity (==) and returns its direct
        // parent; null when parent is null or empty or child is not below it.
        if (parent == null || parent.isEmpty()) {
            return null;
        }
        for (IGraph currentChild : (List<IGraph>)parent.getNodes()) {
            if (currentChild == child) {
                return parent;
            }
            IGraph result = this.findParent(currentChild, child);
            if (result == null) continue;
            return result;
        }
        return null;
    }

    protected String getString(String name) {
        return this.getStringOr(name, null);
    }

    protected String getStringOr(String name, String defaultValue) {
        // Unlike the numeric readers this catches nothing, so a failure in getCurrentValue
        // propagates after releaseGraph runs.
        if (this.selectNamed(name)) {
            try {
                String string = this.getCurrentValue();
                return string;
            }
            finally {
                this.releaseGraph();
            }
        }
        return defaultValue;
    }

    protected void renameNode(String name) {
        if (this.selectNamed(name)) {
            try {
                this.setName(name);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    protected void setName(String name) {
        Graph source = (Graph)this.getCurrentGraph();
        source.setName(name);
    }

    protected int getInt(String name, int defaultValue) {
        if (this.selectNamed(name)) {
            try {
                int n;
                try {
                    int n2;
                    // Tries an integer parse first and falls back to a double parse truncated
                    // toward zero, so "3.7" gives 3 and "-2.9" gives -2; if both fail,
                    // handleException reports it and defaultValue is returned.
                    n = n2 = Integer.parseInt(this.getCurrentValue());
                    return n;
                }
                catch (NumberFormatException e) {
                    int n3;
                    n = n3 = (int)Double.parseDouble(this.getCurrentValue());
                    return n;
                }
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return defaultValue;
    }

    protected float getFloat(String name, float defaultValue) {
        // A missing key and an unparsable value both give defaultValue, but only the unparsable
        // value is reported through handleException.
        if (this.selectNamed(name)) {
            try {
                float f;
                float f2 = f = Float.parseFloat(this.getCurrentValue());
                return f2;
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return defaultValue;
    }

    protected double getDouble(String name, double defaultValue) {
        if (this.selectNamed(name)) {
            try {
                double d;
                double d2 = d = Double.parseDouble(this.getCurrentValue());
                return d2;
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return defaultValue;
    }

    protected boolean getBoolean(String name, boolean defaultValue) {
        if (this.selectNamed(name)) {
            try {
                boolean bl;
                // Boolean.parseBoolean is true only for "true" in any case, so a present value
                // such as "yes" gives false, not defaultValue.
                boolean bl2 = bl = Boolean.parseBoolean(this.getCurrentValue());
                return bl2;
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return defaultValue;
    }

    protected Color getColor(String name, Color defaultValue) {
        Color select;
       // Tries two variants of the key, made by swapping two stored patterns with replaceAll in
       // each direction. The second variant is tried only when the first is absent, not when it
       // fails to parse; a null from parseColor or a missing key gives defaultValue.
       String  altName = name.replaceAll(encodedStrings[4], encodedStrings[5]);
        String mainName = name.replaceAll(encodedStrings[5], encodedStrings[4]);
        Color c = null;
        if (this.selectNamed(altName)) {
            try {
                c = GraphUtils.parseColor(this.getCurrentGraph());
            }
            finally {
                this.releaseGraph();
            }
        }
        else if (this.selectNamed(mainName)) {
            try {
                c = GraphUtils.parseColor(this.getCurrentGraph());
            }
            finally {
                this.releaseGraph();
            }
        }
        Color color2 = select = c != null ? c : defaultValue;
        return color2;
    }

    @SuppressWarnings("rawtypes")
	public void loadBinding(ObservableValue binding) {
        this.bindFile(binding.name, binding);
    }

    @SuppressWarnings("rawtypes")
	public void bindFile(String name, ObservableValue binding) {
        // getFile returns null for a missing key, so the binding is then set to null rather than
        // left unchanged.
        binding.setValueNotify(this.getFile(name));
    }

    /** The file under the name, or dflt when there is none. */
    public File bindFile(String name, File dflt) {
        File file = getFile(name);
        return file != null ? file : dflt;
    }

    /**
     * An absolute path, or an unset baseFile, returns the path as is; otherwise it goes under
     * baseFile, e.g. base /data/proj and path img/a.png give /data/proj/img/a.png.
     */
    public File resolvePath(String pathName) {
        File source = new File(pathName);
        if (this.baseFile == null) {
            return source;
        }
        if (source.isAbsolute()) {
            return source;
        }
        return new File(this.baseFile, pathName);
    }

    /** Callers name getFile also readValue. */
    protected File readValue(String name) {
        return getFile(name);
    }

    protected File getFile(String name) {
    	String  path = this.getString(name);
        if (path == null) {
            return null;
        }
        return this.resolvePath(path);
    }

    protected Enum getEnum(String name, Enum[] all) {
        // Yields null for a missing key as well as for text that matches no constant.
        return this.matchEnum(this.getString(name), all);
    }

    /**
     * All constants are tried for an exact name before a case-insensitive pass, so an exact match
     * wins over a constant differing only in case; e.g. "red" against RED matches in the second
     * pass.
     */
    protected Enum matchEnum(String value, Enum[] all) {
        if (value == null) {
            return null;
        }
        for (Enum curr : all) {
            if (!value.equals(curr.name())) continue;
            return curr;
        }
        for (Enum curr : all) {
            if (!value.equalsIgnoreCase(curr.name())) continue;
            return curr;
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
	protected void loadBooleanBinding(ObservableValue binding) {
        this.loadBoolean(binding.name, binding);
    }

    /** Loads the value saved under the binding's name (putValue). */
    @SuppressWarnings("rawtypes")
	protected void readProperty(ObservableValue binding) {
        this.putValue(binding.name, binding);
    }

    protected void handleException(Exception e) {
        // Expected exceptions become a panel warning through showMessage, using the exception
        // message as the text; all others go to ExceptionHandler.handleError.
        if (ErrorDialogs.isExpectedException(e)) {
            this.showMessage(e.getMessage(), new Object[0]);
        } else {
            ExceptionHandler.handleError(e);
        }
    }

    /** Loads the named value into {@code target}, read as the type of the value it holds: Boolean, Integer, Float, Double or String. */
    @SuppressWarnings("rawtypes")
	protected void putValue(String name, ObservableValue target) {
        Object current = target.getValue();
        // A null current value falls through to loadString, as does any type not tested here.
        if (current instanceof Boolean)
            loadBoolean(name, target);
        else if (current instanceof Integer)
            loadInt(name, target);
        else if (current instanceof Float)
            loadFloat(name, target);
        else if (current instanceof Double)
            loadDouble(name, target);
        else
            loadString(name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadBoolean(String name, ObservableValue target) {
        if (this.selectNamed(name)) {
            try {
                // Boolean.valueOf gives false for any text but "true" in any case, so the target
                // is always set once the key exists.
                target.setValueNotify(Boolean.valueOf(this.getCurrentValue()));
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
	protected void loadMapped(ObservableValue target, F mapping) {
        if (this.selectNamed(target.name)) {
            try {
                // The raw value text goes to mapping; an exception from mapping is reported
                // through handleException and the target keeps its value.
                target.setValueNotify(mapping.f(this.getCurrentValue()));
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    @SuppressWarnings("rawtypes")
	protected void loadIntBinding(ObservableValue binding) {
        this.loadInt(binding.name, binding);
    }

    @SuppressWarnings("rawtypes")
	protected void loadInt(String name, ObservableValue binding) {
        if (this.selectNamed(name)) {
            try {
                // Unlike getInt there is no double fallback: "3.7" throws, is reported through
                // handleException, and the binding keeps its value.
                binding.setValueNotify(Integer.parseInt(this.getCurrentValue()));
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    @SuppressWarnings("rawtypes")
	protected void loadFloatBinding(ObservableValue target) {
        this.loadFloat(target.name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadFloat(String name, ObservableValue target) {
        if (this.selectNamed(name)) {
            try {
                target.setValueNotify(Float.valueOf(Float.parseFloat(this.getCurrentValue())));
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    @SuppressWarnings("rawtypes")
	protected void loadFloatArrayBinding(ObservableValue target) {
        this.loadFloatArray(target.name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadFloatArray(String name, ObservableValue target) {
        if (this.selectNamed(name)) {
            try {
                int i;
                // Each child of the selected node is one element, parsed from its name in child
                // order; e.g. children 0.5 and 2 give {0.5f, 2.0f}. A node without children sets
                // an empty array, and one bad element aborts the whole array, leaving the target
                // unchanged.
                float[] result = new float[this.getChildNodes().size()];
                for (i = 0; i < result.length; ++i) {
                    result[i] = Float.parseFloat((String)this.getCurrentGraph().get(i).getName());
                }
                target.setValueNotify(result);
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    protected double[] getDoubleArray(String name, double[] defaultValue) {
        if (this.selectNamed(name)) {
            double[] dArray;
            try {
                int i;
                // A node without children returns an empty array, not defaultValue; only a missing
                // key or a parse failure returns the default.
                double[] result = new double[this.getChildNodes().size()];
                for (i = 0; i < result.length; ++i) {
                    result[i] = Double.parseDouble((String)this.getCurrentGraph().get(i).getName());
                }
                dArray = result;
                return dArray;
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return defaultValue;
    }

    /** The array stored under name into target, else defaultValue. */
    protected void loadDoubleArrayBinding(String name, ObservableValue target, double[] defaultValue) {
        target.setValueNotify(getDoubleArray(name, defaultValue));
    }

    /** Sets target (a list) to the items lookup gives for the names stored under target's name, leaving out names it
     * finds nothing for; target stays as it is where the store holds no such list. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void loadSelections(ObservableValue target, F lookup) {
        if (this.selectNamed(target.name)) {
            try {
                List values = new ArrayList();
                IGraph config = this.getCurrentGraph();
                // Unlike loadNamesList, names that lookup cannot resolve are dropped without being
                // reported back.
                for (int i = 0; i < config.size(); ++i) {
                    Object item = lookup.f(((IGraph) config.get(i)).getName());
                    if (item != null)
                        values.add(item);
                }
                target.setValueNotify(values);
            } catch (Exception e) {
                this.handleException(e);
            } finally {
                this.releaseGraph();
            }
        }
    }

    @SuppressWarnings("rawtypes")
	protected void loadDoubleArrayBinding(ObservableValue target) {
        this.loadDoubleArray(target.name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadDoubleArray(String name, ObservableValue target) {
        if (this.selectNamed(name)) {
            try {
                int i;
                double[] result = new double[this.getChildNodes().size()];
                for (i = 0; i < result.length; ++i) {
                    result[i] = Double.parseDouble((String)this.getCurrentGraph().get(i).getName());
                }
                target.setValueNotify(result);
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    protected float[] getFloatArray(String name, float[] defaultValue) {
        if (this.selectNamed(name)) {
            float[] fArray;
            try {
                int i;
                // One unparsable child makes the whole call return defaultValue after
                // handleException reports it.
                float[] result = new float[this.getChildNodes().size()];
                for (i = 0; i < result.length; ++i) {
                    result[i] = Float.parseFloat((String)this.getCurrentGraph().get(i).getName());
                }
                fArray = result;
                return fArray;
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return defaultValue;
    }

    @SuppressWarnings("rawtypes")
	protected void loadDoubleBinding(ObservableValue target) {
        this.loadDouble(target.name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadDouble(String name, ObservableValue target) {
        if (this.selectNamed(name)) {
            try {
                target.setValueNotify(Double.parseDouble(this.getCurrentValue()));
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    @SuppressWarnings("rawtypes")
	protected void loadStringBinding(ObservableValue target) {
        this.loadString(target.name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadStringBindingAlt(ObservableValue target) {
        this.loadString(target.name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadString(String name, ObservableValue target) {
        target.setValueNotify(this.getStringValue(name));
    }

    protected String getStringValue(String key) {
        if (this.selectNamed(key)) {
            try {
                String string = this.getCurrentValue();
                return string;
            }
            finally {
                this.releaseGraph();
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
	protected void loadColorBinding(ObservableValue target) {
        this.loadColor(target.name, target);
    }

    @SuppressWarnings("rawtypes")
	protected void loadColor(String key, ObservableValue target) {
        // The target's current color serves as the default, so a missing or unparsable color sets
        // the target again to the color it already holds.
        target.setValueNotify(this.getColor(key, (Color)target.getValue()));
    }

    @SuppressWarnings("rawtypes")
	protected void loadEnumBinding(ObservableValue target, Enum[] enums) {
        this.loadEnum(target.name, target, enums);
    }

    @SuppressWarnings("rawtypes")
	protected void loadEnum(String name, ObservableValue target, Enum[] values) {
        // Only an exact name match sets the target; a missing key or unmatched text leaves it
        // unchanged, with no case-insensitive pass as in matchEnum.
        assert (values.length > 0);
        String value = this.getString(name);
        if (value == null) {
            return;
        }
        for (Enum concreteEnum : values) {
            if (!value.equals(concreteEnum.name())) continue;
            target.setValueNotify(concreteEnum);
            return;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
	/** A range setting read through mapping (such as Range2.EXTENDED). */
	protected void readRange(ObservableValue binding, F mapping) {
        loadMappedBinding(binding, mapping);
    }

	protected void loadMappedBinding(ObservableValue binding, F mapping) {
        // A missing key leaves the binding unchanged; otherwise mapping gets the raw text and its
        // result, even null, is set.
        String value = this.getString(binding.name);
        if (value == null) {
            return;
        }
        binding.setValueNotify(mapping.f(value));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
	protected boolean loadListBinding(ObservableValue target, ObservableList list, F mapping) {
        return this.loadList(target.name, target, list, mapping);
    }

	/** loadList, as the session reader names it for a saved order of items. */
	@SuppressWarnings("rawtypes")
	protected boolean readOrder(String name, ObservableValue target, ObservableList list, F mapping) {
		return loadList(name, target, list, mapping);
	}

    @SuppressWarnings({"rawtypes", "unchecked"})
	protected boolean loadList(String name, ObservableValue target, ObservableList list, F mapping) {
        // Returns true for a missing key, so having nothing stored counts as success; false only
        // when findElement finds no element for the text, and then target keeps its value.
        String value = this.getString(name);
        if (value == null) {
            return true;
        }
        Object item = list.findElement(value, mapping);
        if (item == null) {
            return false;
        }
        target.setValueNotify(item);
        return true;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
	protected Object getMapped(String name, ObservableList list, F mapping) {
        // Gives null both for a missing key and for text with no matching element, so callers
        // cannot tell the two apart.
        String value = this.getString(name);
        if (value == null) {
            return null;
        }
        return list.findElement(value, mapping);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
	public List loadNamesList(String key, ObservableValue target, ObservableList list, F mapping) {
        // Sets target to the elements matched by each child name, in stored order, and returns the
        // names that matched nothing; e.g. children a, b, c where only a and c match set target to
        // their two elements and return [b]. A missing key returns an empty list and leaves target
        // unchanged.
        ArrayList<String> missing = new ArrayList<String>();
        if (this.selectNamed(key)) {
            try {
                int i;
                IGraph config = this.getCurrentGraph();
                ArrayList<Object> values = new ArrayList<Object>();
                for (i = 0; i < config.size(); ++i) {
                    String calcName = ((IGraph)config.get(i)).getName();
                    Object item = list.findElement(calcName, mapping);
                    if (item == null) {
                        missing.add(calcName);
                        continue;
                    }
                    values.add(item);
                }
                target.setValueNotify(values);
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return missing;
    }

	public void loadFiltered(ObservableValue target, F mapping) {
        this.loadAll(target.name, target, mapping);
    }

    /**
     * Children whose mapped result is null are skipped; nothing is caught, so a failing mapping
     * propagates to the caller after releaseGraph runs.
     */
    public void loadAll(String key, ObservableValue target, final F mapping) {
        if (this.selectNamed(key)) {
            try {
                int i;
                IGraph config = this.getCurrentGraph();
                ArrayList values = new ArrayList();
                for (i = 0; i < config.size(); ++i) {
                    Object transformed = mapping.f(((IGraph)config.get(i)).getName());
                    if (transformed == null) continue;
                    values.add(transformed);
                }
                target.setValueNotify(values);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    /**
     * Reads x from the first child and y from the second, e.g. 3 and 4.5 give (3.0, 4.5); a parse
     * failure is reported through handleException and null is returned.
     */
    protected Point2D getPoint(String key) {
        if (this.selectNamed(key)) {
            try {
                double x = Double.parseDouble(this.getCurrentGraph().getName(0));
                double y = Double.parseDouble(this.getCurrentGraph().getName(1));
                Point2D.Double result = new Point2D.Double(x, y);
                return result;
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
        return null;
    }

    protected void loadPoint(String key, ObservableValue target) {
        if (this.selectNamed(key)) {
            try {
                double x = Double.parseDouble(this.getCurrentGraph().getName(0));
                double y = Double.parseDouble(this.getCurrentGraph().getName(1));
                target.setValueNotify(new Point2D.Double(x, y));
            }
            catch (Exception e) {
                this.handleException(e);
            }
            finally {
                this.releaseGraph();
            }
        }
    }

    protected void loadUnit(ObservableValue target) {
        if (!this.selectNamed(target.name)) {
            return;
        }
        try {
            // The text is parsed with Unit.valueOf, and a parse failure is reported through
            // handleException.
            Unit.valueOf(this.getCurrentValue());
        }
        catch (Exception e) {
            this.handleException(e);
        }
        finally {
            this.releaseGraph();
        }
    }

	public List loadEntries(String type, String container, String path, FileNameFilter[] filters) {
        // Uses ensureContent true and ensureFile false, so entries without a path node are skipped
        // and each result carries the container node.
        return this.loadEntriesWithFlag(type, container, path, true, filters);
    }

  public List loadEntriesWithFlag(String type, String container, String path, boolean ensureContent, FileNameFilter[] filters) {
      return this.loadEntriesFull(type, container, path, ensureContent, false, filters);
  }

  // Collects the entries whose referenced file cannot be read.
  @SuppressWarnings({"rawtypes", "unchecked"})
  public List loadEntriesFull(String type, String container, String path, boolean ensureContent, boolean ensureFile, FileNameFilter[] filters) {
        // A container missing from the current node gives an empty list; otherwise each child of
        // the container is made current in turn and its path setting is checked.
        ArrayList ret = new ArrayList();
        if (!this.selectNamed(container)) {
            return ret;
        }
        try {
            IGraph original = this.getCurrentGraph();
            for (IGraph node : (List<IGraph>) this.getChildNodes()) {
                // The inner finally runs releaseGraph on every path, continue included, balancing
                // this applyNode for each child.
                this.applyNode((IGraph)node);
                try {
                    File file;
                    IGraph graphPath = this.selectGraph(path);
                    // When path is not a direct child it is searched for below the entry. On a
                    // hit, node2, the found node's parent, becomes current in place of the entry,
                    // and original becomes node2's parent under the previous original, so the name
                    // and file below are read from node2.
                    if (graphPath == null && (graphPath = this.findNode(path)) != null) {
                        IGraph node2 = this.findParent((IGraph)node, graphPath);
                        original = this.findParent(original, node2);
                        this.releaseGraph();
                        this.applyNode(node2);
                    }
                    // With ensureFile, a missing path node is created under the entry with one
                    // placeholder child, so the entry can still be reported; without it the entry
                    // is skipped.
                    if (graphPath == null) {
                        if (!ensureFile) continue;
                        graphPath = node.add(path);
                        graphPath.add(encodedStrings[8]);
                    }
                    // Taken from whichever node is current: the entry itself or node2.
                    String entName = this.getCurrentName();
                    file = this.getFile(path);
                    // An entry whose file resolves and is readable is dropped; only unresolved or
                    // unreadable files go on.
                    if (file != null && file.canRead()) continue;
                    // Outside Windows a sibling name made by a stored replaceAll is tried; if that
                    // file is readable, the stored path value in the graph is replaced by its
                    // absolute path and the entry is dropped.
                    if (!SystemUtils.isRunningUnderWindows() && file != null && file.getName().contains("")) {
                        File renamed = new File(file.getParent(), file.getName().replaceAll(encodedStrings[6], encodedStrings[7]));
                        if (renamed.canRead()) {
                            graphPath.remove(0);
                            graphPath.add(renamed.getAbsolutePath());
                            continue;
                        }
                    }
                    // Each reported entry carries its name, the raw stored path text, original
                    // only when ensureContent is set, the path's value node and the filters.
                    ret.add(new GraphFileNode(type, entName, this.getString(path), ensureContent ? original : null, graphPath.get(0), filters));
                }
                finally {
                    this.releaseGraph();
                }
            }
        }
        finally {
            this.releaseGraph();
        }
        return ret;
    }

    /**
     * Flips a one-character input with a fixed mask; longer inputs come back as their chars
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 122);
        }
        return chars;
    }

    /**
     * XORs each char with a key chosen by its index modulo 5 and returns the interned string.
     */
    private static String xorDecode(char[] chars) {
        int i = chars.length;
        for (int i2 = 0; i > i2; i2++) {
            chars[i2] = (char)(chars[i2] ^ switch (i2 % 5) {
                case 0: yield '@';
                case 1: yield ')';
                case 2: yield '\"';
                case 3: yield '\026';
                default: yield 'z';
            });
        }
        return new String(chars).intern();
    }

    /**
     * Texts built once at class load and used by index: a message suffix, validation texts, color
     * key patterns, rename patterns and a placeholder value.
     */
    private static String[] encodedStrings = {GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars(""))
                                    , GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars(""))
                                    , GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars(""))
                                    , GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars(""))
                                    , GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars("")),GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars("")),GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars(""))
                                    ,GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars("")),GraphSettingsStore.xorDecode(GraphSettingsStore.toXorChars(""))};

}
