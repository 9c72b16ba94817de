/*
 * Builds a Swing form that maps loaded survey data sets, project lines and a stored survey
 * definition onto one survey definition, then checks it and writes it to a chosen file.
 * rebuildForm reads the model's selected project and secondary definition file. It classifies each
 * data set against its same-named project line with analyze, and fills task-pane groups whose
 * panels are kept in entryPanels and groupPanels. save clears earlier errors, checks the target
 * file, assembles a SurveyDefinition from those panels, builds and serializes a Survey2D, and
 * writes the bytes through writeIfChanged. Failures are routed back by name to the matching rows
 * in reportErrors. rebuildForm must have run before save or reset, because both use the
 * taskPaneController that it creates.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.project.Clip;
import com.valrinix.earth.project.ErrorList;
import com.valrinix.earth.project.IndexedCoordinate;
import com.valrinix.earth.project.LocationGroup;
import com.valrinix.earth.project.NamedFailure;
import com.valrinix.earth.project.ProjectFlags;
import com.valrinix.earth.project.ProjectLoader;
import com.valrinix.earth.project.ProjectParser;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.project.Survey2D;
import com.valrinix.earth.project.SurveyDefinition;
import com.valrinix.earth.project.SurveyFiles;
import com.valrinix.earth.project.SurveyProperties;
import com.valrinix.earth.project.Track;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.survey.dataLoader.wizard.DataLoader3DWizard;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.ClusterNode;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.swing.SwingForms;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;
import com.valrinix.util.ui.TaskPanes;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form panel whose content is replaced on each rebuildForm, and whose field and row values are
 * read back on save.
 */
public class SurveyMappingPanel extends JPanel
{
  /**
   * Shared wizard model: rebuildForm reads the project, files, data sets and trace mode from it,
   * and save stores the written file and the built project back into it.
   */
  private final DataLoaderModel model;

  /**
   * Chooser for the output survey file, restricted to DataLoader3DWizard.dataType. It is final, so
   * the same instance and its listeners survive each rebuild.
   */
  private final FileChooserPanel fileChooser = new FileChooserPanel(strings[18], strings[19], 1, new FileNameFilter[]{DataLoader3DWizard.dataType});

  private final JTextField nameField = new JTextField();
  private final JTextField descriptionField = new JTextField();

  /**
   * Selection panels keyed by data set or line name; as a TreeMap it yields them in name order,
   * and a repeated name replaces the earlier panel.
   */
  private final Map entryPanels = new TreeMap();
  /**
   * Holds the entry lists of the current form; while it is non-empty rebuildForm returns at once,
   * so clearGroups must be called to force a rebuild.
   */
  private final List groupPanels = new ArrayList();
  /**
   * Created by createTaskPane during rebuildForm and null before that; it carries the error
   * counter that reset zeroes and reportErrors increments.
   */
  private MessageIndicatorPanel taskPaneController;

  public SurveyMappingPanel(DataLoaderModel model)
  {
    this.model = model;
  }

