package com.valrinix.util.swing;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree based combo box, substituting the standard combo model of items with a tree model. Provides
 * basic features of a swing combo box.
 * <p>
 * Selected item is the one determined by the selection model of the tree.
 * </p>
 * <p>
 * Based on an external tree model.
 * </p>
 */
public class TreeComboBox extends IconToggleButton {

  
  /** Tree to serve elements of the combo model. */
  private javax.swing.JTree tree;

  /** Model of the tree to structure items or nodes. */
  private javax.swing.tree.TreeModel model;

  /** Popup menu where tree is displayed. */
  private javax.swing.JPopupMenu popup;

  /** Change event notifying selection/deselection. */
  private javax.swing.event.TreeSelectionEvent selectionEvent;

  /** Empty text; an empty string causes the tree to be rebuilt before showing the popup. */
  private String emptyText = null;

  /** Internals are leafs of the tree. Alternatively all nodes are to be used. */
  private boolean leafOnly = true;

  /** Tree depth from which path elements form the text. Negative for plain object text. */
  private int depth = -1;

  /** Filter deciding which values may be selected. */
  private Acceptor selectionFilter = new AcceptAllFilter(this);

  /** Label assigned to comboBox in its menu configuration. */
  private final String originLabel;

  /** Label used as the title of the box. */
  private String defaultText = TreeComboBox.DEFAULT_LABEL;

  /** Initial default text. */
  private static String DEFAULT_LABEL = TreeComboBox.decodeString(TreeComboBox.decodeChars(""));

  /**
   * Setup combo box with tree model and with given display text.
   * 
   * @param icon selection decorator, substituting checkbox selection.
   * @param label on the selection box.
   * @param aModel to structure the tree.
   */
  public TreeComboBox(final javax.swing.Icon icon, final String label,
    final javax.swing.tree.TreeModel aModel) {
    super(label, icon, false);

    this.originLabel = label;
    this.emptyText = label;
    this.model = aModel;

    this.tree = this.buildTree();
  }

  /**
   * Convenience constructor, omitting label.
   * 
   * @param icon selection decorator.
   * @param aModel to structure the tree.
   */
  public TreeComboBox(final javax.swing.Icon icon, final javax.swing.tree.TreeModel aModel) {
    this(icon, null, aModel);
  }

  /**
   * Convenience to create a label based tree combo box without icon decoration.
   * 
   * @param label text.
   * @param aModel to structure the tree.
   */
  public TreeComboBox(final String label, final javax.swing.tree.TreeModel aModel) {
    this(null, label, aModel);
  }

  /**
   * Quick convenience with no label set.
   * 
   * @param aModel to structure the tree.
   */
  public TreeComboBox(final javax.swing.tree.TreeModel aModel) {
    this(null, null, aModel);
  }

  /**
   * Injects a secondary selection filter into this combo box.
   * 
   * @param aFilter used to accept or not selectable card
   */
  public void setSelectionFilter(final Acceptor aFilter) {
    this.selectionFilter = aFilter;
  }

  /**
   * Shows the popup with the tree below this box.
   */
  public void showPopup() {
    assert (SwingUtilities.isEventDispatchThread());

    // Rebuild the tree if the empty text is an empty string.
    if ((null != this.emptyText) && (this.emptyText.equals(""))) {
      this.rebuildTree();
    }

    TreeUtils.prepareTree(this.tree);

    if (this.isShowing()) {
      this.popup.show(this, 0, this.getHeight());
    }

    // Reset the toggle state.
    this.setSelected(false);

    // Scroll to the current selection.
    this.tree.scrollPathToVisible(this.tree.getSelectionPath());
  }

  /**
   * Build tree based on the tree model and set up the popup showing it.
   * 
   * @return tree based on tree model
   */
  private javax.swing.JTree buildTree() {
    // Popup menu. It will show a tree structure.
    this.tree = new javax.swing.JTree(this.model);
    this.tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Action handling of the box.
    this.addActionListener(new DelegatingActionListener2(this));

    // Handle tree selection to update the combo box accordingly.
    this.tree.addTreeSelectionListener(new TreeSelectionHandler(this));

    // Mouse handling on the tree.
    this.tree.addMouseListener(new GeoBodyPropertySourceBuilderILCLFile(this));

    // Decorator of tree nodes.
    this.tree.setCellRenderer(new TreeCellColorRenderer(this));

    final javax.swing.JPanel pane = new javax.swing.JPanel(new java.awt.BorderLayout());
    pane.add(new javax.swing.JScrollPane(this.tree));
    this.popup = new javax.swing.JPopupMenu();
    this.popup.add(pane);

    // Forward popup menu events.
    this.popup.addPopupMenuListener(new PopupMenuForwarder(this));

    return this.tree;
  }

