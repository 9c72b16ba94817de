package com.valrinix.workflow;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.swing.TreeUtils;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconPanels;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.IndexedNameTabbedPane;
import com.valrinix.util.ui.NamedTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * A panel where multiple workflow processes are edited.
 */
public class ProcessEditorPanel extends JPanel implements ChangeListener, ResultCallback2 {
  /**
   * The data for the current process.
   */
  private WorkflowModel currentData;

  /**
   * The model backing the editor.
   */
  protected WorkflowCaretaker model;

  /**
   * Collection of {@link ProcessListener}s.
   */
  protected List listeners = new ArrayList();

  /**
   * The add button.
   */
  private JButton addButton = new JButton(IconType.ADD.getImageIcon());

  /**
   * The close button.
   */
  private JButton closeButton = new JButton(IconType.CLOSE.getImageIcon());

  /**
   * Panel holding the tree and the buttons.
   */
  private JPanel treePanel = new JPanel();

  /**
   * The tree of available workflow nodes.
   */
  private JTree tree;

  private JSplitPane splitPane;

  /**
   * Container for the progress panels of executed tasks.
   */
  protected JPanel stepsPanel;

  /**
   * Collection of configured {@link ProcessSectionPanel} panels which model process chains.
   */
  protected NamedTabbedPane tabs = new IndexedNameTabbedPane();

  private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")) };

  /**
   * Constructor without an extra component.
   * 
   * @param model
   *          the model backing the editor
   */
  public ProcessEditorPanel(WorkflowCaretaker model) {
    this(model, null);
  }

  /**
   * Constructor specifying an extra component.
   * 
   * @param model
   *          the model backing the editor
   * @param location
   *          an optional component shown with the tabs
   */
  public ProcessEditorPanel(WorkflowCaretaker model, Component location) {
    this(model, location, true);
  }

  /**
   * Constructor specifying an extra component.
   *
   * @param model the model backing the editor
   * @param location an optional component shown with the tabs
   * @param reserveSpace <code>true</code> if the tree panel should be shown beside the tabs
   */
  public ProcessEditorPanel(WorkflowCaretaker model, Component location, boolean reserveSpace) {
    this.model = model;

    currentData = createProcess();

    buildUi();

    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.add(tabs);

    if (location != null) {
      leftPanel.add(location, strings[13]);
    }

    splitPane = new JSplitPane();
    splitPane.setLeftComponent(treePanel);
    splitPane.setRightComponent(leftPanel);
    splitPane.setOneTouchExpandable(true);

    // Allow the divider to move freely.
    Dimension minimum = new Dimension(0, 0);
    treePanel.setMinimumSize(minimum);
    tabs.setMinimumSize(minimum);

    // Hook the tabs to update the UI.
    tabs.addChangeListener(this);
    tabs.addMouseListener(new TabRenameListener(this, leftPanel));
    tabs.addPropertyChangeListener(new ComponentSyncListener(this));

    setLayout(new BorderLayout());
    add(reserveSpace ? splitPane : leftPanel, strings[12]);
  }

  public void setDividerPosition(int pos) {
    splitPane.setDividerLocation(pos);
  }

  public JMenu buildMenu() {
    JMenu templateMenu = new JMenu(strings[8]);

    ActionBinding saveAction = new ActionBinding(this, strings[11]);
    templateMenu.add(new JMenuItem(saveAction));

    templateMenu.addSeparator();
    DisplayAction displayAction = new DisplayAction(this, strings[10], strings[7], KeyEvent.VK_W, null);
    templateMenu.add(new JMenuItem(displayAction));
    ReloadAction reloadAction = new ReloadAction(this, strings[9], strings[6], KeyEvent.VK_C, null);
    templateMenu.add(new JMenuItem(reloadAction));

    return templateMenu;
  }

  public List getProcesses() {
    List results = new ArrayList();
    for (Component comp : tabs.getComponents())
      results.add(((ProcessSectionPanel) comp).getProcess());
    return results;
  }

