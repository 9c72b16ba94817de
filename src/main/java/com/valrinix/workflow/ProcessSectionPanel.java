package com.valrinix.workflow;

import com.valrinix.util.ui.ErrorDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Panel for a process.
 */
public class ProcessSectionPanel extends JPanel implements Observer, ResultCallback2, WorkflowProcessSupplier {
  /**
   * Common paragraph spacing.
   */
  protected static final ConstantSize paragraphGap = Sizes.DLUY14;

  /**
   * Common background color.
   */
  protected static final Color backgroundColor = new Color(212, 212, 212);

  /**
   * The process the panel represents.
   */
  protected WorkflowModel process;

  /**
   * The owning editor.
   */
  protected ProcessEditorPanel owner;

  /**
   * Collection of {@link ProcessListener}s.
   */
  private List listeners = new ArrayList();

  /**
   * The remove button.
   */
  private JButton removeButton = new JButton(strings[7]);

  /**
   * The run button.
   */
  private JButton runButton = new JButton(strings[8]);

  /**
   * Container for the metadata entry panels making up the workflow.
   */
  protected JPanel contentPanel = new JPanel();

  /**
   * The scroll panel for the content.
   */
  protected JScrollPane scrollPane = new JScrollPane(contentPanel);

  /**
   * Container for the progress panels for executed versions of the panel.
   */
  private final JPanel progressPanel = new JPanel();

  /**
   * Container for the buttons.
   */
  private final JPanel buttonPanel = new JPanel();

  private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")) };


  public void setRunEnabled(boolean enabled) {
    runButton.setEnabled(enabled);
  }

  /**
   * Constructor.
   * 
   * @param owner
   *          the owning process editor
   * @param model
   *          the model representing the process
   */
  public ProcessSectionPanel(ProcessEditorPanel owner, WorkflowModel model) {
    this.process = model;
    this.owner = owner;
    process.addObserver(this);

    // Hook up the buttons.
    runButton.addActionListener(new RunActionListener(this));
    removeButton.addActionListener(new RunAction(this, owner));

    // Create the panels showing the data objects in the chain.
    rebuildSteps();

    // Add the buttons.
    if (owner.allowsAdding())
      buttonPanel.add(runButton);
    if (owner.allowsRemoving())
      buttonPanel.add(removeButton);

    // Add the metadata panels and the buttons to the root panel.
    JPanel updateContainer = new JPanel();
    updateContainer.setLayout(new BorderLayout());
    updateContainer.add(scrollPane, strings[1]);
    updateContainer.add(buttonPanel, strings[6]);

    progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));

    this.setLayout(new BorderLayout());
    this.add(updateContainer, strings[1]);
    this.add(progressPanel, strings[6]);
  }

  public void addToButtonPanel(JComponent data) {
    buttonPanel.add(data);
  }

  public void addToContent(JComponent data) {
    add(data, strings[5]);
  }

  protected void runProcess() {
    process.clear();
  }

  public void runInline() {
    RunPanel rp = new RunPanel(owner.model.getExecutor(), this, false, new WorkflowModel[] { new WorkflowModel(process) });
    rp.run();
    progressPanel.add(rp.getRootPanel());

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
    synchronized (ProcessSectionPanel.this.listeners) {
      if (results != null) {
        // Stash the results.
        for (Object listener1 : listeners) {
          ProcessListener listener = (ProcessListener) listener1;
          for (Object o : results) {
            final TaskResult r = (TaskResult) o;
            r.setInfo(source);

            // Dispatch the event on the EDT.
            SwingUtilities.invokeLater(new ResultDeliveryTask(this, listener, r));
          }
        }
      } else {
        // Signal completion.
        for (Object listener1 : listeners) {
          final ProcessListener listener = (ProcessListener) listener1;

          // Dispatch on the EDT.
          SwingUtilities.invokeLater(new CompletionTask(this, listener));
        }
      }
    }

    // Remove progress panel from list.
    progressPanel.remove(source.getRootPanel());
    this.revalidate();
    this.repaint();
  }

  /**
   * {@inheritDoc}
   *
   * @see com.valrinix.workflow.ResultCallback2#onError(com.valrinix.workflow.RunPanel, java.lang.Exception)
   */
  @Override
  public void onError(final RunPanel source, Exception ex) {
    ErrorDialogs.logException(strings[4], ex);

    // Remove the progress panel and refresh.
    progressPanel.remove(source.getRootPanel());
    this.revalidate();
    this.repaint();
  }

  @Override
  public void update(Observable o, Object arg) {
    rebuildSteps();
  }

  /**
   * Build the metadata panels making up the workflow.
   */
  protected void rebuildSteps() {
    contentPanel.removeAll();

    FormLayout stepListLayout = new FormLayout(strings[3], "");
    DefaultFormBuilder builder = new DefaultFormBuilder(stepListLayout);

    if (process.getEntries().size() == 0) {
      JLabel info = new JLabel(strings[2]);
      info.setAlignmentX(Component.CENTER_ALIGNMENT);
      contentPanel.add(info);
    } else {
      for (Iterator it = process.getEntries().iterator(); it.hasNext();) {
        Step step = (Step) it.next();
        WorkflowEntryPanel entryPanel = step.cacheFor(process);
        entryPanel.layoutButtons();
        builder.append(entryPanel);
        builder.nextLine();
      }
    }

    builder.setParagraphGapSize(paragraphGap);

    // Set the layout and refresh.
    contentPanel.setLayout(new BorderLayout());
    JPanel panel = builder.getPanel();
    panel.setBackground(backgroundColor);
    contentPanel.add(panel, strings[1]);

    contentPanel.doLayout();
    contentPanel.revalidate();
    scrollPane.revalidate();

    repaint();
  }

  public JMenu createMenu() {
    JMenu menu = new JMenu(strings[0]);

    ExportAction exportAction = new ExportAction(process);
    menu.add(new JMenuItem(exportAction));

    ShowProcessAction showAction = new ShowProcessAction(process);
    menu.add(new JMenuItem(showAction));

    menu.addSeparator();

    return menu;
  }

  public boolean addListener(ProcessListener listener) {
    return listeners.add(listener);
  }

  public boolean removeListener(ProcessListener listener) {
    return listeners.remove(listener);
  }

  public WorkflowModel getProcess() {
    return process;
  }

  @Override
  public ProcessSectionPanel getWorkflowProcess() {
    return this;
  }

  public void setProcessName(String name) {
    setName(name);
    process.setName(name);
  }

  public String getProcessName() {
    return process.getName();
  }

  static JButton removeButtonOf(ProcessSectionPanel processSectionPanel) {
    return processSectionPanel.removeButton;
  }

  static JButton runButtonOf(ProcessSectionPanel processSectionPanel) {
    return processSectionPanel.runButton;
  }

// Decoding of the string table.
private static char[] decodeChars(String in) {
	char[] c = in.toCharArray();
	if (c.length != 1) return c;
	c[0] ^= 0x35;
	return c;
}
private static String decodeString(char[] ca) {
	for (int i = 0, n = ca.length; i < n; i++) {
		char c = ca[i];
		switch (i % 5) {
			case 0: c ^= 0x4c; break;
			case 1: c ^= 0x1e; break;
			case 2: c ^= 0x74; break;
			case 3: c ^= 0x0e; break;
			default:c ^= 0x35;
		}
		ca[i] = c;
	}
	return new String(ca).intern();
}
}