  /**
   * Notify listeners of a selection if the selected value is accepted.
   */
  private void commitSelection() {
    // Check acceptance of selection.
    if (!this.accepts(this.getSelectedValue())) {
      return;
    }

    // Close popup.
    this.popup.setVisible(false);

    // Ensure toggle button selection state is put back to initial state.
    this.setSelected(false);

    // Set label of toggler as current selection when not modified through external management.
    if (null == this.originLabel) {
      this.updateText(this.getSelectedValue());
    }

    this.fireSelectionChanged(this.selectionEvent);
  }

  /**
   * Fire selection changed and notify listeners.
   * 
   * @param event to propagate to registered selection listeners.
   */
  private void fireSelectionChanged(final TreeSelectionEvent event) {
    // Reference var for loop breaker.
    final boolean ZLB = SwingDialogs.BF_LOOP_BREAKER;

    final TreeSelectionListener listeners[] = this.listenerList
        .getListeners(TreeSelectionListener.class);

    int i = 0;
    final int length = listeners.length;
    for (; i < length; ++i) {
      listeners[i].valueChanged(event);
      if (ZLB) {
        break;
      }
    }
  }

  /**
   * Checks a value against the leaf restriction and the selection filter.
   * 
   * @param value to be validated.
   * 
   * @return true if the selected value meets validation. Method does not perform selection. Default
   *         false.
   */
  private boolean accepts(final Object value) {
    if (value == null) {
      return false;
    }

    boolean accepts = false;
    try {
      Object userObject = value;
      if (value instanceof DefaultMutableTreeNode) {
        // Inspect selection type to valid selection scope.
        if (this.leafOnly && !this.tree.getModel().isLeaf(value)) {
          // Selection call is refused upon any other selection type.
          return false;
        }

        userObject = ((DefaultMutableTreeNode) value).getUserObject();
      }
      accepts = this.selectionFilter.accept(userObject);
    } catch (final ClassCastException classError) {
      // Report the error; the value is not accepted.
      classError.printStackTrace();
    }

    return accepts;
  }

  /**
   * Register a tree selection listener with this combo box.
   * 
   * @param listener to tree selection
   */
  public void addTreeSelectionListener(final TreeSelectionListener listener) {
    this.listenerList.add(TreeSelectionListener.class, listener);
  }

  /**
   * Removes a selection listener from the internal list.
   * 
   * @param listener to removed from the list of selection listeners.
   */
  public void removeTreeSelectionListener(final TreeSelectionListener listener) {
    this.listenerList.remove(TreeSelectionListener.class, listener);
  }

  /**
   * Add a popup listener. @see javax.swing.JPopupMenu
   * 
   * @param listener to be activated when popup menu is shown and hides.
   */
  public void addPopupMenuListener(final PopupMenuListener listener) {
    this.listenerList.add(PopupMenuListener.class, listener);
  }

  /**
   * Removes a popup listener from the list.
   * 
   * @param listener to be removed
   */
  public void removePopupMenuListener(final PopupMenuListener listener) {
    this.listenerList.remove(PopupMenuListener.class, listener);
  }

  /**
   * Get the user object selected in the tree, if the user object provides acceptance.
   * 
   * @return selected value or null if none
   */
  public synchronized Object getSelectedValue() {
    // Get last component of the selection path.
    Object value = this.tree.getLastSelectedPathComponent();
    if (value == null) {
      return null;
    }

    // If selections limited to leaf scope, ignore any selection being set to non-leaf object.
    if (this.leafOnly && !this.tree.getModel().isLeaf(value)) {
      return null;
    }

    // Use the user object of tree nodes.
    if (value instanceof DefaultMutableTreeNode) {
      value = ((DefaultMutableTreeNode) value).getUserObject();
    }

    // Value must be accepted by the selection filter.
    final Object selection = value;
    if (!this.selectionFilter.accept(selection)) {
      return null;
    }

    return selection;
  }

