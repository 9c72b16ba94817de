/*
 * Builds a workflow step in which the user picks a LAS file, loads its well log, and gets one row
 * per chosen curve with a unit box, a class combo box and, when names are editable, a name field.
 * Loading goes through loadFile, which runs a LasFileLoadTask; the static accessors near the end
 * let that task and the listeners read or set the loaded log and call loadCurves. Saved settings
 * come in through restoreSettings and applyCurves, which match curve names against the loaded log
 * before buildCurveRows rebuilds the panel. buildProcess reads the rows back through collectCurves
 * and returns a single LASFileSource pairing each selected class with its curve. The lists curves,
 * classBoxes, curvePanels and nameFields run in parallel and are read by the same index.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.curve.ui.UnitComboBox;
import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.NumericHeaderParser;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.swing.ProgressTask;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.MessageType;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowClass;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ogdl.IGraph;

import org.jscience.physics.units.Unit;

/**
 * Implements FileSetListener2 so that choosing a file in the chooser calls fileSet, which loads
 * that file under a progress dialog.
 */
public class LASFileSourceBuilder extends AbstractWorkflow implements FileSetListener2 {
  private static final Logger logger = Logger.getLogger(LASFileSourceBuilder.class.getName());

  /**
   * Reports file choices to this builder only after getProcessDataEntryPanel or getPanel has
   * registered it as a listener.
   */
  final FileChooserPanel fileChooser =
      new FileChooserPanel(
          strings[24], strings[25], new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_11});
  private Well logFile;
  /**
   * Starts as an empty list rather than null, so getCurveCount returns 0 and collectCurves returns
   * an empty list before any file is loaded.
   */
  private List curves = Collections.emptyList();
  /**
   * Stays null until buildCurveRows runs with editable names. While it is null, getNames falls
   * back to aliases.
   */
  private List nameFields = null;
  private List curvePanels;
  private List classBoxes;
  /**
   * curveNames, defaultClasses and units hold the last lists passed to applyCurves. loadCurves
   * reads them by the same index when a new log arrives, so the three lists must line up.
   */
  public List curveNames;
  public List defaultClasses;
  public List units;
  /**
   * Kept only when names are editable. While it is null, loadCurves uses each curve name as its
   * node name.
   */
  private List aliases = null;
  /**
   * loadCurves reapplies the saved units only when the newly selected file lies in this directory.
   */
  private String lastDirectory;
  protected boolean editableNames = false;
  private final JPanel panel = new JPanel(new BorderLayout());
  private final JButton applyButton = new JButton(strings[27]);
  private final JPanel buttonBar;
  private final JButton loadButton = new JButton(strings[26]);
  /**
   * When set, applyCurves collects its error messages without showing the message dialog.
   */
  private boolean silent = false;
  private final MessageList messages = new MessageList();
  /**
   * Text looked up by index throughout the class: form layout specs (17, 22, 23), the pattern used
   * by nextName (9), labels for the chooser and buttons, and message fragments.
   */
  private static String[] strings = {
    decrypt(toChars("")),
    decrypt(toChars("")),
    decrypt(toChars("")),
    decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
        decrypt(toChars("")), decrypt(toChars("")),
        decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")),
        decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")),
        decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")),
        decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")),
        decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")),
        decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars(""))
  };

  /**
   * Lays out only the chooser and the load button. The button starts disabled; restoreSettings
   * enables it once a log is loaded, and getCurveButton exposes it to other classes in the
   * package.
   */
  public LASFileSourceBuilder(WorkflowCaretaker caretaker) {
    super(caretaker);
    loadButton.setEnabled(false);
    loadButton.addActionListener(new CurveActionListener(this));
    applyButton.addActionListener(new ClearResultsListener(this));
    buttonBar = ButtonBarFactory.buildRightAlignedBar(applyButton);
    FormLayout layout = new FormLayout(strings[22]);
    panel.setLayout(layout);
    DefaultFormBuilder builder = new DefaultFormBuilder(layout, panel);
    builder.appendSeparator(strings[18]);
    builder.append(fileChooser, loadButton);

    panel.revalidate();
  }

  @Override
  public Container getProcessDataEntryPanel() {
    // Registers this builder again each time the panel is fetched.
    fileChooser.addFileListener(this);
    return panel;
  }

  /**
   * An unreadable file is only logged. With a dialog, the task runs under ProgressDialog and, when
   * singleEntryMode is 0, the method returns there. Otherwise the task runs inline on the calling
   * thread: an exception from run is only logged, and onFinished is still called afterwards.
   */
  void loadFile(String filename, boolean doDialog) {
    File file = new File(filename);
    if (!file.canRead()) {
      LASFileSource.logger.log(Level.WARNING, strings[12] + filename);
      return;
    }
    ProgressTask task = new LasFileLoadTask(this, filename);
    if (doDialog) {
      ProgressDialog dialog = new ProgressDialog(panel, strings[11]);
      dialog.setTask(task);
      dialog.showDialog();
      if (com.valrinix.earth.well.log.workflow.LogBlockingConfig.singleEntryMode == 0) {
        return;
      }
    }
    try {
      task.run();
    } catch (Exception e) {
      logger.warning(strings[10] + filename);
    }
    task.onFinished();
  }

  @Override
  public void fileSet(String filename) {
    loadFile(filename, true);
  }

  /**
   * Rebuilds the rows for a newly loaded log from the last applied curveNames, defaultClasses and
   * aliases. Names the log lacks are logged and left out. Because newAliases stays null unless
   * names are editable, buildCurveRows then chooses those names itself. A file must be selected
   * whenever curveNames is set, because its directory is read here.
   */
  private void loadCurves(Well log) {
    int i = com.valrinix.earth.well.log.workflow.LogBlockingConfig.singleEntryMode;
    List newCurves = new ArrayList();
    List newClasses = new ArrayList();
    List newAliases = null;
    if (editableNames) {
      newAliases = new ArrayList();
    }
    if (curveNames != null) {
      String path = FileNames.getDirectory(fileChooser.getSelectedFile().getPath());
      for (int i1 = 0; i1 < curveNames.size(); ++i1) {
        WorkflowClass workflowClass = (WorkflowClass) defaultClasses.get(i1);
        String curveName = (String) curveNames.get(i1);
        String nodeName;
        if (aliases == null) {
          nodeName = chooseName(workflowClass, curveName);
        } else {
          nodeName = (String) aliases.get(i1);
        }
        LogCurve curve = log.getCurveByMnemonic(curveName);
        if (curve != null) {
          if (units != null && path.equals(lastDirectory)) {
            curve.setUnit(Unit.valueOf((CharSequence) units.get(i1)));
          }
          newCurves.add(curve);
          newClasses.add(workflowClass);
          if (editableNames) {
            newAliases.add(nodeName);
          }
        } else {
          logger.warning(strings[2] + curveName);
        }
        // When singleEntryMode is nonzero, this loop and the matching checks in the methods below
        // stop after the first entry.
        if (i != 0) break;
      }
    }
    buildCurveRows(newCurves, newClasses, newAliases);
  }

  /**
   * Turns the stored class names into LogCurve workflow classes. If a file name is given, it
   * selects that file and loads the log synchronously through LASFileSource. It then applies the
   * stored curves. With a null file name, whatever log is already loaded is kept.
   */
  public void restoreSettings(String lasFileName, SavedCurveSettings settings) {
    int i = com.valrinix.earth.well.log.workflow.LogBlockingConfig.singleEntryMode;
    List curveNames = settings.curveNames;
    List aliases = settings.aliases;
    List units = settings.units;
    List classNames = settings.classNames;
    List classes = new ArrayList();
    for (int i1 = 0; i1 < classNames.size(); ++i1) {
      Object className = classNames.get(i1);
      classes.add(new WorkflowClass((String) className, LogCurve.class));
      if (i != 0) break;
    }
    if (lasFileName != null) {
      fileChooser.setSelectedPath(lasFileName);
      File file = new File(lasFileName);
      LASFileSource source = new LASFileSource(file, null);
      logFile = source.loadLog();
    }
    applyCurves(curveNames, aliases, classes, units);
    loadButton.setEnabled(logFile != null);
  }

  /**
   * Always stores the given lists first, so a later loadCurves can reuse them even when no log is
   * loaded yet. Each name is resolved by mnemonic first; failing that, it is parsed as a header
   * and looked up by the parsed identifier. A name that still cannot be resolved adds an error
   * message and, when singleEntryMode is 0, is skipped.
   */
  public void applyCurves(List names, List aliases, List classes, List units) {
    int i = LogBlockingConfig.singleEntryMode;
    List newClasses = new ArrayList();
    List newAliases = new ArrayList();
    curveNames = names;
    if (editableNames) {
      this.aliases = aliases;
    }
    this.defaultClasses = classes;
    this.units = units;

    if (logFile == null) {
      return;
    }

    messages.clear();
    String wellName = logFile.getHeader().getName();

    List newCurves = new ArrayList();
    for (int i5 = 0; i5 < names.size(); ++i5) {
      String curveName = (String) names.get(i5);
      LogCurve curve = logFile.getCurveByMnemonic(curveName);

      if (curve == null) {
        NumericHeaderParser parser = new NumericHeaderParser();
        CurveValue value = parser.parseHeader(curveName);
        if (value == null) {
          messages.addItem(
              Message.createWithLevel(
                  MessageType.error,
                  strings[5]
                      + curveName
                      + strings[7]
                      + strings[4]
                      + wellName
                      + ""));
          if (i == 0) continue;
        }
        curve = logFile.getCurve(value.getIdentifier());
        if (curve == null) {
          // If the parsed identifier's mnemonic is just the raw name again, the same message is
          // used as for a name that cannot be parsed. Otherwise a second message is added that
          // names the identifier.
          if (curveName.equals(value.getIdentifier().getMnemonic())) {
            messages.addItem(
                Message.error(
                    strings[5]
                        + curveName
                        + strings[7]
                        + strings[4]
                        + wellName
                        + ""));
            if (i == 0) continue;
          }
          messages.addItem(
              Message.error(
                  strings[5]
                      + curveName
                      + strings[6]
                      + value.getIdentifier()
                      + strings[3]
                      + wellName
                      + ""));
          if (i == 0) continue;
        }
      }

      // The units list is indexed like names. A null entry leaves the curve's current unit
      // unchanged.
      if (units != null) {
        String unitName = (String) units.get(i5);
        if (unitName != null) {
          curve.setUnit(Unit.valueOf(unitName));
        }
      }

      newCurves.add(curve);
      newClasses.add(classes.get(i5));
      if (editableNames) {
        newAliases.add(aliases.get(i5));
      }
      if (i != 0) break;
    }
    // All messages are shown together in one panel after the loop, unless silent is set.
    if (messages.size() > 0 && !silent) {
      MessagePanel panel = new MessagePanel(messages);
      panel.showDialog(null, false, false);
    }
    // Rows are built with default classes and names first. The loop below then sets each combo box
    // and name field to the saved value, using the same index as newCurves.
    buildCurveRows(newCurves, null, null);
    for (int i3 = 0; i3 < newClasses.size(); ++i3) {
      JComboBox box = (JComboBox) classBoxes.get(i3);
      box.setSelectedItem(newClasses.get(i3));
      if (editableNames) {
        JTextField field = (JTextField) nameFields.get(i3);
        field.setText((String) newAliases.get(i3));
      }
      if (i != 0) break;
    }
  }

  // Increments a trailing number in the name, or appends a suffix when there is none
  private static String nextName(String name) {
    Pattern pattern = Pattern.compile(strings[9]);
    Matcher matcher = pattern.matcher(name);
    if (matcher.find()) {
      // Whatever the pattern matches is read as an int, so a match that does not parse makes
      // parseInt throw.
      int i = Integer.parseInt(matcher.group());
      return name.substring(0, name.length() - matcher.group().length()) + (i + 1);
    }
    return name + strings[8];
  }

  /**
   * Returns the curve name as given; the class argument is not used.
   */
  private static String chooseName(WorkflowClass type, String curveName) {
    return curveName;
  }

  /**
   * Replaces curves and all row lists, but keeps the old ones so a curve that was already shown
   * keeps its class and name. A row's class comes from defaultClasses if given, else from the old
   * row's combo box, else from WellCurveWorkflowClass.forLogCurve. At the end the whole panel is
   * rebuilt: chooser row, separator, curve table, button bar.
   */
  protected void buildCurveRows(List newCurves, List defaultClasses, List names) {
    int i = com.valrinix.earth.well.log.workflow.LogBlockingConfig.singleEntryMode;
    List oldCurves = curves;
    List oldClasses = classBoxes;
    List oldFields = nameFields;
    curves = newCurves;
    classBoxes = new ArrayList(curves.size());
    curvePanels = new ArrayList();
    List newNames = null;
    FormLayout layout;
    if (editableNames) {
      newNames = new ArrayList(curves.size());
      nameFields = new ArrayList(curves.size());
      layout = new FormLayout(strings[23]);
    } else {
      layout = new FormLayout(strings[17]);
    }
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.appendSeparator();
    builder.append(strings[19]);
    if (editableNames) {
      builder.append(strings[16]);
    }
    builder.append(strings[13]);
    builder.append(strings[15]);
    boolean betaFound = false;

    for (int i2 = 0; i2 < newCurves.size(); ++i2) {
      LogCurve curve = (LogCurve) newCurves.get(i2);
      WellCurveWorkflowClass selType;
      if (defaultClasses == null) {
        selType = null;
      } else {
        selType = (WellCurveWorkflowClass) defaultClasses.get(i2);
      }
      // The old combo box is looked up with the index from oldCurves, so it is reused only when
      // the two old lists have the same size.
      if (selType == null && oldCurves != null && oldClasses != null) {
        if (oldCurves.size() == oldClasses.size()) {
          int index = oldCurves.indexOf(curve);
          if (index >= 0) {
            JComboBox box = (JComboBox) oldClasses.get(index);
            selType = (WellCurveWorkflowClass) box.getSelectedItem();
          }
        }
      }
      if (selType == null) {
        selType = WellCurveWorkflowClass.forLogCurve(curve);
      }
      // Only the first typeBeta curve keeps that class. For example, if curves A and B both
      // default to typeBeta, A keeps it while B is switched to fallbackType and a warning is
      // logged. In this block the curve's display unit is passed to UnitSettings.
      if (selType == WellCurveWorkflowClass.typeBeta) {
        if (betaFound) {
          selType = WellCurveWorkflowClass.fallbackType;
          logger.warning(strings[14] + curve.getMnemonic() + strings[20]);
          if (i != 0) betaFound = true;
        } else {
          betaFound = true;
        }
        Unit u = curve.getDisplayUnit();
        UnitSettings.getInstance().setUnit(u);
      }
      builder.append(curve.getMnemonic().getMnemonic());
      if (editableNames) {
        String name;
        if (names == null) {
          name = null;
        } else {
          name = (String) names.get(i2);
        }
        // With no name given, a curve that was already shown keeps its old field text; a new curve
        // gets the name from chooseName.
        if (name == null) {
          if (oldCurves.contains(curve)) {
            int index = oldCurves.indexOf(curve);
            JTextField field = (JTextField) oldFields.get(index);
            name = field.getText();
            if (i != 0) {
              name = chooseName(selType, curve.getMnemonic().getMnemonic());
            }
          } else {
            name = chooseName(selType, curve.getMnemonic().getMnemonic());
          }
        }
        // A name already used by an earlier row in this rebuild is passed through nextName until
        // it no longer clashes, so each name field starts out unique.
        while (newNames.contains(name)) {
          name = nextName(name);
          if (i != 0) break;
        }
        newNames.add(name);
        JTextField nameField = new JTextField();
        nameField.setText(name);
        nameFields.add(nameField);
        builder.append(nameField);
      }
      UnitComboBox unitBox = new UnitComboBox(curve);
      curvePanels.add(unitBox);
      builder.append(unitBox);
      JComboBox box = createClassBox(selType);
      classBoxes.add(box);
      builder.append(box);

      // Links the unit box to the class shown now, and SelectionChangeListener does this again
      // each time the user picks another class.
      applyClass(unitBox, box);
      box.addItemListener(new SelectionChangeListener(this, unitBox, box));
      if (i != 0) break;
    }
    JPanel curvePanel = builder.getPanel();
    // The shared panel is cleared and filled again with the same layout as in the constructor,
    // with the curve table and the apply bar added.
    panel.removeAll();
    FormLayout l = new FormLayout(strings[22]);
    panel.setLayout(l);
    DefaultFormBuilder b2 = new DefaultFormBuilder(l, panel);
    b2.appendSeparator(strings[18]);
    b2.append(fileChooser, loadButton);
    b2.appendSeparator(strings[21]);
    b2.append(curvePanel, 3);
    b2.append(buttonBar, 3);
    panel.revalidate();
    panel.repaint();
  }

  /**
   * The box lists every WellCurveWorkflowClass instance, is bound through ComboBinder, and starts
   * on the given class.
   */
  private JComboBox createClassBox(WellCurveWorkflowClass curveType) {
    JComboBox curveClassBox =
        ComboBinder.bind(new JComboBox(WellCurveWorkflowClass.instances.toArray()));
    curveClassBox.setSelectedItem(curveType);
    return curveClassBox;
  }

  @Override
  public List buildProcess() throws ValidationException2 {
    File file = fileChooser.getSelectedFile();
    if (file == null) throw new ValidationException2(strings[0]);
    if (!file.exists()) throw new ValidationException2(strings[1]);
    List classes = collectCurves();
    LASFileSource source = new LASFileSource(file, logFile, classes);
    return Arrays.asList(new LASFileSource[]{source});
  }

  /**
   * Returns one IndexedValue per row whose combo box has a selection, pairing that class with the
   * row's curve. Rows with no selection are left out.
   */
  private List collectCurves() {
    int i = LogBlockingConfig.singleEntryMode;
    List classes = new ArrayList(curves.size());
    for (int i1 = 0; i1 < curves.size(); ++i1) {
      JComboBox box = (JComboBox) classBoxes.get(i1);
      LogCurve curve;
      if (editableNames) {
        // With editable names, the curve is copied and renamed to the field text, keeping the old
        // mnemonic description, so the curve in the list keeps its name.
        curve = new LogCurve((LogCurve) curves.get(i1));
        JTextField field = (JTextField) nameFields.get(i1);
        Mnemonic label =
            new Mnemonic(field.getText(), curve.getMnemonic().getDescription());
        curve.setMnemonic(label);
        // A curve that is its own source curve gets a copy that is also its own source, instead of
        // one that points back at the unrenamed curve.
        if (((LogCurve) curves.get(i1)).getSourceCurve().equals(curves.get(i1))) {
          curve.setSourceCurve(curve);
          if (i != 0) curve = (LogCurve) curves.get(i1);
        }
      } else {
        curve = (LogCurve) curves.get(i1);
      }
      WorkflowClass type = (WorkflowClass) box.getSelectedItem();
      if (type != null) classes.add(new IndexedValue(type, curve));
      if (i != 0) break;
    }
    return classes;
  }

  @Override
  public void processClosing() {
  }

  /**
   * Saves the selected path and loads the file at once without a progress dialog.
   */
  public void setFile(String filename) {
    fileChooser.setSelectedPathAndSave(filename);
    loadFile(filename, false);
  }

  public void setLastDirectory(String lastDirectory) {
    this.lastDirectory = lastDirectory;
  }

  public LASFileSourceBuilderMemento createMemento() throws SerialisationException {
    return (LASFileSourceBuilderMemento) Memento.getForInstance(this, LASFileSourceBuilderMemento.class);
  }

  public int getCurveCount() {
    return curves.size();
  }

  List getCurves() {
    return curves;
  }

  static List getCurvePanels(LASFileSourceBuilder builder) {
    return builder.curvePanels;
  }

  static List getClassBoxes(LASFileSourceBuilder builder) {
    return builder.classBoxes;
  }

  static List getCurves(LASFileSourceBuilder builder) {
    return builder.getCurves();
  }

  /**
   * When rows exist, returns the class selected in each combo box. Before any rows are built, it
   * returns the classes last passed to applyCurves.
   */
  List getSelectedClasses() {
    int i = LogBlockingConfig.singleEntryMode;
    List selected = new ArrayList();
    if (classBoxes != null) {
      for (Iterator iter = classBoxes.iterator(); iter.hasNext(); ) {
        JComboBox comboBox = (JComboBox) iter.next();
        WorkflowClass clazz = (WorkflowClass) comboBox.getSelectedItem();
        selected.add(clazz);
        if (i != 0) break;
      }
      if (i == 0) return selected;
    }
    if (defaultClasses != null) {
      selected.addAll(defaultClasses);
    }
    return selected;
  }

  /**
   * When name fields exist, returns their current text. Before that, it returns the stored
   * aliases, or an empty list.
   */
  List getNames() {
    int i = LogBlockingConfig.singleEntryMode;
    List selected = new ArrayList();
    if (nameFields != null) {
      for (Iterator iter = nameFields.iterator(); iter.hasNext(); ) {
        JTextField nameField = (JTextField) iter.next();
        selected.add(nameField.getText());
        if (i != 0) break;
      }
      if (i == 0) return selected;
    }
    if (aliases != null) {
      selected.addAll(aliases);
    }
    return selected;
  }

  /**
   * Walks the loaded log's curves in order and takes the first curve whose default class is one of
   * the requested types. That type is then removed, so each requested type claims at most one
   * curve. The new combo boxes are appended to classBoxes, which must not be null; the panel is
   * not rebuilt.
   */
  public void setClasses(WellCurveWorkflowClass[] types) {
    int i = LogBlockingConfig.singleEntryMode;
    if (logFile == null) return;
    List classList = new ArrayList(Arrays.asList(types));
    List newCurves = new ArrayList();
    List curves = logFile.getCurves();
    for (Iterator iter = curves.iterator(); iter.hasNext(); ) {
      LogCurve curve = (LogCurve) iter.next();
      WellCurveWorkflowClass type = WellCurveWorkflowClass.forLogCurve(curve);
      if (classList.contains(type)) {
        classList.remove(type);
        newCurves.add(curve);
        JComboBox box = createClassBox(type);
        classBoxes.add(box);
      }
      if (i != 0) break;
    }
    this.curves = newCurves;
  }

  /**
   * With dataChanged, rebuilds the rows from the current curves with no defaults, so each row
   * keeps its current class and name.
   */
  public Container getPanel(boolean dataChanged) {
    fileChooser.addFileListener(this);
    if (dataChanged) {
      buildCurveRows(curves, null, null);
    }
    return panel;
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public boolean isSilent() {
    return silent;
  }

  public boolean isEditableNames() {
    return editableNames;
  }

  private void refreshCurveClasses() {
    int i = LogBlockingConfig.singleEntryMode;
    for (int i1 = 0; i1 < curvePanels.size(); ++i1) {
      UnitComboBox unitBox = (UnitComboBox) curvePanels.get(i1);
      JComboBox box = (JComboBox) classBoxes.get(i1);
      applyClass(unitBox, box);
      if (i != 0) break;
    }
  }

  /**
   * Static bridge that lets other classes in the package reach the private applyClass.
   */
  static void applyClass(LASFileSourceBuilder builder, UnitComboBox unitBox, JComboBox box) {
    builder.applyClass(unitBox, box);
  }

  /**
   * Passes the descriptor of the selected class to the unit box, so a combo box must have a
   * selection before this is called.
   */
  private void applyClass(UnitComboBox unitBox, JComboBox box) {
    WellCurveWorkflowClass type = (WellCurveWorkflowClass) box.getSelectedItem();
    unitBox.setCurve(type.getDescriptor());
  }

  @Override
  public void handleEvent(AbstractWriter target) {
    CurveSettingsWriter writer = new CurveSettingsWriter(this, target);
    writer.writeFileAndCurves();
  }

  public void runSetup(AbstractWriter target) {
    CurveSettingsWriter writer = new CurveSettingsWriter(this, target);
    writer.writeCurveSettings();
  }

  @Override
  public void handleMessage(GraphSettingsStore settings) {
    DataSetLoader loader = new DataSetLoader(this, settings);
    loader.execute();
  }

  public void plot(GraphSettingsStore settings, String header, IGraph root) {
    DataSetLoader loader = new DataSetLoader(this, settings);
    DataSetLoader.loadDataSetFor(loader, header, root);
  }

  public String getFilePath() {
    return fileChooser.getSelectedPath();
  }

  @Override
  public Memento getMemento() throws SerialisationException {
    return createMemento();
  }

  /**
   * These static accessors give other classes in the package access to the loaded log, the load
   * button, the selected curves and the panel.
   */
  static Well getLoadedLog(LASFileSourceBuilder builder) {
    return builder.logFile;
  }

  static void setLoadedLog(LASFileSourceBuilder builder, Well log) {
    builder.logFile = log;
  }

  static void showLog(LASFileSourceBuilder builder, Well log) {
    builder.loadCurves(log);
  }

  static JButton getCurveButton(LASFileSourceBuilder builder) {
    return builder.loadButton;
  }

  static List getCurveSelection(LASFileSourceBuilder builder) {
    return builder.curves;
  }

  static JPanel getDataEntryPanel(LASFileSourceBuilder builder) {
    return builder.panel;
  }

  /**
   * A one-char input is XORed with 0x79 before decrypt runs on it.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x79;
    return chars;
  }

  /**
   * Changes the array in place, XORing each char with one of five values chosen by its index mod
   * 5, and returns the result as an interned string.
   */
  private static String decrypt(char[] t) {
    for (int i = 0, n = t.length; i < n; i++) {
      t[i] = (char) (t[i] ^ (char) switch (i % 5) {
        case 0 -> 0x03;
        case 1 -> 0x4B;
        case 2 -> 0x7E;
        case 3 -> 0x29;
        default -> 0x79;
      });
    }
    return new String(t).intern();
  }
}
