/*
 * Implements the actions behind the launcher window: launching the selected entry as a child
 * process, keeping the sorted list of delay values shown in a combo box, showing the output frame,
 * and exiting. The selected entry comes from whichever radio button is selected, matched by button
 * name against the model. launch builds an OS-specific command array and opens a numbered output
 * tab with a text pane. It then starts a LauncherThread whose output flows through an
 * OutputRedirector into that pane.
 */
package com.valrinix.launcher;

import com.valrinix.util.SystemUtils;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

class LaunchController
{
  /**
   * Maps an entry name to the number used for that entry's next output tab; the number starts at 1
   * and is bumped after each launch.
   */
  private HashMap entries;
  final LauncherWindow owner;
  /**
   * Indexed by position throughout the class, so reordering it changes which text each log line,
   * argument and dialog uses.
   */
  private static String[] messages = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
  
  /**
   * Seeds the tab counter of model entries with 1, so an entry's first launch gets tab number 1.
   */
  LaunchController(LauncherWindow launcherWindow, LauncherModel model)
  {
    owner = launcherWindow;
    
    entries = new HashMap();
    Iterator it = model.getItems().iterator();
    boolean bt = DUG_Launcher.earlyExit;
    while (it.hasNext())
    {
      LaunchEntry entry = (LaunchEntry)it.next();
      String specifiedName = entry.getName();
      Integer numLaunches = new Integer(1);
      entries.put(specifiedName, numLaunches);
      if (bt) {
        break;
      }
    }
    if (Memento.counter != 0) DUG_Launcher.earlyExit = (bt ? false : true);
  }
  

  /**
   * Returns early with a log message if no entry is selected or no command can be built for this
   * OS. In the latter case buildCommand has already shown its own dialog.
   */
  void launch()
  {
    LaunchEntry entry = getSelectedEntry();
    if (entry == null)
    {
      DUG_Launcher.getLogger().warning(messages[13]);
      return;
    }
    
    String[] command = buildCommand(entry);
    if (command == null)
    {
      DUG_Launcher.getLogger().severe(messages[10]);
      return;
    }
    
    String specifiedName = entry.getName();
    
    ImageIcon icon = entry.getSmallIcon();
    

    // The counter is read before it is incremented, so successive tabs for one entry are numbered
    // 1, 2, 3.
    Integer numLaunches = (Integer)entries.get(specifiedName);
    String panelName = specifiedName + messages[11] + numLaunches.toString() + "";
    String tooltip = messages[12] + panelName;
    JPanel component = LauncherWindow.addTabTo(owner, LauncherWindow.getTabs(owner), panelName, tooltip, icon);
    JTextPane logger = LauncherWindow.addTextPaneTo(owner, component);
    
    // Incremented before the thread starts, so a second click creates a new tab even while the
    // first process is still running.
    numLaunches = Integer.valueOf(numLaunches.intValue() + 1);
    entries.put(specifiedName, numLaunches);
    

    // The redirector writes into the new tab's pane, so each launch's output stays in its own tab.
    OutputRedirector callback = new OutputRedirector(this, logger);
    Thread t = new LauncherThread(this, command, callback);
    
    String commandLine = joinArguments(command);
    DUG_Launcher.getLogger().config(messages[9] + commandLine);
    
    // Started last, so the tab and the logged command line exist before any output arrives.
    t.start();
  }
  

  /**
   * Adds the selected entry's priority to the window's delay list if it is absent, keeps the list
   * sorted and selects it in the rebuilt combo box. For example, list [5, 20] with priority 10
   * becomes [5, 10, 20] and index 1 is selected.
   */
  void addEntry()
  {
    LaunchEntry entry = getSelectedEntry();
    if (entry == null) { return;
    }
    int delay = entry.getPriority();
    

    if (LauncherWindow.getDelays(owner).indexOf(delay) < 0)
    {
      LauncherWindow.getDelays(owner).add(Integer.valueOf(delay));
    }
    
    // Sorting on every call keeps the combo box in ascending order, and the index passed to
    // refreshComboBox is taken from this sorted list.
    Collections.sort(LauncherWindow.getDelays(owner));
    
    int index = LauncherWindow.getDelays(owner).indexOf(Integer.valueOf(delay));
    refreshComboBox(index);
    

    LauncherWindow.getComboBox(owner).setEnabled(true);
    LauncherWindow.getLaunchButton(owner).setEnabled(true);
  }
  

