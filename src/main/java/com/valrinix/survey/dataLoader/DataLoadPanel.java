/*
 * Builds the Swing form for one step of a data-loading wizard and turns its settings into
 * SurveyExporter models. The constructor wires the file chooser to the wizard. refresh then pushes
 * the wizard's selected file into the chooser and rebuilds the whole layout. The fields are
 * created lazily and reused, so their values survive each rebuild. The layout has a visible group
 * and a collapsed expert group, and Survey3D projects get extra compression and tile rows.
 * getLoaderModels, confirmMemoryUsage and collectErrors all read the same shared loaderModel and
 * chooser, and the chooser must hold a selected file before any model can be prepared.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.project.ProjectType;
import com.valrinix.experimental.DuplicableItem;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.TaskPanes;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataLoadPanel extends JPanel
{
  /**
   * Its project type, selection and flags decide both the layout and the models, and it is also
   * handed to both listeners added in the constructor.
   */
  private final DataLoaderModel wizard;
  /**
   * The form controls bind to this one model. For non-3D projects it is also passed to the
   * constructor of each SurveyExporter that getLoaderModels creates.
   */
  private final SurveyExporter loaderModel;
  private JTextField sampleXField;
  private JTextField sampleYField;
  /**
   * This field is not bound to the model, so prepareModel copies its value into cacheSize.
   * confirmMemoryUsage compares it against an estimate in megabytes.
   */
  private NumericTextField memorySpinner;
  /**
   * The constructor arguments come from strings, which is safe here because the static block
   * finishes before any instance field initializer runs.
   */
  private final FileChooserPanel fileChooser =  com.valrinix.util.fileio.DefaultOption.newOption(strings[37], strings[38]);
  private JLabel sizeLabel;
  private JLabel dateLabel;
  private JComboBox projectCombo;
  private JComboBox formatCombo;
  private JComboBox channelCombo;
  private JLabel selectionLabel;
  private JLabel pathLabel;
  /**
   * Package code reaches this field through hiddenFieldOf and getHiddenFieldOf, which return null
   * until buildUi first creates it.
   */
  private JTextField hiddenField;
  /**
   * This value is both the starting memory limit and the upper bound for tile width and height, so
   * changing it moves all three.
   */
  private static final int defaultLimit = 500;
  /**
   * Both form builders share this column spec, which is assigned in the static block.
   */
  private static final String formLayoutSpec;
  
  /**
   * No layout is built here, so refresh must run before the panel shows any rows.
   */
  public DataLoadPanel(DataLoaderModel wizard) {
    this.wizard = wizard;
    loaderModel = new SurveyExporter(wizard);
  
    // The preferred directory is seeded only when the wizard has a config.
    if(wizard.config != null)
      fileChooser.savePreferredDirectoryFile(wizard.config.getFolder(SurveyConstants.volumes));
    
    // The listeners are added once here rather than in buildUi, so repeated rebuilds do not
    // register them again.
    fileChooser.addFileListener(new FileSelectionListener3(this, wizard));
    fileChooser.addFileChangeListener(new FileResetListener(this, wizard));
  }
  
  public void refresh()
  {
    // A failure while syncing the chooser or building the layout goes to ExceptionHandler instead
    // of propagating to the caller.
    try {
      // The chooser is updated before the rebuild so the new layout shows the wizard's current
      // file.
      fileChooser.setSelectedFile(wizard.getSelectedFile());
      buildUi();
    } catch (Exception e) {
      ExceptionHandler.handleError(e);
    }
  }
  
  /**
   * Every row is rebuilt on each call. The synchronized getters return the same component
   * instances, so their values and bindings persist. The plain labels and the boxes from
   * createComboBox are new each time.
   */
  private void buildUi() {
    removeAll();
    setOpaque(false);
    setLayout(new BorderLayout());
    
    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(formLayoutSpec));
    builder.append(strings[20], fileChooser, 3);
    builder.appendSeparator();
    builder.append(strings[22], getProjectCombo(), getHiddenField());
    builder.appendSeparator();
    builder.append(strings[23], getFormatCombo(), getSelectionLabel());
    // The channel row appears only in trace mode, which matches the check in prepareModel that
    // rejects an empty remark.
    if(wizard.hasTraceMode())
      builder.append(strings[29], getChannelCombo(), new JLabel(""));
    builder.appendSeparator();
    builder.append(strings[27], new JLabel(loaderModel.getDugioFormat()), getPathLabel());
    builder.append(strings[19], new JLabel(wizard.getSelectedName()), getSizeLabel());
    builder.append(strings[18], new JLabel(wizard.getSecondLabel()), getDateLabel());
    builder.appendSeparator();
    
    // These three boxes are made for every project type, but they are placed and bound only in the
    // Survey3D branches.
    JComboBox sampleFormatBox = createComboBox(loaderModel.sampleFormatB);
    JComboBox sampleFormatCBox = createComboBox(loaderModel.sampleFormatC);
    JComboBox sampleFormatDBox = createComboBox(loaderModel.sampleFormatD);
    
    if(wizard.getProjectType() == ProjectType.Survey3D)
    {
      JLabel firstOutputLabel = ComponentFactory.createLabel(loaderModel.mainOutput);
      JLabel sizeOutputLabel = ComponentFactory.createLabel(loaderModel.sizeOutput);
      JLabel formatOutputLabel = ComponentFactory.createLabel(loaderModel.formatOutput);
      JLabel dimensionOutputLabel = ComponentFactory.createLabel(loaderModel.dimensionOutput);
      
      // Each compression value is bound to the enabled state of both its format box in the expert
      // group and its output label here.
      ComponentFactory.bindAllEnabled((ValueWrapper) loaderModel.compressedA, new JComponent[]{sampleFormatBox, sizeOutputLabel});      
      ComponentFactory.bindAllEnabled((ValueWrapper) loaderModel.compressedB, new JComponent[]{sampleFormatCBox, formatOutputLabel});      
      ComponentFactory.bindAllEnabled((ValueWrapper) loaderModel.compressedC, new JComponent[]{sampleFormatDBox, dimensionOutputLabel});      
      
      builder.append(strings[14], new JLabel(""), firstOutputLabel);
      builder.append(strings[15], createCheckBox(loaderModel.compressedA), sizeOutputLabel);
      builder.append(strings[13], createCheckBox(loaderModel.compressedB), formatOutputLabel);
      builder.append(strings[28], createCheckBox(loaderModel.compressedC), dimensionOutputLabel);
    }
    
    JPanel panel = builder.getPanel();  
    panel.setOpaque(false);
    // The first group holds the standard settings, while the expert group built below starts
    // collapsed.
    JTaskPaneGroup normalGroup = TaskPanes.taskPaneGroup(strings[30], new JComponent[]{panel});
    normalGroup.getContentPane().setBackground( Color.white);
    
    DefaultFormBuilder builder2 = new DefaultFormBuilder(new FormLayout(formLayoutSpec));
    // Rows in the expert group pass an empty label, so each row's text comes from the trailing
    // JLabel.
    builder2.append("", createComboBox(loaderModel.sampleFormat), new JLabel(strings[16]));
    if(wizard.getProjectType() == ProjectType.Survey3D) {
      builder2.append("", sampleFormatBox, new JLabel(strings[25]));      
      builder2.append("", sampleFormatCBox, new JLabel(strings[31]));      
      builder2.append("", sampleFormatDBox, new JLabel(strings[21]));
    }
    builder2.append("", getMemorySpinnerField(), new JLabel(strings[24]));
    if(wizard.getProjectType() == ProjectType.Survey3D)
    {
      builder2.append("", getSampleXField(), new JLabel(strings[26]));
      builder2.append("", getSampleYField(), new JLabel(strings[17]));
      if(LoaderFlags.testMode)
        builder2.append("", getSampleYField(), new JLabel(strings[32]));
    }
    else
    {
      // Non-3D projects get only the height field, under a different label, and no width field.
      builder2.append("", getSampleYField(), new JLabel(strings[32]));
    }
    
    JPanel panel2 = builder2.getPanel();  
    panel2.setOpaque(false);
    JTaskPaneGroup expertGroup = TaskPanes.taskPaneGroup(strings[33], new JComponent[]{panel2});
    expertGroup.setExpanded(false);
    expertGroup.getContentPane().setBackground( Color.white);
    // Swing needs revalidate and repaint after removeAll and add on a visible container before the
    // new layout appears.
    add(TaskPanes.scrolledTaskPane(false, false, new JTaskPaneGroup[]{normalGroup, expertGroup }));
    revalidate();
    repaint();
  }
  
  /**
   * The box is made transparent so the white task pane background shows through.
   */
  private JCheckBox createCheckBox(ObservableValue v) {
    JCheckBox box = com.valrinix.util.ComponentFactory.createCheckBox("", v);
    box.setOpaque(false);
    return box;
  }

  /**
   * Each label getter creates its label on the first call and returns the same instance
   * afterwards, so buildUi places one object across rebuilds.
   */
  private synchronized JLabel getPathLabel()
  {
    if(pathLabel == null)
      pathLabel = new JLabel();
    
    return pathLabel;
  }

  private synchronized JLabel getSizeLabel()
  {
    if(sizeLabel == null)
      sizeLabel = new JLabel();
    
    return sizeLabel;
  }

  private synchronized JLabel getDateLabel()
  {
    if(dateLabel == null)
      dateLabel = new JLabel();
    
    return dateLabel;
  }

  /**
   * The text is left empty here and set later by updateSelection.
   */
  private synchronized JLabel getSelectionLabel()
  {
    if(selectionLabel == null)
      selectionLabel = new JLabel();
    
    return selectionLabel;
  }

  private synchronized JComboBox getChannelCombo()
  {
    if(channelCombo == null) {
      // The combo is bound to remark, which prepareModel checks in trace mode and estimateMemory
      // looks up as a sample name.
      channelCombo = ComponentFactory.createBoundComboBox(loaderModel.remark, wizard.canExport);
    }
      
    return channelCombo;
  }

  private synchronized JComboBox getProjectCombo()
  {
    if(projectCombo == null) {
      projectCombo = ComponentFactory.createEditableComboBox(loaderModel.projectName, wizard.isValid, true);
      // The listener is added only when the combo is first created, so rebuilds never attach it
      // twice.
      projectCombo.addActionListener(new VisibilityToggleListener(this));
    }
      
    return projectCombo;
  }
  
  private synchronized JTextField getHiddenField()
  {
    if(hiddenField == null) {      
      hiddenField = ComponentFactory.createFormattedTextField(loaderModel.dataLabel);
      hiddenField.setVisible(false);
    }
      
    return hiddenField;
  }

  private synchronized JComboBox getFormatCombo()
  {
    if(formatCombo == null) {      
      // Its value, projection, is the sample name that estimateMemory resolves into a region.
      formatCombo = ComponentFactory.createBoundComboBox(loaderModel.projection, wizard.canProceed);
    }
      
    return formatCombo;
  }

  /**
   * The label shows the item's axis ranges as text and its key as the tooltip.
   */
  void updateSelection(NamedItem item)
  {
    JLabel label = getSelectionLabel();
    label.setText(describeRange(item));
    label.setToolTipText(item.getKey());
  }

  private String describeRange(NamedItem item)
  {
    // With assertions disabled, a non-SampleRegion item fails on the cast below with
    // ClassCastException.
    assert item instanceof SampleRegion : strings[42];
    SampleRegion region = (SampleRegion) item;
    StringBuilder builder = new StringBuilder();
    // The Formatter appends into builder, so the builder's text is the formatted result of the two
    // axis ranges.
    new Formatter(builder).format(strings[43], region.getXRange(), region.getYRange());
    return builder.toString();
  }

  private synchronized NumericTextField getMemorySpinnerField()
  {
    if(memorySpinner == null) {
      // The field accepts 0 to 40000 and starts at defaultLimit.
      memorySpinner = NumericTextField.createRangeIntField(0, 40000, true);
      memorySpinner.setValue(defaultLimit);
    }
      
    return memorySpinner;
  }

  private synchronized JTextField getSampleXField()
  {
    if(sampleXField == null) {
      // Input here is limited to 1 through defaultLimit, and the lower bound of 1 keeps the
      // ceilDiv divisor in estimateMemory positive for values typed in this field.
      sampleXField = com.valrinix.util.ComponentFactory.createIntField(loaderModel.tileWidth, 1, defaultLimit, true);
    }
      
    return sampleXField;
  }
  
  private synchronized JTextField getSampleYField()
  {
    if(sampleYField == null) {
      sampleYField = com.valrinix.util.ComponentFactory.createIntField(loaderModel.tileHeight, 1, defaultLimit, true);
    }
      
    return sampleYField;
  }

  /**
   * A new box is made on each call, bound to v, and it always offers every LoadSettings value.
   */
  private JComboBox createComboBox(ObservableValue v) {
    return ComponentFactory.createArrayComboBox(v, LoadSettings.values());
  }
  
  /**
   * Survey3D projects get the one shared model covering all files. Other projects get one new
   * model per key of getFilesByKey, each holding that key's files and tagged with the key. For
   * example, keys A and B give two models in the map's iteration order, and an empty map gives an
   * empty array. A ValidationException from prepareModel propagates to the caller.
   */
  public SurveyExporter[] getLoaderModels() 
  {
    if(wizard.getProjectType() == ProjectType.Survey3D)
    {
      // prepareModel runs first, so a missing directory throws before any headers are set.
      prepareModel(loaderModel);
      loaderModel.setHeaders(new ArrayList<File>(wizard.getAllFiles()));
      return new SurveyExporter[]{loaderModel};
    }
    else
    {
      Map<String, Set<File>> filesByKey = wizard.getFilesByKey();
      SurveyExporter[] models = new SurveyExporter[filesByKey.size()];
      int index = 0;
      for(String label: filesByKey.keySet())
      {
        // Each model is created from loaderModel, then filled with its own files and tag.
        SurveyExporter newModel = new SurveyExporter(wizard, loaderModel);
        models[index++] = newModel;
        prepareModel(newModel);
        Set<File> files = filesByKey.get(label);
        newModel.setHeaders(new ArrayList<File>(files));
        newModel.setTag(label);
        
        if(LoaderFlags.testMode)
          break;
      }
      
      return models;
    }  
  }

  /**
   * The chosen directory and memory limit are written into the model. It throws
   * ValidationException when no file is chosen or, in trace mode, when the model's remark is
   * empty.
   */
  private void prepareModel(SurveyExporter newModel)
  {
    File dir = fileChooser.getSelectedFile();
    if (dir == null)
      throw new ValidationException(strings[36]);
    newModel.setOutputDir(dir);
    newModel.cacheSize.setValue(Integer.valueOf(getMemorySpinnerField().getInt()));

    if (wizard.hasTraceMode() && newModel.remark.isEmpty())
      throw new ValidationException(strings[35]+wizard.getTraceMode()+strings[34]);
  }
  
  /**
   * This is ceiling division for positive operands. For example, ceilDiv(10, 4) is (10 + 3) / 4 =
   * 3, while an exact multiple stays exact: ceilDiv(8, 4) is 11 / 4 = 2.
   */
  private static long ceilDiv(long numerator, long denominator) {
    return (numerator + denominator - 1L) / denominator; 
  }
  
  // Estimated memory in bytes for the selected region and tile size
  private long estimateMemory() {
    // It returns 0 when the projection name does not resolve to a SampleRegion, and
    // confirmMemoryUsage then accepts any limit.
    GeoReference project = wizard.getProject();
    NamedItem sample = project.getSample((String) loaderModel.projection.getValue());
    if(sample instanceof SampleRegion)
    {
      SampleRegion region = (SampleRegion) sample;
      LinearAxis xAxis = region.getXRange();
      LinearAxis yAxis = region.getYRange();
      
      // The group count defaults to 1. A DuplicableItem selected through remark multiplies the
      // estimate by its alternate sample count.
      int nSampleGroups = 1;
      NamedItem group = project.getSample((String) loaderModel.remark.getValue());
      if(group instanceof DuplicableItem)
      {
        nSampleGroups = ((DuplicableItem) group).getAltSample().size();
      }
      
      int sampleXAmount = (Integer) loaderModel.tileWidth.getValue();
      int sampleYAmount = (Integer) loaderModel.tileHeight.getValue();
      // Tile counts along each axis round up, so 1000 samples with a tile width of 64 gives
      // ceilDiv(1000, 64) = 16.
      long existingInline = ceilDiv(xAxis.size(), sampleXAmount);
      long existingXLine= ceilDiv(yAxis.size(), sampleYAmount);
      int bits = Float.SIZE;
      int nBlockMet = 240;
      int nBlockStr = 72;
      // The mask is 4 bytes plus one bit per tile sample, rounded up to whole bytes. A 64 by 64
      // tile has 4096 samples, giving 4 + 512 = 516.
      long maskSize = 4L + ceilDiv(sampleXAmount*sampleYAmount, Byte.SIZE);
      // Each size rounds up to a multiple of 4. For a 64 by 64 tile, the base is 4096 * 240 + 516
      // = 983556 and the strata size is 4096 * 72 + 516 = 295428, and both are already multiples
      // of 4.
      long baseMemRequirement = ceilDiv(sampleXAmount*sampleYAmount*nBlockMet + maskSize, 4L) * 4L;
      long strataMemRequirement = ceilDiv(sampleXAmount*sampleYAmount*nBlockStr + maskSize, 4L) * 4L;
      
      // One strata block is added for every started 32 of extraState, since Float.SIZE is 32. For
      // example, an extraState of 40 adds ceilDiv(40, 32) = 2 strata blocks.
      long block = baseMemRequirement + ceilDiv(((Integer) wizard.extraState.getValue()).intValue(), bits) * strataMemRequirement;
      // Only the larger tile count is used, not the product of the two. Counts of 16 and 10 give
      // 16 * block * nSampleGroups.
      return Math.max(existingInline, existingXLine)*block*nSampleGroups;  
    }
    return 0;
  }
  
  public boolean confirmMemoryUsage() {
    if(wizard.getProjectType() != ProjectType.Survey3D)
      return true;
    // Bytes round up to whole 1048576-byte megabytes, so any nonzero estimate below that counts as
    // 1.
    long megabytes = ceilDiv(estimateMemory(), 1048576L);
    
    System.out.println(strings[2]+megabytes+strings[5]);
    // If the estimate is within the memory field's limit, the check passes without asking the
    // user.
    if(megabytes <= getMemorySpinnerField().getInt())
      return true;

    int tileHeight = (Integer) loaderModel.tileHeight.getValue();
    int choice = ErrorDialogs.askYesNoCancel(this,
      strings[12] + 2 * tileHeight + strings[1] + strings[10] + strings[11] + strings[8] + strings[9] + megabytes
        + strings[0] + strings[3] + strings[4] + strings[7] + strings[6]);

    // Choice 2 stops with false and choice 0 raises the memory field to the estimate. Any other
    // value continues with the limit unchanged.
    if(2 == choice)
      return false;

    if(0 == choice)
      getMemorySpinnerField().setText(Long.valueOf(megabytes).toString());
    
    return true;
  }

  /**
   * Problems are added to warnings instead of thrown: a missing project name, an existing output
   * directory on the first model, or the message of any exception. Building the models here also
   * runs prepareModel, which writes the directory and cache size into them.
   */
  public void collectErrors(List warnings)
  {
    try
    {
      if(loaderModel.projectName.getValue() == null)
        warnings.add(Message.error(strings[41]));

      SurveyExporter[] seModels = getLoaderModels();
      if(seModels[0].getOutputDir().exists())
        warnings.add(Message.errorFormatted(strings[40], new Object[]{seModels[0].getOutputDir().getAbsolutePath()}));

    } catch (Exception e)
    {
      ExceptionHandler.logError(e);
      warnings.add(Message.errorFormatted(strings[39], new Object[]{e.getMessage()}));
    }
  }

  /**
   * These static accessors give same-package classes the shared model, and getLoaderModel returns
   * the same field.
   */
  static SurveyExporter loaderModelOf(DataLoadPanel panel)
  {
    return panel.loaderModel;
  }

  static JTextField hiddenFieldOf(DataLoadPanel panel)
  {
    return panel.hiddenField;
  }

  /**
   * Label and message texts are indexed by number and filled once in the static block.
   */
  private static String[] strings = new String[44];
  static
  {
    formLayoutSpec = decodeString(toXorChars(""));
    strings[0] = decodeString(toXorChars(""));
    strings[1] = decodeString(toXorChars(""));
    strings[2] = decodeString(toXorChars(""));
    strings[3] = decodeString(toXorChars(""));
    strings[4] = decodeString(toXorChars(""));
    strings[5] = decodeString(toXorChars(""));
    strings[6] = decodeString(toXorChars(""));
    strings[7] = decodeString(toXorChars(""));
    strings[8] = decodeString(toXorChars(""));
    strings[9] = decodeString(toXorChars(""));
    strings[10] = decodeString(toXorChars(""));
    strings[11] = decodeString(toXorChars(""));
    strings[12] = decodeString(toXorChars(""));
    strings[13] = decodeString(toXorChars(""));
    strings[14] = decodeString(toXorChars(""));
    strings[15] = decodeString(toXorChars(""));
    strings[16] = decodeString(toXorChars(""));
    strings[17] = decodeString(toXorChars(""));
    strings[18] = decodeString(toXorChars(""));
    strings[19] = decodeString(toXorChars(""));
    strings[20] = decodeString(toXorChars(""));
    strings[21] = decodeString(toXorChars(""));
    strings[22] = decodeString(toXorChars(""));
    strings[23] = decodeString(toXorChars(""));
    strings[24] = decodeString(toXorChars(""));
    strings[25] = decodeString(toXorChars(""));
    strings[26] = decodeString(toXorChars(""));
    strings[27] = decodeString(toXorChars(""));
    strings[28] = decodeString(toXorChars(""));
    strings[29] = decodeString(toXorChars(""));
    strings[30] = decodeString(toXorChars(""));
    strings[31] = decodeString(toXorChars(""));
    strings[32] = decodeString(toXorChars(""));
    strings[33] = decodeString(toXorChars(""));
    strings[34] = decodeString(toXorChars(""));
    strings[35] = decodeString(toXorChars(""));
    strings[36] = decodeString(toXorChars(""));
    strings[37] = decodeString(toXorChars(""));
    strings[38] = decodeString(toXorChars(""));
    strings[39] = decodeString(toXorChars(""));
    strings[40] = decodeString(toXorChars(""));
    strings[41] = decodeString(toXorChars(""));
    strings[42] = decodeString(toXorChars(""));
    strings[43] = decodeString(toXorChars(""));
  }

  /**
   * Only one-character inputs get this extra XOR with '^'; decodeString then XORs every character
   * again.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length == 1)
      chars[0] ^= '^';
    return chars;
  }

  // XOR-decodes the characters in place with a repeating five-key pattern
  private static String decodeString(char[] array) {
    for(int i = 0, n = array.length; i < n; i++) {
      char key;
      switch(i % 5) {
        case 0: key = '-'; break;
        case 1: key = 29; break;
        case 2: key = 'e'; break;
        case 3: key = 'O'; break;
        default: key = '^';
      }
      array[i] ^= key;
    }
    // intern returns the pooled instance, so equal results share a single String object.
    return new String(array).intern();
  }

  static SurveyExporter getLoaderModel(DataLoadPanel panel) {
    return panel.loaderModel;
  }

  static JTextField getHiddenFieldOf(DataLoadPanel panel) {
    return panel.hiddenField;
  }
}