  /**
   * Apply the given value to set the selection into the tree.
   * 
   * @param object to select in tree. If null, the selection is cleared.
   */
  public synchronized void setSelectedValue(final Object object) {
    // Set default text if in non-custom mode.
    if (null == this.originLabel) {
      this.setText(this.defaultText);
    }

    final Object prevVal = this.getSelectedValue();

    // Clear the selection and notify listeners if there was a previous selection.
    if (null == object) {
      // If value is null, clear selection.
      this.tree.setSelectionPath(null);
      // Remove selection states set from tree management.
      this.setSelected(false);
      if (null == prevVal) {
        return;
      }

      // Notify change - which could be a reset.
      this.fireSelectionChanged(this.selectionEvent);
      if (!SwingDialogs.BF_LOOP_BREAKER) {
        return;
      }
    }

    // Query the tree on matching nodes.
    javax.swing.tree.TreePath path;
    try {
      path = TreeUtils.findPath((javax.swing.tree.DefaultTreeModel) this.tree.getModel(), object);
      if (null != path) {
        this.tree.setSelectionPath(path);
        // Reset label if not managed externally.
        if (null == this.originLabel) {
          this.updateText(object);
        }
      }
    } catch (final Exception error) {
      error.printStackTrace();
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Update the text of the toggle button to match the selected object.
   * 
   * @param anObject selected value or null if none.
   */
  private void updateText(final Object anObject) {
    // Reference var for loop breaker.
    final boolean ZLB = SwingDialogs.BF_LOOP_BREAKER;

    // No amending if external management of labels active.
    if (null != this.originLabel) {
      return;
    }

    if (anObject == null) {
      this.setText(this.defaultText);
      if (!ZLB) {
        return;
      }
    }

    // If depth criteria is not set, just set string representing object
    if (this.depth < 0) {
      this.setText(anObject.toString());
      if (!ZLB) {
        return;
      }
    }

    String string = "";
    final javax.swing.tree.TreePath path = TreeUtils.findPath((javax.swing.tree.DefaultTreeModel) this.tree.getModel(), anObject);
    if (null != path) {
      final Object list[] = path.getPath();
      for (int i = 0; i < list.length; ++i) {
        if (i >= this.depth) {
          final Object item = list[i];
          string = string + item + " ";
        }
        if (ZLB) {
          break;
        }
      }
    }
    this.setText(string);
  }

  /**
   * @return the model used to structure the items of the tree
   */
  public javax.swing.tree.TreeModel getCurrentTreeModel() {
    return this.tree.getModel();
  }

  /**
   * Get the selection model from the tree.
   * 
   * @return selection model of the tree.
   */
  public javax.swing.tree.TreeSelectionModel getSelectionModel() {
    return this.tree.getSelectionModel();
  }

  /**
   * Provide replacement functionality of the default combo model. This method fires selection
   * change if the current selection is not present in the new model. Runs on the EDT.
   * 
   * @param model to substitute the old one
   */
  public synchronized void setModel(final javax.swing.tree.TreeModel model) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new TreeModelUpdater(this, model));
      return;
    }

    assert (SwingUtilities.isEventDispatchThread());

    // Get current selection to notify event listeners on change.
    final Object selected = this.getSelectedValue();
    this.tree.setModel(model);