  /**
   * Parses the combo box value as a new priority; a non-numeric value falls back to the entry's
   * current priority. Only positive values are stored, and they are added to the delay list if
   * new. Zero or a negative value leaves the priority unchanged.
   */
  void applySelection()
  {
    Object val = LauncherWindow.getComboBox(owner).getSelectedItem();
    if (val == null) { return;
    }
    LaunchEntry entry = getSelectedEntry();
    if (entry == null) { return;
    }
    int delay;
    
    try
    {
      delay = Integer.parseInt(val.toString());
    }
    catch (NumberFormatException e)
    {
      delay = entry.getPriority();
    }
    
    if (delay > 0)
    {
      if (LauncherWindow.getDelays(owner).indexOf(delay) < 0)
      {
        LauncherWindow.getDelays(owner).add(Integer.valueOf(delay));
        Collections.sort(LauncherWindow.getDelays(owner));
      }
      
      entry.setPriority(delay);
      DUG_Launcher.getLogger().config(entry.getName() + "" + delay);
    }
    
    // Reselects using the stored priority. If that value is not in the delay list, indexOf gives
    // -1 and the combo box ends with no selection.
    int currentDelay = entry.getPriority();
    int index = LauncherWindow.getDelays(owner).indexOf(Integer.valueOf(currentDelay));
    refreshComboBox(index);
  }
  
  /**
   * Rebuilds the combo box items in delay-list order and selects the given index; an index of -1
   * leaves nothing selected.
   */
  private void refreshComboBox(int index)
  {
    boolean bt = DUG_Launcher.earlyExit;
    LauncherWindow.getComboBox(owner).removeAllItems();
    
    Iterator it = LauncherWindow.getDelays(owner).iterator();
    while (it.hasNext())
    {
      int delay = ((Integer)it.next()).intValue();
      LauncherWindow.getComboBox(owner).addItem(Integer.valueOf(delay));
      if (bt) {
        break;
      }
    }
    LauncherWindow.getComboBox(owner).setSelectedIndex(index);
  }
  

  /**
   * Does nothing unless an entry is selected. The help frame is built on first use and reused on
   * later calls.
   */
  void showOutput()
  {
    LaunchEntry entry = getSelectedEntry();
    if (entry == null) { return;
    }
    if (LauncherWindow.getHelpFrame(owner) == null)
    {
      LauncherWindow.setHelpFrame(owner, LauncherWindow.buildHelpFrame(owner));
    }
    
    LauncherWindow.getTabs(owner).setVisible(true);
    LauncherWindow.getHelpFrame(owner).setVisible(false);
    LauncherWindow.getHelpFrame(owner).setVisible(true);
  }
  
  /**
   * Removes a launch's output tab. The entry's counter is not lowered, so later tabs keep
   * increasing numbers.
   */
  void removeOutput(JPanel panel)
  {
    LauncherWindow.getTabs(owner).remove(panel);
  }
  
  /**
   * Sizes are persisted before logging because System.exit does not return.
   */
  void exit()
  {
    LauncherModel model = LauncherWindow.getModel(owner);
    model.persistSizes();
    
    DUG_Launcher.getLogger().info(messages[29]);
    System.exit(0);
  }
  

  /**
   * Chooses the command builder by host OS. For any other OS it logs a system property value,
   * shows a warning dialog and returns null, which launch treats as failure.
   */
  private String[] buildCommand(LaunchEntry entry)
  {
    String[] command = null;
    
    if (SystemUtils.isRunningUnderWindows()) { command = buildWindowsCommand(entry);
    } else if (SystemUtils.isRunningUnderLinux()) { command = buildLinuxCommand(entry);
    } else if (SystemUtils.isRunningUnderOSX()) { command = buildMacCommand(entry);
    }
    else
    {
      String osType = System.getProperty(messages[3]);
      String msg = messages[2] + osType + messages[0];
      DUG_Launcher.getLogger().severe(msg);
      JOptionPane.showMessageDialog(LauncherWindow.getFrame(owner), msg, messages[1], 2);
      return null;
    }
    
    return command;
  }
  

  /**
   * Fills a fixed 100-slot array in order, then copies the filled prefix into an exactly sized
   * array. The arguments are built from the app directory, the entry's priority when positive, the
   * data panel's selected path when set, a PathHelper path and the entry's subtitle.
   */
  private String[] buildWindowsCommand(LaunchEntry entry)
  {
    boolean bt = DUG_Launcher.earlyExit;
    int index = 0;
    int max = 100;
    
    String[] command = new String[max];
    
    int delay = entry.getPriority();
    

    // Prefer the bundled runtime when it is present.
    String rootDir = PathHelper.getAppDir() + File.separator;
    // The bundled runtime path under the app directory is used when that file exists; otherwise
    // the bare program name is left for the system to resolve.
    String java = rootDir + messages[21] + File.separator + messages[28] + File.separator + messages[19];
    
    File javaFile = new File(java);
    if (javaFile.exists())
    {
      command[(index++)] = java;
      if (bt) {
        command[(index++)] = messages[19];
      }
    }
    else {
      command[(index++)] = messages[19];
    }
    
    command[(index++)] = (messages[18] + rootDir + messages[27]);
    

    if (delay > 0) { command[(index++)] = (messages[23] + delay + "");
    }
    
    command[(index++)] = messages[24];
    command[(index++)] = messages[22];
    command[(index++)] = messages[20];
    
    command[(index++)] = (messages[16] + rootDir + messages[17]);
    
    command[(index++)] = messages[15];
    
    if (LauncherWindow.getDataPanel(owner).getSelectedPath() != null) { command[(index++)] = (messages[4] + LauncherWindow.getDataPanel(owner).getSelectedPath());
    }
    // Uses the absolute path of a file named from the entry title in the app directory when that
    // file exists, otherwise the app path from PathHelper.
    File launcherExe = new File(PathHelper.getAppDir() + File.separator + entry.getTitle() + messages[25]);
    String launcherPath;
    if (launcherExe.exists())
    {
      launcherPath = launcherExe.getAbsolutePath();
      if (bt) {
        launcherPath = PathHelper.getAppPath();
      }
    } else {
      launcherPath = PathHelper.getAppPath();
    }
    command[(index++)] = messages[14];
    

    command[(index++)] = (launcherPath + "" + PathHelper.getAppDir() + File.separator + messages[26]);
    

    command[(index++)] = entry.getSubtitle();
    

    // Only the slots up to index were filled, so the copy keeps the trailing null slots out of the
    // process command.
    String[] trimmedCommand = new String[index];
    for (int i = 0; i < index; i++)
    {
      trimmedCommand[i] = command[i];
      if (bt) {
        break;
      }
    }
    return trimmedCommand;
  }
  

