/*
 * Swing panel that holds one selection, either a ContextReference task or an IndexedValue item,
 * and shows it through a status label and a toolbar of two TreeComboBoxes and a calculate toggle.
 * Every public setter routes through setSelection or the two typed setters; each change refreshes
 * the label and toggle states in updateLabel and then notifies listeners in fireSelectionChanged.
 * While a task is selected, the panel observes the task's context model and that model's parent
 * caretaker, so any Observable update refreshes the label. Package-level static accessors let
 * helper listener classes reach the private components and store the selection event that
 * fireSelectionChanged replays; no notification goes out until such an event has been stored.
 */
package com.valrinix.workflow;

import com.valrinix.util.swing.TreeComboBox;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.CollectionUtils;

/**
 * Panel that lists the steps of the current process selected by the user in
 * the
 * process editor
 */
public class WorkflowPanel extends JPanel implements Observer {
    public static int flowState;
    public static int flowFlag;
    public static int guardFlag;

    /**
     * Property name applied to the current selection
     * @see java.beans.PropertyChangeEvent#getPropertyName()
     */
    public static final String selectionProperty;

    /**
     * Shown by updateLabel when the panel is editable and nothing is selected.
     */
    public static final String waitingText;
    /**
     * Set by clearSelection and resetLabel.
     */
    public static final String emptyText;
    /**
     * Drop-down for tasks, selected while a task is; buildTree replaces its model.
     */
    private final TreeComboBox setTree;
    /**
     * Drop-down over the FilteredTreeModel; setSelectedItem uses its selection to point at the
     * node that holds the chosen item's value.
     */
    private final TreeComboBox modelTree;
    private final JToggleButton calculateButton = new JToggleButton(UiButtons.scaledIcon(IconType.CALCULATE));
    private final JLabel statusLabel = new JLabel();
    private final JToolBar toolBar = new JToolBar();
    /**
     * The setters clear this when a task is chosen and clear the task when an item is chosen;
     * getSelection prefers the task when both are set.
     */
    private IndexedValue selectedItem;
    private ContextReference selectedTask;
    /**
     * Template for outgoing events, cloned with this panel as the source; it stays null until
     * setSelectionEvent is called, and until then fireSelectionChanged sends nothing.
     */
    private TreeSelectionEvent selectionEvent;
    /**
     * Supplies the workflow list that buildTree adds under each class.
     */
    private final WorkflowCaretaker context;
    /**
     * buildTree stops adding a class's workflows when it reaches this one.
     */
    private final WorkflowModel initialStep;
    /**
     * One handler instance is added to both trees, so it sees selections from either.
     */
    private final ObserverHandler eventHandler = new ObserverHandler(this);
    /**
     * Starts false; only resetToDefault and setEditable change it, and updateLabel shows the
     * waiting state only while it is true.
     */
    private boolean editable;
    /**
     * Indexed texts: [0] and [1] findNode argument errors, [2] constructor argument error, [3]
     * FormLayout spec, [4] root node label, [5] unsupported selection type.
     */
    private static String[] strings;

    static {
        // Runs before any instance exists, so the constants and the strings array are ready for
        // the constructors and static methods.
        String[] decoded = new String[6];
        selectionProperty = xorDecode(toXorChars(""));
        waitingText = xorDecode(toXorChars(""));
        emptyText = xorDecode(toXorChars(""));
        decoded[0] = xorDecode(toXorChars(""));
        decoded[1] = xorDecode(toXorChars(""));
        decoded[2] = xorDecode(toXorChars(""));
        decoded[3] = xorDecode(toXorChars(""));
        decoded[4] = xorDecode(toXorChars(""));
        decoded[5] = xorDecode(toXorChars(""));
        strings = decoded;
    }

    /**
     * Panel limited to one workflow class, which also becomes the initial task.
     */
    WorkflowPanel(final WorkflowClass workflowClass, final TreeModel treeModel, final WorkflowCaretaker context, final WorkflowModel initialStep) {
        this(workflowClass, null, treeModel, context, initialStep);
    }

    /**
     * Panel over a set of workflow classes, starting with no selection.
     */
    WorkflowPanel(final Set masks, final TreeModel treeModel, final WorkflowCaretaker context, final WorkflowModel initialStep) {
        this(null, masks, treeModel, context, initialStep);
    }