    // Check presence of previous selected value in new model and possibly unselect.
    final javax.swing.tree.TreePath path = TreeUtils.findPath((javax.swing.tree.DefaultTreeModel) model, selected);
    if (null == path) {
      // No previous selection or no selection available.
      if (null == selected) {
        return;
      }

      this.tree.setSelectionPath(null);
      // Ensure visual selection state is terminated.
      this.setSelected(false);
      // Map state after tree selection change.
      this.updateText(null);
      this.fireSelectionChanged(this.selectionEvent);
      if (!SwingDialogs.BF_LOOP_BREAKER) {
        return;
      }
    }
    // Select the previous value in the new model.
    this.setSelectedValue(selected);
  }

  /**
   * Rebuild the tree and its popup.
   */
  public synchronized void rebuildTree() {
    this.tree = this.buildTree();
  }

  /**
   * Set the state of the root. @see javax.swing.JTree
   * 
   * @param rootVisible is true if root is visible. False if hidden.
   */
  public synchronized void setRootVisible(final boolean rootVisible) {
    this.tree.setRootVisible(rootVisible);
  }

  /**
   * Style this box as a link like. Makes the box look like a part of a text.
   * 
   * @param box to style.
   */
  public static void styleAsLink(final TreeComboBox box) {
    box.setMaximumSize(new java.awt.Dimension(9999, 18));
    box.setBackground(java.awt.Color.WHITE);
    box.setForeground(java.awt.Color.BLUE);
    box.setFont(com.valrinix.util.ui.FontSize.NORMAL.getFontUnderlined());
    box.setBorder(null);
  }

  /**
   * Default value is true. Setting it to false lets the box rely on the selection filter only.
   * 
   * @param state of selection being for leaf items only.
   */
  public void setLeafOnly(final boolean state) {
    this.leafOnly = state;
  }

  /**
   * @param text to put when nothing is selected.
   */
  public void setDefaultText(final String text) {
    this.defaultText = text;
  }

  /**
   * Sets the depth for which tree objects are considered to be part of the combo text. Will update
   * the string accordingly.
   * 
   * @param depth value indicating from which depth of the tree items form the text. Negative
   *          values use the plain object text.
   */
  public void setDepth(final int depth) {
    this.depth = depth;
    this.updateText(this.getSelectedValue());
  }

  /**
   * Stores the selection event of the given box.
   */
  static TreeSelectionEvent setSelectionEvent(final TreeComboBox box, final TreeSelectionEvent event) {
    box.selectionEvent = event;
    return event;
  }

  /**
   * Bridge method to secure access to {@link #accepts(java.lang.Object)}
   * 
   * @param box is this combo box
   */
  static boolean acceptsValue(final TreeComboBox box, final Object value) {
    return box.accepts(value);
  }

  /**
   * Bridge method for tree access.
   */
  static javax.swing.JTree getTree(final TreeComboBox box) {
    return box.tree;
  }

  /**
   * Secures access to leafOnly state.
   */
  static boolean isLeafOnly(final TreeComboBox box) {
    return box.leafOnly;
  }

  static javax.swing.tree.TreeModel getTreeModel(final TreeComboBox box) {
    return box.model;
  }

  /**
   * Bridge method calling commitSelection.
   */
  static void commitSelectionOf(final TreeComboBox box) {
    box.commitSelection();
  }

  static javax.swing.event.EventListenerList getSelectionListeners(final TreeComboBox box) {
    return box.listenerList;
  }

  static javax.swing.event.EventListenerList getPopupListeners(final TreeComboBox box) {
    return box.listenerList;
  }

  /**
   * Returns the listener list of the box.
   * 
   * @return list of all registered listeners.
   */
  static javax.swing.event.EventListenerList getEventListeners(final TreeComboBox box) {
    return box.listenerList;
  }
  
  private static char[] decodeChars(final String encValue) {
    final char[] encVals = encValue.toCharArray();
    // Values shorter than two chars get the single char key applied.

    if (encVals.length ==  1) {
      final char c = encVals[0];
      encVals[0] = (char) (c ^ (char) 0x2);
    }

    return encVals;
  }

  private static String decodeString(final char[] encVals) {
    char[] dcVals;
    // local variables.
    char c;
    int additive;

    // decode the input value array in place.
    dcVals = encVals;

    for (int i = 0, n = dcVals.length; i < n; i++) {
      // get the char for decoding
      c = dcVals[i];

      // select the XOR key for this position.
      switch (i % 5) {
      case 0:
        additive = 0x5c;
        break;
      case 1:
        additive = 0x21;
        break;
      case 2:
        additive = 0x31;
        break;
      case 3:
        additive = 0x4d;
        break;
      default:
        additive = 0x2;
        break;
      }
      // apply the key to the char.
      dcVals[i] = (char) (c ^ additive);
    }
    // return as string.
    return new String(dcVals).intern();
  }
}