  public void setProcesses(List models) {
    List wfps = new ArrayList();
    for (Iterator i = models.iterator(); i.hasNext();) {
      wfps.add(createStepPanel((WorkflowModel) i.next()));
    }
    reloadProcesses(wfps);
  }

  public void addProcesses(List models) {
    for (Iterator i = models.iterator(); i.hasNext();) {
      WorkflowModel process = (WorkflowModel) i.next();
      ProcessSectionPanel wfp = (ProcessSectionPanel) createStepPanel(process);
      wfp.getWorkflowProcess().setName(process.getName());
      addStep(wfp.getWorkflowProcess(), tabs.getComponentCount());
    }
  }

  /**
   * Rebuild the tabs. Also resets the model.
   * 
   * @param workflowProcessSuppliers
   *          collection of {@link WorkflowProcessSupplier}'s
   */
  protected void reloadProcesses(List workflowProcessSuppliers) {
    tabs.removeAll();
    model.resetWorkflows();

    int i = 0;
    for (Iterator ists = workflowProcessSuppliers.iterator(); ists.hasNext();) {
      WorkflowProcessSupplier s = (WorkflowProcessSupplier) ists.next();
      ProcessSectionPanel wfp = s.getWorkflowProcess();
      String name = wfp.getProcess().getName();
      wfp.setName(name);
      addStep(wfp, i++);
    }

    if (workflowProcessSuppliers.size() > 0)
      tabs.setSelectedIndex(workflowProcessSuppliers.size() - 1);
  }

  /**
   * Add a step to the editor.
   * 
   * @param wfp
   *          the workflow panel
   * @param i
   *          panel position
   */
  public void addStep(WorkflowProcessSupplier wfp, int i) {
    ProcessSectionPanel psp = wfp.getWorkflowProcess();
    tabs.add(psp.getWorkflowProcess());
    model.addWorkflow(psp.getProcess());
    String tabName = tabs.tabName(i);
    String tabTip = tabs.tabTitleAt(i);
    tabs.setTitleAt(i, tabName);
    tabs.setToolTipTextAt(i, tabTip);
  }

  /**
   * Create a process panel and select it.
   * 
   * @return the process of the panel
   */
  protected WorkflowModel createProcess() {
    ProcessSectionPanel wfp = createStepPanel((WorkflowModel) null);
    WorkflowModel process = wfp.getProcess();

    int panelIndex = tabs.getComponentCount();
    wfp.setProcessName(process.getName());

    addStep(wfp, panelIndex);
    tabs.setSelectedComponent(wfp);

    return process;
  }

  public void selectTab(int index) {
    tabs.setSelectedIndex(index);
  }

  protected ProcessSectionPanel createStepPanel(WorkflowModel process) {
    if (process == null) {
      process = model.createWorkflow();
    }

    ProcessSectionPanel wfPanel = new ProcessSectionPanel(this, process);
    wfPanel.addListener(new ProcessEventBridge(this));
    return wfPanel;
  }

  /**
   * Import processes.
   */
  protected void importProcess() {
    FileDialogs.openForReading(strings[2], FileNameFilter.ARCHIVE_FILTER_12, strings[1], this, new ConfigLoader(this));
  }

  /**
   * Export processes.
   */
  protected void exportProcess() {
    FileDialogs.saveAsync(strings[14], FileNameFilter.ARCHIVE_FILTER_12, strings[1], this, new ReportHandler(this));
  }