  // Compares the data set's points with the survey line's points; coords receives the merged coordinates.
  public static AnalysisMode analyze(Survey2DLine line,SurveyDataSet fullDataSet, List coords)
  {
    // Interpolated slack above maxGap between the two point sets makes them incompatible.
    boolean testing = LoaderFrame.testMode;
    double maxGap = 10;

    List dataNodes = new ArrayList();
    for (Iterator iterator = fullDataSet.getPoints().iterator(); iterator.hasNext(); )
    {
      IndexedCoordinate coord = (IndexedCoordinate) iterator.next();
      dataNodes.add(new ClusterNode(new Vector2D(new double[] {coord.easting, coord.northing}), coord.index));
      if (testing) break;
    }

    // With no data points the result depends only on whether a line exists, and coords stays
    // empty.
    if (dataNodes.isEmpty())
    {
      if (line == null)
        return AnalysisMode.ANALY_NONE;
      else
        return AnalysisMode.ANALY_SURVEY_ONLY;
    }

    // With data but no line, or a line with no points, coords is left unfilled and the data set
    // stands alone.
    if (line == null)
      return AnalysisMode.ANALY_ONLY;

    List surveyNodes = new ArrayList();
    for (Iterator iterator = line.getIndexedPoints().iterator(); iterator.hasNext(); )
    {
      IndexedCoordinate coord = (IndexedCoordinate) iterator.next();
      surveyNodes.add(new ClusterNode(new Vector2D(new double[] {coord.easting, coord.northing}), coord.index));
      if (testing) break;
    }

    if (surveyNodes.isEmpty())
      return AnalysisMode.ANALY_ONLY;

    // Each set is indexed so the other set's points can be tested for range and interpolated
    // against it.
    PointIndex dataIndex = new PointIndex(dataNodes, true);
    PointIndex surveyIndex = new PointIndex(surveyNodes, true);

    // Data points outside the survey's range are added as extensions, while points inside it must
    // lie within maxGap of the survey, or coords is emptied and the result is incompatible.
    for (Iterator iterator = dataNodes.iterator(); iterator.hasNext(); )
    {
      ClusterNode dataNode = (ClusterNode) iterator.next();
      if (surveyIndex.inRange(dataNode))
      {
        double slack = surveyIndex.interpolateAt(dataNode);
        if (slack > maxGap)
        {
          coords.clear();
          return AnalysisMode.ANALY_INCOMPATIBLE;
        }
      }
      else
      {
        coords.add(new IndexedCoordinate(dataNode));
      }
      if (testing) break;
    }

    // Every survey point is added, and each one inside the data's range is checked against the
    // data the same way.
    for (Iterator iterator = surveyNodes.iterator(); iterator.hasNext(); )
    {
      ClusterNode node = (ClusterNode) iterator.next();
      coords.add(new IndexedCoordinate(node));
      if (dataIndex.inRange(node))
      {
        double slack = dataIndex.interpolateAt(node);
        if (slack > maxGap)
        {
          coords.clear();
          return AnalysisMode.ANALY_INCOMPATIBLE;
        }
      }
      if (testing) break;
    }

    // The sizes are equal only when no data point fell outside the survey's range; for example, 3
    // extra data points plus 10 survey points give 13 coords, which means the data extends the
    // survey.
    if (coords.size() == surveyNodes.size())
      return AnalysisMode.ANALY_MATCHES_SURVEY;
    else
      return AnalysisMode.ANALY_EXTENDS_SURVEY;
  }

  /**
   * Replaces taskPaneController with a fresh indicator on every rebuild, so error counts from an
   * earlier form are not carried over.
   */
  private JPanel createTaskPane()
  {
    taskPaneController = new MessageIndicatorPanel();
    JPanel taskPane = taskPaneController.getPanel();
    taskPane.setOpaque(false);
    return taskPane;
  }

  /**
   * Only empties groupPanels, which lets the next rebuildForm call build the form again.
   */
  public void clearGroups()
  {
    groupPanels.clear();
  }

  /**
   * Rebuilds every group from the model, then swaps them into this panel; it does nothing while
   * groups from an earlier build remain.
   */
  public void rebuildForm()
  {
    boolean testing = LoaderFrame.testMode;

    if (!groupPanels.isEmpty())
      return;

    // Drops the selection panels of the previous build, so save sees only the rows shown now.
    entryPanels.clear();

    Survey2D project = (Survey2D) model.getSelectedProjectDefinition();
    if (project != null)
    {
      nameField.setText(project.getTitle());
      descriptionField.setText(project.getDescription());
    }

    List groups = new ArrayList();

    File file = model.getSecondaryFile();

    SurveyDefinition surveyDefinition = null;
    // Any parse failure, including the call made for a three-dimensional definition, is printed
    // and leaves surveyDefinition null, so the form is built without stored properties or clips.
    try
    {
      if (file != null)
      {
        ProjectParser parser = new ProjectParser();
        parser.parse(file.getAbsolutePath(), new FileReader(file));
        if (parser.isThreeD())
          ProjectParser.failWith(strings[14], new Object[]{file});
        surveyDefinition = parser.model;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      surveyDefinition = null;
    }

    // The preferred directory comes from the configured surveys folder only when a config exists.
    if (model.config != null)
      fileChooser.savePreferredDirectoryFile(model.config.getFolder(SurveyConstants.surveys));
    fileChooser.setSelectedFile(model.getSelectedFile());
    {
      DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[12], strings[13]));
      builder.append(createTaskPane(), 3);
      builder.append(strings[15], fileChooser);
      builder.append(strings[16], nameField);
      builder.append(SwingForms.createLabel(strings[10]), descriptionField);
      JTaskPaneGroup group = TaskPanes.taskPaneGroup(strings[8], new JComponent[]{builder.getPanel()});
      group.setSpecial(true);
      groups.add(group);
    }
    fileChooser.addFileListener(new FileSelectionListener2(this));

