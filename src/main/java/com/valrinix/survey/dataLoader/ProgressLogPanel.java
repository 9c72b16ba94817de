/*
 * Swing panel that shows a data-load run: a progress bar, a MessageIndicatorPanel of error and
 * warning counters, and a scrollable message list. It passes itself as the StatusSink into a
 * DataLoadTask. The overridden sink methods either feed setStates, which logs messages and bumps
 * counters, or update the bar and fire STATE_PROPERTY changes. restart zeroes the counters and
 * starts the task; reset4 stops it and clears the log. setWizardStep must be called before
 * setCount runs, since setCount calls endWrite on that page.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.survey.dataLoader.wizard.WriteDugioPage;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.MessageType;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

public class ProgressLogPanel extends JPanel implements StatusSink {
  public static final String STATE_PROPERTY;

  private final MessageList messages = new MessageList();
  private JProgressBar progressBar;
  private MessageIndicatorPanel indicatorPanel;
  private MessagePanel messageView = new MessagePanel(messages);
  private final DataLoadTask controller;
  /**
   * Once the list reaches this size one warning is added, and setStates then prints new messages
   * to standard output.
   */
  private final int maxMessageCount = 500;
  private WriteDugioPage wizardStep;
  /**
   * Set by reset, setCount and increment and never cleared within this class.
   */
  private boolean done = false;
  /**
   * Set once the message cap is hit; reset4 clears it together with the list.
   */
  boolean truncated = false;
  private static String[] stringTable;

  static {
    String[] s = new String[4];
    STATE_PROPERTY = decodeString(xorChars(""));
    s[0] = decodeString(xorChars(""));
    s[1] = decodeString(xorChars(""));
    s[2] = decodeString(xorChars(""));
    s[3] = decodeString(xorChars(""));
    stringTable = s;
  }

  public boolean isDone() {
    return done;
  }

  public ProgressLogPanel(DataLoaderModel dataLoaderModel) {
    controller = new DataLoadTask(dataLoaderModel, this, new DelegatingDataLoader(this));
    buildLayout();
  }

  private void buildLayout() {
    JPanel panel = new JPanel(new BorderLayout());
    indicatorPanel = new MessageIndicatorPanel();
    panel.add(indicatorPanel.getPanel());
    panel.add(getProgressBar(), stringTable[0]);

    setLayout(new BorderLayout());
    add(panel, stringTable[1]);
    add(new JScrollPane(messageView));
  }

  /**
   * Built lazily under the lock, so buildLayout and the sink methods share one bar whichever of
   * them calls first.
   */
  public synchronized JProgressBar getProgressBar() {
    if(progressBar == null) {
      progressBar = new JProgressBar(0, 100);
      progressBar.setStringPainted(true);
    }
    return progressBar;
  }

  public void addSteps(SurveyExporter[] auvSurveyExporter) {
    controller.setItems(auvSurveyExporter);
  }

  @Override
  public void setValue2(int i) {
    getProgressBar().setValue(i);
  }

  @Override
  public void setLimit(int i) {
    indicatorPanel.getSecondWarningIndicator().setCount(i);
  }

  @Override
  public void setStates(Message[] displayStates) {
    boolean b = LoaderFrame.testMode;
    if(truncated) {
      Message[] messages1 = displayStates;
      int j = messages1.length;
      for(int k = 0; k < j; k++) {
        Message displayState = messages1[k];
        System.out.println(displayState);
        if(b)
          break;

      }
      if(b)
        messages.addItems(displayStates);
    } else {
      messages.addItems(displayStates);
    }
    // Checked after adding, so the list can pass the cap by the rest of the batch plus the
    // warning: 498 messages and a batch of 5 give 503, then the warning makes 504.
    if(!truncated && messages.size() >= maxMessageCount) {
      messages.addItem(Message.warning(stringTable[3]));
      truncated = true;
    }

    // Counters are updated even for messages that were only printed after truncation.
    Message[] messages2 = displayStates;
    int l = messages2.length;
    for(int i1 = 0; i1 < l; i1++) {
      Message displayState1 = messages2[i1];
      if(displayState1.getLevel() == MessageType.error) {
        indicatorPanel.getErrorIndicator().increment();
      } else if(displayState1.getLevel() == MessageType.warning) {
        indicatorPanel.getWarningIndicator().increment();
      }
      if(b)
        break;

    }

  }

  @Override
  public void addWarning(String s) {
    setStates(new Message[]{Message.error(s)});
  }

  @Override
  public void addMessage(String s) {
    setStates(new Message[]{Message.info(s)});
  }

  @Override
  public void addError(String s) {
    setStates(new Message[]{Message.warning(s)});
  }

  @Override
  public void addFormatted(String s, Object[] aobj) {
    setStates(new Message[]{Message.warningFormatted(s, aobj)});
  }

  /**
   * Counters are zeroed before the task starts, so they cover this run only; the message list is
   * kept.
   */
  public void restart() {
    indicatorPanel.resetIndicators();
    controller.start();
  }

  public void configure(boolean flag, boolean flag1) {
    controller.stop(flag, flag1);
  }

  @Override
  public void reset() {
    getProgressBar().setValue(0);
    getProgressBar().setString(null);
    // Fires false to true, while setCount and increment fire true to false, so listeners can tell
    // these outcomes apart.
    firePropertyChange(STATE_PROPERTY, false, true);
    done = true;
  }

  @Override
  public void setCount(int i) {
    done = true;
    getProgressBar().setValue(i);
    firePropertyChange(STATE_PROPERTY, true, false);
    // Requires setWizardStep to have been called, since wizardStep starts as null.
    wizardStep.endWrite();
  }

  @Override
  public void increment() {
    done = true;
    getProgressBar().setString(stringTable[2]);
    firePropertyChange(STATE_PROPERTY, true, false);
  }

  public boolean isSucceeded() {
    return !controller.isCancelled() && controller.isRunning();
  }

  public boolean hasFailed() {
    return controller.isCancelled();
  }

  /**
   * Stops the task with both flags true, then empties the log and clears the truncation flag so
   * new messages are listed again.
   */
  public void reset4() {
    configure(true, true);
    messages.clear();
    truncated = false;
  }

  public void setWizardStep(WriteDugioPage wizardStep) {
    this.wizardStep = wizardStep;
  }

  /**
   * Only a one-char input is changed, XORed with a fixed constant; longer input is returned as is.
   */
  private static char[] xorChars(String s) {
    char[] achar = s.toCharArray();
    if(achar.length ==  1) {
      achar[0] = (char) (achar[0] ^ 0x45);
    }
    return achar;
  }

  /**
   * XORs each char in place with one of five key chars chosen by index modulo 5, then interns the
   * resulting string.
   */
  private static String decodeString(char[] achar) {
    int i = achar.length;
    for(int j = 0; j < i; j++) {
      char[] achar1 = achar;
      int l = j;
      char c = achar1[l];
      char c1;
      switch(j % 5) {
        case 0:
          c1 = '~';
          break;
        case 1:
          c1 = '9';
          break;
        case 2:
          c1 = '\023';
          break;
        case 3:
          c1 = '[';
          break;
        default:
          c1 = 'E';
          break;
      }
      achar1[l] = (char) (c ^ c1);
    }
    return new String(achar).intern();
  }

}