  private void buildUi() {
    // Create the tree.
    tree = new JTree(model.getRegistry());
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setCellRenderer(new WorkflowTreeCellRenderer(this));
    TreeUtils.prepareTree(tree);

    refreshTreeListener();

    tree.addMouseListener(new DoubleClickListener(this));

    // Hook up the buttons.
    addButton.addActionListener(new RunAction3(this));
    closeButton.addActionListener(new ResetAction(this));

    // Add the tree to the panel.
    treePanel.setLayout(new BorderLayout());
    JPanel iconPanel = IconPanels.iconPanel(tree, IconType.LOGOTEXT.getScaledImage(0.25), 3, 0);
    iconPanel.setBackground(Color.white);
    treePanel.add(new JScrollPane(iconPanel), strings[12]);

    // Add the buttons to a panel.
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(addButton);
    buttonPanel.add(closeButton);

    // Create a panel for the step progress panels.
    stepsPanel = new JPanel();
    stepsPanel.setLayout(new BoxLayout(stepsPanel, BoxLayout.PAGE_AXIS));

    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new BorderLayout());
    controlPanel.add(buttonPanel, strings[15]);
    controlPanel.add(stepsPanel, strings[12]);

    // Add the command buttons to the panel.
    treePanel.add(controlPanel, strings[15]);
  }

  private void refreshTreeListener() {
    // Remove all existing selection listeners.
    for (TreeSelectionListener tsl : tree.getTreeSelectionListeners()) {
      tree.removeTreeSelectionListener(tsl);
    }

    // Add the standard selection handler.
    tree.addTreeSelectionListener(new SelectionHandler(this));
  }

  public void clearProcesses() {
    model.clearWorkflows();
    setProcesses(Arrays.asList(new WorkflowModel[] {}));
  }

  /**
   * Remove the current process step.
   */
  protected void deleteCurrentStep() {
    currentData.clear();

    model.removeWorkflow(currentData);
    tabs.remove(tabs.getSelectedComponent());
    tabs.refreshTabs();
  }

  public void runProcess(WorkflowModel model) {
    startProcess(model, null);
  }

  /**
   * Run a process step.
   * 
   * @param model the data for the process
   * @param pnl the container where the progress panel should be added (can be <code>null</code>)
   */
  public void startProcess(WorkflowModel model, JPanel pnl) {
    WorkflowModel data = new WorkflowModel(model);
    RunPanel rp = new RunPanel(this.model.getExecutor(), this, new WorkflowModel[] { data });
    rp.run();
    if (pnl == null)
      stepsPanel.add(rp.getRootPanel());
    else
      pnl.add(rp.getRootPanel());

    // Refresh the layout.
    this.revalidate();
    this.repaint();
  }

  public void runAllProcesses() {
    WorkflowModel[] datas = new WorkflowModel[tabs.getComponentCount()];
    for (int i = 0; i < tabs.getComponentCount(); i++) {
      ProcessSectionPanel wfPanel;
      WorkflowModel current;

      wfPanel = (ProcessSectionPanel) tabs.getComponent(i);
      current = wfPanel.getProcess();

      // Make sure we don't reuse the same instance.
      datas[i] = new WorkflowModel(current);
    }

    RunPanel rp = new RunPanel(model.getExecutor(), this, datas);
    rp.run();

    stepsPanel.add(rp.getRootPanel());
    this.revalidate();
    this.repaint();
  }

  /**
   * {@inheritDoc}
   *
   * @see com.valrinix.workflow.ResultCallback2#onResult(com.valrinix.workflow.RunPanel, java.util.List)
   */
  @Override
  public void onResult(final RunPanel source, List results) {
    if (results != null) {
      synchronized (listeners) {
        // Stash the results.
        for (Object listener1 : listeners) {
          ProcessListener listener = (ProcessListener) listener1;
          for (Object o : results) {
            final TaskResult r = (TaskResult) o;
            r.setInfo(source);

            // Dispatch the event on the EDT.
            SwingUtilities.invokeLater(new ResultDispatch(this, listener, r));
          }

        }
      }

      // Remove progress panel from list.
      stepsPanel.remove(source.getRootPanel());
      this.revalidate();
      this.repaint();
    } else {
      synchronized (listeners) {
        // Signal completion.
        for (Object listener1 : listeners) {
          final ProcessListener listener = (ProcessListener) listener1;

          // Dispatch on the EDT.
          SwingUtilities.invokeLater(new ProcessCallTask(this, listener));
        }
      }

      // Remove progress panel from list.
      stepsPanel.remove(source.getRootPanel());
      this.revalidate();
      this.repaint();
    }
  }

  /**
   * {@inheritDoc}
   *
   * @see com.valrinix.workflow.ResultCallback2#onError(com.valrinix.workflow.RunPanel, java.lang.Exception)
   */
  @Override
  public void onError(final RunPanel source, Exception ex) {
    ErrorDialogs.logException(strings[0], ex);

    // Remove progress panel from list.
    stepsPanel.remove(source.getRootPanel());
    this.revalidate();
    this.repaint();
  }

  private void processSelectedNode() {
    ProcessNode theNode = (ProcessNode) tree.getLastSelectedPathComponent();
    if (theNode == null) {
      // No node selected.
      JOptionPane.showMessageDialog(this, strings[5]);
    } else {
      if (tabs.getSelectedComponent() == null)
        currentData = createProcess();

      if (!model.isAvailable(currentData, theNode))
        // Node is already in the chain.
        JOptionPane.showMessageDialog(this, strings[3]);
      else {
        // Add the node to the current data holder.
        try {
          currentData.addInstance(theNode);
        } catch (Exception ex) {
          ErrorDialogs.logException(strings[4] + theNode, ex);
        }
      }
    }
  }

  protected void notifyListeners(final TaskResult result) {
    synchronized (listeners) {
      for (Object listener1 : listeners) {
        final ProcessListener listener = (ProcessListener) listener1;

        // Dispatch the call on the EDT.
        SwingUtilities.invokeLater(new ResultTask(this, listener, result));
      }
    }
  }

  /**
   * Add a {@link ProcessListener}.
   * 
   * @param listener
   *          the listener
   * @return whether the listener was added
   */
  public synchronized boolean addListener(ProcessListener listener) {
    return listeners.add(listener);
  }

  /**
   * Remove a {@link ProcessListener}.
   * 
   * @param listener
   *          the listener
   * @return whether the listener was removed
   */
  public synchronized boolean removeListener(ProcessListener listener) {
    return listeners.remove(listener);
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    ProcessSectionPanel psp = (ProcessSectionPanel) tabs.getSelectedComponent();
    if (psp == null)
      return;

    currentData = psp.getProcess();
    model.setCurrentWorkflow(currentData);

    // Make sure we are listening on the correct model.
    refreshTreeListener();
  }

  public WorkflowCaretaker getModel() {
    return model;
  }

  public void setTreeVisible(boolean visible) {
    treePanel.setVisible(visible);
  }

  public boolean allowsAdding() {
    return true;
  }

  public boolean allowsRemoving() {
    return true;
  }

  public WorkflowModel getCurrentData() {
    return currentData;
  }

  /**
   * @return the title of the selected process tab
   */
  public String getTitle() {
    return tabs.getTitleAt(tabs.getSelectedIndex());
  }

  static WorkflowModel currentDataOf(ProcessEditorPanel processEditorPanel) {
    return processEditorPanel.currentData;
  }

  static JTree treeOf(ProcessEditorPanel processEditorPanel) {
    return processEditorPanel.tree;
  }

  static void accessSelection(ProcessEditorPanel processEditorPanel) {
    processEditorPanel.processSelectedNode();
  }

// Decoding of the string table.
private static char[] decodeChars(String in) {
	char[] c = in.toCharArray();
	if (c.length != 1) return c;
	c[0] ^= 0x3a;
	return c;
}
private static String decodeString(char[] ca) {
	for (int i = 0, n = ca.length; i < n; i++) {
		char c = ca[i];
		switch (i % 5) {
			case 0: c ^= 0x41; break;
			case 1: c ^= 0x46; break;
			case 2: c ^= 0x41; break;
			case 3: c ^= 0x78; break;
			default:c ^= 0x3a;
		}
		ca[i] = c;
	}
	return new String(ca).intern();
}
}