    // Distinct sample steps of the data sets; a data set without an axis spec counts as step 1.
    Set sampleRates = new HashSet();
    // A copy is used so removing matched lines leaves the project untouched; the lines still in it
    // after the data-set loop have no data set.
    Map projectLines = project == null ? Collections.EMPTY_MAP : new HashMap(project.getLinesByName());
    Set tracksOut = new HashSet();
    List trackList;
    {
      DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[5], strings[13]));

      trackList = model.getFileListData();
      if (trackList != null)
      {
        for (Iterator iterator = trackList.iterator(); iterator.hasNext(); )
        {
          SurveyDataSet dataSet = (SurveyDataSet) iterator.next();

          // Removing the line both pairs it with the data set and keeps the leftover-line loop
          // from showing it again.
          Survey2DLine matchingLine = (Survey2DLine) projectLines.remove(dataSet.getName());

          List coords = new ArrayList();
          AnalysisMode mode = analyze(matchingLine, dataSet, coords);

          DataSelectionPanel selectionPanel = new DataSelectionPanel(this, dataSet, matchingLine, coords, mode);

          entryPanels.put(dataSet.getName(), selectionPanel);
          tracksOut.add(dataSet.getName());

          JTaskPaneGroup group = TaskPanes.taskPaneGroup(dataSet.getName(), new JComponent[]{selectionPanel});
          builder.append(group);

          LinearAxis CoordsAxis = dataSet.classStats.toSpec();
          sampleRates.add(CoordsAxis == null ? 1 : CoordsAxis.getStep2());
          if (testing) break;
        }
      }

      // Project lines without a data set get a line-only panel.
      for (Iterator iterator = projectLines.keySet().iterator(); iterator.hasNext(); )
      {
        String name = (String) iterator.next();
        Survey2DLine line = (Survey2DLine) projectLines.get(name);

        DataSelectionPanel selectionPanel = new DataSelectionPanel(this, line);
        entryPanels.put(name, selectionPanel);
        tracksOut.add(name);

        JTaskPaneGroup group = TaskPanes.taskPaneGroup(name, new JComponent[]{selectionPanel});
        builder.append(group);
        if (testing) break;
      }

      // File keys not already shown as a data set or a line get a name-only panel; tracksOut keeps
      // names from being added twice.
      for (Iterator iterator = model.getFilesByKey().keySet().iterator(); iterator.hasNext(); )
      {
        String name = (String) iterator.next();
        if (tracksOut.contains(name))
          continue;

        DataSelectionPanel selectionPanel = new DataSelectionPanel(this, name);
        entryPanels.put(name, selectionPanel);
        tracksOut.add(name);

        JTaskPaneGroup group = TaskPanes.taskPaneGroup(name, new JComponent[]{selectionPanel});
        builder.append(group);
        if (testing) break;
      }

      Object defaultGroup = null;
      groups.add(TaskPanes.taskPaneGroup(strings[3], new JComponent[]{builder.getPanel()}));
    }

    // Property rows are listed in groupPanels, so save reads them even though they are not
    // composite or raster.
    EntryListPanel propGroup = new EntryListPanel(strings[9], false, false);
    groupPanels.add(propGroup);

    Map propLookup = new TreeMap();
    if (surveyDefinition != null)
    {
      // Stored properties become rows, and any sample rate equal to a property's crosslineStart is
      // removed, so no second spacing row is made for it.
      for (Iterator iterator = surveyDefinition.crosslineMap.values().iterator(); iterator.hasNext(); )
      {
        SurveyProperties property = (SurveyProperties) iterator.next();
        propLookup.put(property.name, property);

        EntryEditPanel row = new EntryEditPanel(property.name, property.description, false, false);
        row.descriptionField.setText(property.note);
        propGroup.addEntry(row);

        for (Iterator iterator2 = sampleRates.iterator(); iterator2.hasNext(); )
        {
          int rate = ((Integer) iterator2.next()).intValue();
          if (property.crosslineStart != rate)
            continue;

          iterator2.remove();
          if (testing) break;
        }
        if (testing) break;
      }
    }

    // Each rate that is still uncovered gets a new spacing row; when its name is taken, a numeric
    // suffix starting at 2 is added, so if both the base name and base name + 2 exist, the row
    // gets base name + 3.
    for (Iterator iterator = sampleRates.iterator(); iterator.hasNext(); )
    {
      Integer rate = (Integer) iterator.next();

      String propName = strings[6] +rate;
      if (propLookup.containsKey(propName))
      {
        int counter = 2;
        while (propLookup.containsKey(propName + ""+ counter))
        {
          counter++;
          if (testing) break;
        }
        propName += ""+ counter;
      }

      SurveyProperties spacing = new SurveyProperties();
      spacing.name = propName;
      spacing.note = "";
      spacing.description = strings[17] +rate+ "";

      EntryEditPanel row = new EntryEditPanel(propName, spacing.description, false, false);

      propLookup.put(spacing.name, spacing);
      propGroup.addEntry(row);
      if (testing) break;
    }

    groups.add(propGroup.getGroup());

    EntryListPanel materialGroup = new EntryListPanel(strings[4], false, true);
    groupPanels.add(materialGroup);

    // The material list is always in groupPanels, but it is shown only when the project cache has
    // entries.
    if ((project != null) && (project.getCache().size() > 0))
    {
      for (Iterator iterator = project.getCache().keySet().iterator(); iterator.hasNext(); )
      {
        String name = (String) iterator.next();
        materialGroup.addEntry(new EntryEditPanel(name, (List) project.getCache().get(name)));
        if (testing) break;
      }
      groups.add(materialGroup.getGroup());
    }

    Map clipLookup = new TreeMap();
    EntryListPanel compGroup = new EntryListPanel(strings[7], true, false);
    EntryListPanel otherGroup = new EntryListPanel(strings[11], true, false);
    groupPanels.add(compGroup);
    groupPanels.add(otherGroup);

    if (surveyDefinition != null)
    {
      // Stored clips whose label matches the trace-mode query go to compGroup, and the rest go to
      // otherGroup.
      for (Iterator iterator = surveyDefinition.lineMap.values().iterator(); iterator.hasNext(); )
      {
        Clip compParams = (Clip) iterator.next();
        clipLookup.put(compParams.name, compParams);

        EntryEditPanel row = new EntryEditPanel(compParams.name, compParams.label, true, false);
        row.descriptionField.setText(compParams.description);

        if (model.getTraceMode().matchesQuery(compParams.label))
        {
          compGroup.addEntry(row);
          if (!testing) continue;
        }
        otherGroup.addEntry(row);
        if (testing) break;
      }
    }

    // With a trace mode, each data set proposes a clip from its group axis: lowerBound is the axis
    // length, upperBound its count and scale its step, and the label joins the dimension code with
    // those three values.
    if ((trackList != null) && model.hasTraceMode())
    {
      for (Iterator iterator = trackList.iterator(); iterator.hasNext(); )
      {
        SurveyDataSet input = (SurveyDataSet) iterator.next();

        LinearAxis axis = input.groupStats.toSpec();

        Clip compParams = new Clip();
        compParams.name = model.getTraceMode().getDimension().getName();
        compParams.description = "";
        compParams.lowerBound = axis.getLength();
        compParams.upperBound = axis.getCount();
        compParams.scale = axis.getStep2();
        compParams.label = model.getTraceMode().getDimension().getCode() + "" + axis.getLength() + "" +
                           axis.getCount() + "" + axis.getStep2() + "";

        // skip the new clip if an existing one already covers it
        boolean matching = false;
        for (Iterator iterator2 = clipLookup.values().iterator(); iterator2.hasNext(); )
        {
          Clip other = (Clip) iterator2.next();
          if (isCompatible(other, compParams))
          {
            matching = true;
            break;
          }
          if (testing) break;
        }

        // An uncovered clip gets a unique name with a suffix from 2 upward, for example a third
        // clip with the same base name. It is also added to clipLookup so that later data sets are
        // compared against it too.
        if (!matching)
        {
          String propName = compParams.name;
          if (clipLookup.containsKey(propName))
          {
            int counter = 2;
            while (clipLookup.containsKey(compParams.name + counter))
            {
              counter++;
              if (testing) break;
            }
            compParams.name += ""+ counter;
          }

          clipLookup.put(compParams.name, compParams);
          compGroup.addEntry(new EntryEditPanel(compParams.name, compParams.label, true, false));
          if (testing) break;
        }
      }
    }

    // compGroup is shown only in trace mode, and otherGroup only when it has rows, collapsed and
    // with adding disabled.
    if (model.hasTraceMode())
      groups.add(compGroup.getGroup());
    if (otherGroup.getEntryCount() > 0)
    {
      otherGroup.setAddEnabled(false);
      otherGroup.setExpanded(false);
      groups.add(otherGroup.getGroup());
    }

    // The old content is replaced wholesale, then the layout is redone and the panel repainted.
    removeAll();
    setLayout(new BorderLayout());
    add(TaskPanes.scrolledTaskPane(false, false, (JTaskPaneGroup[]) groups.toArray(new JTaskPaneGroup[0])));
    revalidate();
    repaint();
  }

  /**
   * True when the existing clip's range covers the new one and the new sample grid lies on the
   * existing grid. Example: existing 0..100 with scale 5 and new 10..50 with scale 10 gives 10%5=0
   * and (10-0)%5=0, so true; a new lower bound of 12 leaves 12%5=2, so false.
   */
  public static boolean isCompatible(Clip existingParams, Clip compParams)
  {
    if (existingParams.lowerBound > compParams.lowerBound)
      return false;
    if (existingParams.upperBound < compParams.upperBound)
      return false;
    if ((compParams.scale % existingParams.scale) != 0)
      return false;
    if (((compParams.lowerBound - existingParams.lowerBound) % existingParams.scale) != 0)
      return false;
    return true;
  }

  /**
   * Throws ValidationException at once when no file is chosen or the name is blank; a failure in a
   * single row is instead added to errors under that row's name, and assembly goes on.
   */
  private SurveyDefinition buildSurveyDefinition(ErrorList errors)
  {
    boolean testing = LoaderFrame.testMode;

    File file = fileChooser.getSelectedFile();
    String name = nameField.getText();
    String description = descriptionField.getText();

    if (file == null)
      throw new ValidationException(strings[2]);

    if ((name == null) || (name.trim().length() == 0))
      throw new ValidationException(strings[1]);

    SurveyDefinition project = new SurveyDefinition();
    project.title = name;
    project.description = description;

    // Each selection panel becomes a Track in inlineMap, keyed by the track's own name.
    for (Iterator iterator = entryPanels.values().iterator(); iterator.hasNext(); )
    {
      DataSelectionPanel selectionPanel = (DataSelectionPanel) iterator.next();
      try
      {
        Track trackState = selectionPanel.createProject();
        project.inlineMap.put(trackState.name, trackState);
      }
      catch (ValidationException2 e)
      {
        ErrorList.addError(errors, selectionPanel.getSourceName(), e);
      }
      catch (RuntimeException e)
      {
        ErrorList.addError(errors, selectionPanel.getSourceName(), e);
      }
      if (testing) break;
    }

    for (Iterator outter = groupPanels.iterator(); outter.hasNext(); )
    {
      EntryListPanel group = (EntryListPanel) outter.next();
      for (Iterator it = group.getEntries().iterator(); it.hasNext(); )
      {
        EntryEditPanel rowPanel = (EntryEditPanel) it.next();
        String key = rowPanel.getName();
        try
        {
          ProjectFlags params = null;
          // Composite rows build location groups, raster rows build clips and other rows build
          // properties; each is stored in the matching map under the row name.
          if (rowPanel.composite)
          {
            params = rowPanel.buildCompositeParams();
          }
          if (!rowPanel.composite || testing)
          {
            if (rowPanel.raster)
            {
              params = rowPanel.buildRasterParams();
              if (testing)
                params = rowPanel.buildProjectParams();
            }
            else
            {
              params = rowPanel.buildProjectParams();
            }
          }

          // A name already used in any of the four maps is reported as a duplicate, and that row
          // is skipped.
          if (project.inlineMap.containsKey(params.name) || project.crosslineMap.containsKey(params.name) ||
              project.lineMap.containsKey(params.name) || project.attributeMap.containsKey(params.name))
          {
            ErrorList.addError(errors, params.name, new ValidationException(strings[0] + params.name));
            if (!testing)
              continue;
          }

          if (rowPanel.composite)
          {
            project.attributeMap.put(key, (LocationGroup) params);
          }
          if (!rowPanel.composite || testing)
          {
            if (rowPanel.raster)
            {
              project.lineMap.put(key, (Clip) params);
              if (testing)
                project.crosslineMap.put(key, (SurveyProperties) params);
            }
            else
            {
              project.crosslineMap.put(key, (SurveyProperties) params);
            }
          }
        }
        catch (Exception e)
        {
          ErrorList.addError(errors, key, e);
        }
        if (testing) break;
      }
      if (testing) break;
    }

    return project;
  }

  /**
   * Clears the error text on every panel and zeroes the indicator; it needs taskPaneController, so
   * rebuildForm must have run first.
   */
  public void reset()
  {
    boolean testing = LoaderFrame.testMode;

    for (Iterator iterator = entryPanels.values().iterator(); iterator.hasNext(); )
    {
      DataSelectionPanel panel = (DataSelectionPanel) iterator.next();
      panel.setError("");
      if (testing) break;
    }

    for (Iterator outter = groupPanels.iterator(); outter.hasNext(); )
    {
      EntryListPanel panel = (EntryListPanel) outter.next();
      for (Iterator iterator = panel.getEntries().iterator(); iterator.hasNext(); )
      {
        EntryEditPanel rowPanel = (EntryEditPanel) iterator.next();
        rowPanel.setError("");
        if (testing)
          break;
      }
      if (testing)
        break;
    }

    taskPaneController.getErrorIndicator().setCount(0);
  }

  /**
   * Adds user-facing messages to the list and stops at the first failing stage: file check,
   * definition assembly, project build or serialization, or the write.
   */
  public void save(List messages)
  {
    reset();

    File file = fileChooser.getSelectedFile();
    if (file == null)
    {
      messages.add(Message.createWithLevel(MessageType.error, strings[25]));
      return;
    }
    // The file extension must equal the required survey extension before anything is built.
    if (!strings[27].equals(FileUtil.getExtension(file.getName())))
    {
      messages.add(Message.createWithLevel(MessageType.error, strings[24]));
      return;
    }

    ErrorList assemblyErrors = new ErrorList();

    try
    {
      // An existing file must load as a survey before it may be replaced; if it does not load,
      // save stops without writing.
      if (file.exists())
      {
        try
        {
          SurveyFiles.loadSurveyNamed(file, null).toString();
        }
        catch (Exception ex)
        {
          messages.add(Message.createWithLevel(MessageType.error, strings[26]));
          return;
        }
      }

      // A ValidationException for a missing file or name goes to the catch below and is reported
      // by its message.
      SurveyDefinition project = buildSurveyDefinition(assemblyErrors);
      if (!assemblyErrors.isEmpty())
      {
        reportErrors(messages, assemblyErrors);
        return;
      }

      Survey2D project2 = ProjectLoader.buildProject(project, assemblyErrors);

      byte[] bytes = SurveyFiles.serializeSurvey(project2, assemblyErrors);
      if (!assemblyErrors.isEmpty())
      {
        reportErrors(messages, assemblyErrors);
        return;
      }

      // The model is updated only when the bytes were written or already matched; if the user
      // declines the overwrite, an error message is added instead.
      if (writeIfChanged(this, file, bytes))
      {
        model.setFile(file);
        model.setSelectedFile(file);
        model.setProjectDefinition(project2);
        if (!LoaderFrame.testMode)
          return;
      }
      messages.add(Message.error(""));
    }
    catch (Exception e)
    {
      // Stack traces are printed only for unexpected exceptions or for validation errors that have
      // no message.
      if (!(e instanceof ValidationException) || (e.getMessage() == null))
        e.printStackTrace();
      messages.add(Message.error(e.getMessage()));
    }
  }

  /**
   * Converts the text with String.getBytes, which uses the platform default charset.
   */
  public static boolean writeIfChanged(Component component, File file, String text)
    throws IOException
  {
    return writeIfChanged(component, file, text.getBytes());
  }

  // Writes the bytes only if the file is new or its content differs and the user confirms the overwrite.
  public static boolean writeIfChanged(Component component, File file, byte[] newBytes)
    throws IOException
  {
    boolean testing = LoaderFrame.testMode;

    if (!file.exists())
    {
      writeBytes(file, newBytes);
      return true;
    }

    boolean changed = false;
    // Reads at most newBytes.length bytes; a shorter read means the file is shorter, and one
    // further byte means it is longer. For example, 100 new bytes against a 120-byte file counts
    // as changed.
    InputStream is = new BufferedInputStream(new FileInputStream(file));
    byte[] existingBytes = new byte[newBytes.length];
    try
    {
      if (is.read(existingBytes) < newBytes.length)
        changed = true;
      if (!changed && (is.read() != -1))
        changed = true;
    }
    finally
    {
      is.close();
    }

    // When the lengths match, the file counts as changed at the first differing byte.
    if (!changed)
    {
      for (int i = 0; i < newBytes.length; i++)
      {
        if (newBytes[i] != existingBytes[i])
        {
          changed = true;
          break;
        }
        if (testing) break;
      }
    }

    // An unchanged file returns true without writing; a declined overwrite returns false and
    // leaves the file as it was.
    if (changed)
    {
      if (!ErrorDialogs.confirmYesNo(component, strings[22] + file + strings[23]))
        return false;
      else
        writeBytes(file, newBytes);
    }

    return true;
  }

  /**
   * Creates or overwrites the file with exactly these bytes.
   */
  public static void writeBytes(File file, byte[] newBytes)
    throws IOException
  {
    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
    os.write(newBytes);
    os.close();
  }

  /**
   * Matches each failure by name to its selection panel and to every entry row with that name,
   * marks them, and adds one message per failure. The counter increases only when a panel had no
   * error before, so after reset it equals the number of marked panels.
   */
  private void reportErrors(List messages, ErrorList assemblyErrors)
  {
    boolean testing = LoaderFrame.testMode;

    for (Iterator iterator = assemblyErrors.iterator(); iterator.hasNext(); )
    {
      NamedFailure failure = (NamedFailure) iterator.next();
      String name = failure.getName();

      DataSelectionPanel panel = (DataSelectionPanel) entryPanels.get(name);
      if (panel != null)
      {
        if (!panel.hasError())
          taskPaneController.getErrorIndicator().increment();
        panel.setError(failure.getCauseMessage());
      }
      failure.getCause().printStackTrace();
      messages.add(Message.error(strings[20] + failure.getName() +strings[21] + failure.getCause().getMessage()));

      for (Iterator outter = groupPanels.iterator(); outter.hasNext(); )
      {
        EntryListPanel entryList = (EntryListPanel) outter.next();

        for (Iterator iterator2 = entryList.getEntries().iterator(); iterator2.hasNext(); )
        {
          EntryEditPanel rowPanel = ((EntryEditPanel) iterator2.next());

          if (rowPanel.getName().equals(name))
          {
            if (!rowPanel.hasError())
              taskPaneController.getErrorIndicator().increment();
            rowPanel.setError(failure.getCauseMessage());
          }
          if (testing)
            break;
        }
        if (testing)
          break;
      }
      if (testing)
        break;
    }
  }

  /**
   * Package-level static accessors that let other classes in this package reach the panel's fields
   * and model.
   */
  static JTextField getNameField(SurveyMappingPanel panel)
  {
    return panel.nameField;
  }

  static DataLoaderModel getModel(SurveyMappingPanel panel)
  {
    return panel.model;
  }

  static JTextField getDescriptionField(SurveyMappingPanel panel)
  {
    return panel.descriptionField;
  }

  static MessageIndicatorPanel getTaskPaneController(SurveyMappingPanel panel)
  {
    return panel.taskPaneController;
  }
    /**
     * Message texts and form layout specs, used by index; for example, 12, 13 and 5 are FormLayout
     * column and row specs. The array is built once when the class loads.
     */
    private static String[] strings =  {decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars("")),
                                     decode(toChars(""))
                                   };
    /**
     * A one-character input has its character XORed with 14 before decoding; longer inputs pass
     * through unchanged.
     */
    private static char[] toChars(String str)
    {    char[] cs = str.toCharArray();
         if (cs.length ==  1) cs[0] = (char)(cs[0] ^ 14);
         return cs;
    }
    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result.
     */
    private static String decode(char[] chars)
    { for (int i = 0, len = chars.length; i < len; i++) chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 19 : (i % 5 == 1 ? 98 : (i % 5 == 2 ? 127 : (i % 5 == 3 ? 47 : 14)))));
      return new String(chars).intern();
    }

  /**
   * Package-level access to the output file chooser.
   */
  static FileChooserPanel getFileSelector(SurveyMappingPanel panel) {
    return panel.fileChooser;
  }
}