    /**
     * Needs a class or a non-empty set, otherwise it throws IllegalArgumentException before any
     * component is built.
     */
    WorkflowPanel(final WorkflowClass model, final Set masks, final TreeModel treeModel, final WorkflowCaretaker context, final WorkflowModel initialStep) {
        super();
        this.context = context;
        this.initialStep = initialStep;
        if (model == null && (masks == null || CollectionUtils.size(masks) == 0)) {
            throw new IllegalArgumentException(strings[2]);
        }
        Set models = masks;
        // A single class replaces the set with a one-element set, so the filtered model and the
        // set tree see only that class.
        if (model != null) {
            models = new HashSet();
            models.add(model);
        }

        // The tree model must be a DefaultTreeModel or this cast throws ClassCastException.
        final FilteredTreeModel models_model = new FilteredTreeModel((DefaultTreeModel) treeModel, models);
        setTree = createSetTree(models);
        modelTree = createModelTree(models_model);
        statusLabel.setMinimumSize(new Dimension(0, 0));
        // With a class, its own context reference becomes the selected and observed task;
        // otherwise the item is set to null and no task is selected.
        if (model != null) {
            setSelectedTaskWithTree(new ContextReference(model));
        } else {
            setSelectedItem((WorkflowResult) null);
        }
        // The group keeps at most one of the three toggles selected at a time.
        final ButtonGroup bg = new ButtonGroup();
        bg.add(setTree);
        bg.add(modelTree);
        bg.add(calculateButton);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.add(setTree);
        toolBar.add(modelTree);
        toolBar.add(calculateButton);
        // Stays disabled until resetToDefault or setEditable(true) enables it.
        calculateButton.setEnabled(false);
        calculateButton.addActionListener(new ToggleListener(this));
        final FormLayout layout = new FormLayout(strings[3]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        builder.append(statusLabel);
        builder.append(toolBar);
    }

    public Locatable getSelection() {
        // Task first, then item, else null.
        return (selectedTask != null ) ? selectedTask : ( (selectedItem != null) ? selectedItem : null );
    }

    /**
     * Reset to default value
     */
    public void clearSelection() {
        // Does not unregister observers, change editable or fire any event.
        selectedItem = null;
        selectedTask = null;
        statusLabel.setText(emptyText);
        modelTree.setSelectedValue(null);
        setTree.setSelectedValue(null);
        calculateButton.setSelected(false);
    }

    /**
     * Find the tree node that wraps the given element
     * @param root             The start of the tree to search
     * @param userObjectTarget The element to locate
     * @return The node found or null if not
     */
    public static TreeNode findNode(final DefaultMutableTreeNode root, final Object userObjectTarget) {
        // Depth-first search that rejects a null root or target before searching.
        if (root == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        if (userObjectTarget == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        return findChildNode(root, userObjectTarget);
    }

    /**
     * Pre-order match: a node matches when its user object equals the target, or when it is a
     * WorkflowResult whose accept(null) value equals the target; a WorkflowException from accept
     * counts as no match.
     */
    private static DefaultMutableTreeNode findChildNode(final DefaultMutableTreeNode parent, final Object userObjectTarget) {
        final Object userObject = parent.getUserObject();
        if (userObject.equals(userObjectTarget)) {
            return parent;
        }
        if (userObject instanceof WorkflowResult) {
            try {
                if (((WorkflowResult) userObject).accept(null).equals(userObjectTarget)) {
                    return parent;
                }
            } catch (WorkflowException e) {
            }
        }

        // Children are tried in index order, so with duplicate matches the earliest node in
        // pre-order is returned.
        final int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            final DefaultMutableTreeNode treeNode = findChildNode((DefaultMutableTreeNode) parent.getChildAt(index), userObjectTarget);
            if (treeNode != null) {
                return treeNode;
            }
        }
        return null;
    }

    public void resetLabel() {
        statusLabel.setText(emptyText);
    }

    public void setSelection(final Locatable value) {
        // WorkflowResult is tested first; any other non-null type, including a plain IndexedValue,
        // ends in the RuntimeException below.
        if (value instanceof WorkflowResult) {
            setSelectedItem((WorkflowResult)value);
            return;
        }
        if (value instanceof ContextReference) {
            setSelectedTask((ContextReference)value);
            return;
        }
        if (value == null) {
            clearSelection();
            return;
        }
        throw new RuntimeException(strings[5]);
    }

    // The selection under the names that the process builders and their mementos use.
    public Locatable getValue() {
        return getSelection();
    }

    public Locatable getSource() {
        return getSelection();
    }

    public Locatable getTarget() {
        return getSelection();
    }

    public Locatable getParameter() {
        return getSelection();
    }

    public Locatable getBodySource() {
        return getSelection();
    }

    public Locatable getModelSource() {
        return getSelection();
    }

    public Locatable getLocatable() {
        return getSelection();
    }

    public Locatable getItem() {
        return getSelection();
    }

    /**
     * The provider must also be a Locatable, or the cast throws ClassCastException.
     */
    public void setValue(final com.valrinix.util.serialisation.MementoProvider value) {
        setSelection((Locatable) value);
    }

    public void setTarget(final com.valrinix.util.serialisation.MementoProvider value) {
        setSelection((Locatable) value);
    }

    public void setOriginator(final com.valrinix.util.serialisation.MementoProvider value) {
        setSelection((Locatable) value);
    }

    public void setSource(final Locatable value) {
        setSelection(value);
    }

    public void setParameter(final Locatable value) {
        setSelection(value);
    }

    public void setBodySource(final Locatable value) {
        setSelection(value);
    }

    public void setModelSource(final Locatable value) {
        setSelection(value);
    }

    public void resetSelection() {
        resetToDefault();
    }

    /**
     * A non-null item drops the task and the set tree's value; a null item leaves any task in
     * place. Both paths update the label and fire.
     */
    public void setSelectedItem(final IndexedValue selectedItem) {
        this.selectedItem = selectedItem;
        if (selectedItem != null) {
            this.selectedTask = null;
            setTree.setSelectedValue(null);
            // The model tree is synced only when it has no selection, so a selection already made
            // there is kept.
            if (modelTree.getSelectedValue() == null) {
                final FilteredTreeModel filteredTreeModel = (FilteredTreeModel) modelTree.getModel();
                final DefaultTreeModel defaultTreeModel = filteredTreeModel.getTreeModel();
                final DefaultMutableTreeNode root = (DefaultMutableTreeNode) defaultTreeModel.getRoot();
                try {
                    // If accept throws WorkflowException, the tree stays as it was but the label
                    // and events still go out.
                    final Object object = selectedItem.accept(null);
                    if (object != null) {
                        // When findNode finds nothing it returns null, and
                        // DefaultTreeModel.getPathToRoot(null) returns null, so no path is set.
                        final TreeNode[] path = defaultTreeModel.getPathToRoot(findNode(root, object));
                        if (path != null) {
                            final TreePath treePath = new TreePath(path);
                            modelTree.getSelectionModel().setSelectionPath(treePath);
                        }
                    }
                } catch (WorkflowException ignored) {
                    // We were having a look
                }
            }
        }
        updateLabel();
        fireSelectionChanged();
    }

    /**
     * Set the selected task
     *
     * @param selectedTask the task to select, or null
     */
    public void setSelectedTask(final ContextReference selectedTask) {
        // Observation moves from the old task's context to the new one before the state changes.
        if (this.selectedTask != null) { // We had a previous selection, so remove ourselves
            unregisterObserver(this.selectedTask.getContext());
        }
        this.selectedTask = selectedTask;
        if (this.selectedTask != null) { // We have a new selection, so observe it
            registerObserver(this.selectedTask.getContext());
        }
        // A null or shared task leads to resetToDefault, which clears the selection again; for
        // example, a shared task leaves the panel empty and editable with calculate selected. A
        // non-shared task is kept and the item cleared.
        if (selectedTask == null) {
            resetToDefault();
        }
        else {
            if (selectedTask.isShared()) {
                resetToDefault();
            }
            else {
                modelTree.setSelectedValue(null);
                selectedItem = null;
                updateLabel();
                fireSelectionChanged();
            }
        }
    }

    /**
     * Sets the selected task and then updates the states of the trees in the panel
     *
     * @param selectedTask task to be used to displayed the trees in the UI
     */
    public void setSelectedTaskWithTree(final ContextReference selectedTask) {
        // Same observer switch as setSelectedTask, but any non-null task is kept, shared or not,
        // and the panel is never reset.
        if (this.selectedTask != null) { // We had a previous selection, so remove ourselves
            unregisterObserver(this.selectedTask.getContext());
        }
        this.selectedTask = selectedTask;
        if (this.selectedTask != null) { // We have a new selection, so observe it
            registerObserver(this.selectedTask.getContext());
        }
        if (selectedTask != null) {
            registerObserver(selectedTask.getContext());
            modelTree.setSelectedValue(null);
            selectedItem = null;
        }
        updateLabel();
        fireSelectionChanged();
    }

    /**
     * Reset the panel to its default state
     */
    public void resetToDefault() {
        // Clears the selection, makes the panel editable and enables calculate, so updateLabel
        // shows the waiting text with calculate selected.
        clearSelection();
        selectedItem = null;
        selectedTask = null;
        editable = true;
        calculateButton.setEnabled(true);
        updateLabel();
        fireSelectionChanged();
    }

    /**
     * Sets whether this panel is editable and its calculate button enabled
     *
     * @param flag true to make the panel editable
     */
    public void setEditable(final boolean flag) {
        // Does not refresh the label; the next updateLabel shows the new state.
        this.editable = flag;
        calculateButton.setEnabled(flag);
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Whether the panel is editable with nothing selected
     *
     * @return <code>true</code> if editable and neither a task nor an item is selected
     */
    public boolean isDefaultState() {
        return editable && selectedTask == null && selectedItem == null;
    }

    public void addSelectionListener(final TreeSelectionListener selectionListener) {
        // Uses the listener list inherited from JComponent.
        listenerList.add(TreeSelectionListener.class, selectionListener);
    }

    public void removeSelectionListener(final TreeSelectionListener selectionListener) {
        listenerList.remove(TreeSelectionListener.class, selectionListener);
    }

    /**
     * Create the tree of workflows by class
     *
     * @param treeModel the model to display
     * @return the new tree combo box
     */
    private TreeComboBox createModelTree(final TreeModel treeModel) {
        // The ResetActionListener, a TreeSelectionHandler and the shared eventHandler are added to
        // this tree.
        final TreeComboBox jTree = new TreeComboBox("", treeModel);
        jTree.addActionListener(new ResetActionListener(this));
        jTree.addTreeSelectionListener(new TreeSelectionHandler(this));
        jTree.addTreeSelectionListener(eventHandler);
        return jTree;
    }

    private TreeComboBox createSetTree(final Set masks) {
        // Starts with only a root node until buildTree installs a full model.
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode(strings[4]);
        final TreeModel treeModel = new DefaultTreeModel(root);
        final TreeComboBox jTree = new TreeComboBox("", treeModel);
        jTree.addActionListener(new SetActionListener(this, masks));
        jTree.addTreeSelectionListener(new TreeSelectionHandler3(this));
        jTree.addTreeSelectionListener(eventHandler);
        return jTree;
    }

    /**
     * Group the process contexts and workflow models by the workflow targetClass
     *
     * @param masks the list of the workflowclasses from which formatted sublists are created
     */
    protected void buildTree(final Set masks) {
        // Under each class node, first a reference to the class itself, then one reference per
        // workflow in list order. For example, with workflows A, B, C and initial step B, a class
        // gets its own reference and A; with no initial step it gets all three. Classes follow the
        // set's iteration order.
        final DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode(strings[4]);
        final TreeModel treeModel = new DefaultTreeModel(treeRoot);
        for (final Iterator it = masks.iterator(); it.hasNext(); ) {
            final WorkflowClass workflowClass = (WorkflowClass) it.next();
            final DefaultMutableTreeNode classNode = new DefaultMutableTreeNode(workflowClass);
            treeRoot.add(classNode);
            classNode.add(new DefaultMutableTreeNode(new ContextReference(workflowClass)));
            for (final WorkflowModel model : (List<WorkflowModel>) context.getWorkflows()) {
                if ( initialStep == null || !model.equals(initialStep) ) {
                    final ContextReference contextReference = new ContextReference(workflowClass, model, false);
                    classNode.add(new DefaultMutableTreeNode(contextReference));
                } else {
                    break;
                }
            }
        }
        // Replaces the whole model of the set tree.
        setTree.setModel(treeModel);
    }

    private void fireSelectionChanged() {
        // Neither tree listeners nor property listeners hear anything until an event template has
        // been stored.
        if (selectionEvent == null) {
            return;
        }
        final TreeSelectionListener[] listeners = listenerList.getListeners(TreeSelectionListener.class);
        final TreeSelectionEvent event = (TreeSelectionEvent) selectionEvent.cloneWithSource(this);
        for (TreeSelectionListener listener : listeners) {
            listener.valueChanged(event);
        }
        // With null as the old value, the property change is delivered even when the selection
        // object has not changed.
        firePropertyChange(selectionProperty, null, getSelection());
    }

    /**
     * Update the label on this panel with information on the currently selected item
     */
    private void updateLabel() {
        // Three states: task, item, or editable with nothing selected. When nothing is selected
        // and the panel is not editable, no component changes.
        if (selectedTask != null) {
            statusLabel.setText(selectedTask.toString());
            setTree.setSelected(true);
            modelTree.setSelected(false);
            modelTree.setSelectedValue(null);
            calculateButton.setSelected(false);
        } else if (selectedItem != null) {
            statusLabel.setText(selectedItem.toString());
            setTree.setSelected(false);
            setTree.setSelectedValue(null);
            modelTree.setSelected(true);
            calculateButton.setSelected(false);
        } else if (editable && selectedTask == null && selectedItem == null) {
            statusLabel.setText(waitingText);
            setTree.setSelected(false);
            setTree.setSelectedValue(null);
            modelTree.setSelected(false);
            modelTree.setSelectedValue(null);
            calculateButton.setSelected(true);
        }
    }

    @Override
    public void setEnabled(final boolean flag) {
        // Enabling also enables calculate, whatever the editable flag.
        super.setEnabled(flag);
        setTree.setEnabled(flag);
        modelTree.setEnabled(flag);
        calculateButton.setEnabled(flag);
        statusLabel.setEnabled(flag);
        toolBar.setEnabled(flag);
    }

    /**
     * Register with the context providing the task
     *
     * @param model Task model for context to register
     */
    private void registerObserver(final WorkflowModel model) {
        // Watches both the model and its parent caretaker, so the parent must not be null; a null
        // model is ignored.
        if (model != null) {
            final WorkflowCaretaker context = model.getParent();
            model.addObserver(this);
            context.addObserver(this);
        }
    }

    /**
     * Releases interest from the context providing the task
     *
     * @param model Task model for context to unregister
     */
    private void unregisterObserver(final WorkflowModel model) {
        if (model != null) {
            final WorkflowCaretaker context = model.getParent();
            model.deleteObserver(this);
            context.deleteObserver(this);
        }
    }

    @Override
    public void update(final Observable o, final Object arg) {
        updateLabel();
    }

    /**
     * Static accessors let listener classes in the package reach private state without extra
     * instance methods.
     */
    static JToggleButton getCalculateButton(final WorkflowPanel panel) {
        return panel.calculateButton;
    }

    static JLabel getStatusLabel(final WorkflowPanel panel) {
        return panel.statusLabel;
    }

    static TreeComboBox getModelTree(final WorkflowPanel panel) {
        return panel.modelTree;
    }

    /**
     * Stores the template used by fireSelectionChanged and returns it for chaining.
     */
    static TreeSelectionEvent setSelectionEvent(final WorkflowPanel panel, final TreeSelectionEvent selectionEvent) {
        panel.selectionEvent = selectionEvent;
        return selectionEvent;
    }

    static TreeComboBox getSetTree(final WorkflowPanel panel) {
        return panel.setTree;
    }

    static void refreshLabel(final WorkflowPanel panel) {
        panel.updateLabel();
    }

    /**
     * Only a one-character string has its character XORed here; longer strings pass through
     * unchanged.
     */
    private static char[] toXorChars(final String str) {
        final char[] bytes = str.toCharArray();
        if (bytes.length == 1) {
            bytes[0] ^= 0x12;
        }
        return bytes;
    }

    /**
     * XORs each character with a key picked by its index modulo 5, then interns the text so equal
     * texts share one instance.
     */
    private static String xorDecode(final char[] bytes) {
        for (int n = bytes.length, i = 0; n > i; i++) {
            bytes[i] ^= (i % 5 == 0) ? 36 : ((i % 5 == 1) ? 65 : ((i % 5 == 2) ? 74 : ((i % 5 == 3) ? 19 : 18)));
        }
        return new String(bytes).intern();
    }
}