  /**
   * Uses the executable named by the entry's title in the app directory as the command. If that
   * file is missing it logs the full path, shows a warning naming the entry and returns null.
   */
  private String[] buildLinuxCommand(LaunchEntry entry)
  {
    boolean bt = DUG_Launcher.earlyExit;
    int index = 0;
    int max = 100;
    
    String[] command = new String[max];
    
    int delay = entry.getPriority();
    

    String launcherApp = PathHelper.getAppDir() + File.separator + "" + entry.getTitle();
    command[(index++)] = launcherApp;
    
    File launcherExe = new File(launcherApp);
    if (!launcherExe.exists())
    {
      String msg = messages[5];
      DUG_Launcher.getLogger().severe(msg + launcherApp);
      String entryName = entry.getName();
      msg = "" + entryName + messages[8] + messages[7];
      JOptionPane.showMessageDialog(LauncherWindow.getFrame(owner), msg, messages[1], 2);
      return null;
    }
    


    // A zero or negative priority omits this argument entirely.
    if (delay > 0) { command[(index++)] = (messages[6] + delay);
    }
    
    if (LauncherWindow.getDataPanel(owner).getSelectedPath() != null) { command[(index++)] = (messages[4] + LauncherWindow.getDataPanel(owner).getSelectedPath());
    }
    String[] trimmedCommand = new String[index];
    for (int i = 0; i < index; i++)
    {
      trimmedCommand[i] = command[i];
      if (bt) {
        break;
      }
    }
    return trimmedCommand;
  }
  
  /**
   * macOS uses the same command layout as Linux.
   */
  private String[] buildMacCommand(LaunchEntry entry)
  {
    return buildLinuxCommand(entry);
  }
  

  /**
   * Builds the command line for the log only. Each argument is followed by one space, so {a, b}
   * gives "a b ", and arguments containing spaces are not quoted.
   */
  String joinArguments(String[] args)
  {
    boolean bt = DUG_Launcher.earlyExit;
    StringBuffer buffer = new StringBuffer();
    
    String[] argArray = args;int length = argArray.length;
    for (int i = 0; i < length; i++) { String arg = argArray[i];
      buffer.append(arg + " ");
      if (bt) {
        break;
      }
    }
    return buffer.toString();
  }
  

  /**
   * Returns the model item named by the first selected radio button, or null when no button is
   * selected; findItem's result is returned as is.
   */
  private LaunchEntry getSelectedEntry()
  {
    LaunchEntry entry = null;
    Enumeration radioButtons = LauncherWindow.getRadioGroup(owner).getElements();
    while (radioButtons.hasMoreElements())
    {
      AbstractButton radioButton = (AbstractButton)radioButtons.nextElement();
      if (radioButton.isSelected())
      {
        String entryName = radioButton.getName();
        entry = LauncherWindow.getModel(owner).findItem(entryName);
        break;
      }
    }
    return entry;
  }
  

  /**
   * A one-character input is XORed here with the fifth key value and again with the first in
   * decodeString; longer inputs pass through unchanged.
   */
  private static char[] decodeChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length ==  1) cs[0] = ((char)(cs[0] ^ '\b'));
    return cs;
  }
  
  // XORs each character with a five-character repeating key.
  private static String decodeString(char[] cs) {
    char[] out = cs;
    for (int i = 0; i < (cs = out).length; i++)
    {
      switch (i % 5)
      {
      case 0:  out[i] = ((char)(out[i] ^ 'b'));
        continue;
      case 1:  out[i] = ((char)(out[i] ^ 'b'));
        continue;
      case 2:  out[i] = ((char)(out[i] ^ '\035'));
        continue;
      case 3:  out[i] = ((char)(out[i] ^ 'W'));
        continue;
      default:  out[i] = ((char)(out[i] ^ '\b'));
      }
      
    }
    

    return new String(out).intern();
  }
}
