/*
 * Form panel that lets the user title a new track, set its extent and choose which points it
 * takes: the project's points, a passed-in selection, the survey data set's points, or rows held
 * in a preview table. The analysis mode decides the starting extent in updateExtent and which
 * choices initLayout offers. Mismatches are flagged through the warning and error labels and the
 * owner's task-pane indicators. refreshPreview loads the chosen points into the preview table, a
 * shared toggle listener watches the radio buttons, and createProject reads the form into a Track.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.project.IndexedCoordinate;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.project.Track;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.swing.SwingForms;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.AbstractNumericFormPanel;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.SampleEditPanel;
import com.valrinix.util.ui.TaskPanes;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * When loading linear data sets, select
 * which points of the survey to accept.
 */
/*default*/ class DataSelectionPanel extends JPanel {
  private final SurveyDataSet source;
  private final Survey2DLine project;
  /**
   * Selection list offered by selectionRadio; null for the project-only and name-only
   * constructors.
   */
  private final List items;

  private final AnalysisMode analysisMode;

  private final String sourceName;
  private final JTextField titleField = new JTextField();

  private final StatusLabel errorLabel =
      new StatusLabel(IconType.ERROR_EXCLAMATION);

  private final StatusLabel warningLabel =
      new StatusLabel(IconType.WARNING_EXCLAMATION);

  private final AbstractNumericFormPanel extentChooser =
      new SampleEditPanel();

  private final JRadioButton projectRadio =
      makeRadioButton(labels[3]);

  private final JRadioButton selectionRadio =
      makeRadioButton(labels[2]);

  private final JRadioButton surveyRadio =
      makeRadioButton(labels[1]);

  private final JRadioButton noneRadio =
      makeRadioButton(labels[0]);

  /**
   * The group keeps at most one choice selected, so the setSelected calls in initLayout replace
   * one another and getSelectedItems can test the buttons in order.
   */
  private final ButtonGroup radioGroup =
      ToolBarFactory.createGroup(
          new AbstractButton[]{
              projectRadio, selectionRadio, surveyRadio, noneRadio
          });

  private JTaskPaneGroup taskPane;

  private TableEditorPanel previewPanel;
  private FactoryHolder previewModel;
  /*default*/ final SurveyMappingPanel owner;

  private static String[] labels = {decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")),
  decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars(""))};

  private JRadioButton makeRadioButton(String title)
  {
    return new JRadioButton(title);
  }

  private DataSelectionPanel(SurveyMappingPanel owner, SurveyDataSet source, String name, Survey2DLine project, List items, AnalysisMode analysisMode)
  {
    this.owner = owner;
    this.source = source;
    sourceName = name;
    this.project = project;
    this.items = items;
    this.analysisMode = analysisMode;
    updateExtent();
    initLayout();
  }

  public DataSelectionPanel(SurveyMappingPanel owner, SurveyDataSet source, Survey2DLine project, List items, AnalysisMode analysisMode)
  {
    this(owner, source, source.getName(), project, items, analysisMode);
  }

  public DataSelectionPanel(SurveyMappingPanel owner, Survey2DLine project) {
    this(owner, null, project.getName(), project, null, AnalysisMode.ANALY_SURVEY_ONLY);
  }

  public DataSelectionPanel(SurveyMappingPanel owner, String name) {
    this(owner, null, name, null, null, AnalysisMode.ANALY_NONE);
  }

  /**
   * The mode's case number comes from AnalysisStatusIndex.indexMap, and outside test mode each
   * case leaves the resolve block by itself. A case number outside 1 to 6 reaches the default and
   * throws IllegalStateException.
   */
  private void updateExtent()
  {
    final boolean testMode = LoaderFrame.testMode;
    LinearAxis defaultRange;
    resolve:
    {
      switch (AnalysisStatusIndex.indexMap[this.analysisMode.ordinal()])
      {
      case 1:
        // Project only: the axis is built from the first extent's sequence.
        defaultRange = toSampleRegion(((Extent) this.project.getExtents().get(0)).getSequence());
        if (!testMode) {
          break resolve;
        }
      case 2:
      case 3:
      case 4:
        // Data set with project: the default axis takes the smaller getLength and the larger
        // getCount of the data set's axis and the project's axis, with step 1. No warning is
        // raised only when it equals the project's own axis.
        LinearAxis sourceRange = this.source.classStats.toSpec();
        DoubleRange rX = ((Extent) this.project.getExtents().get(0)).getSequence();
        LinearAxis projectRange = new LinearAxis(sourceRange.getProvider(), (int) rX.getStart(), (int) rX.getLastBound(), (int) rX.absStep());

        defaultRange = new LinearAxis(sourceRange.getProvider(), Math.min(sourceRange.getLength(), projectRange.getLength()), Math.max(sourceRange.getCount(), projectRange.getCount()), 1);

        boolean rangeOK = defaultRange.equals(projectRange);
        if (rangeOK)
          break resolve;
        // The indicator is bumped only when no warning is showing yet, so one panel counts at most
        // once.
        if (!hasWarning()) {
          SurveyMappingPanel.getTaskPaneController(this.owner).getWarningIndicator().increment();
        }
        setWarning(labels[16] + projectRange + labels[18] + defaultRange);

        if (!testMode) {
          break resolve;
        }
      case 5:
        // Data set only: the extent comes from its class statistics.
        defaultRange = this.source.classStats.toSpec();
        if (!testMode) {
          break resolve;
        }
      case 6:
        // No project or data set: an empty axis with no provider.
        defaultRange = new LinearAxis(null, 0, 0, 1);
        if (!testMode) {
          break resolve;
        }
      default:
        throw new IllegalStateException(labels[17] + this.analysisMode);
      }
    }
    // The chooser always receives step 1, whatever step the chosen axis had, and keeps its
    // provider, length and count.
    LinearAxis trackedRange = new LinearAxis(defaultRange.getProvider(), defaultRange.getLength(), defaultRange.getCount(), 1);

    this.extentChooser.setValue4(trackedRange);
  }

  /**
   * The values are cast to int, so fractions are dropped: a start of 10.7 becomes 10.
   */
  private LinearAxis toSampleRegion(DoubleRange rX) {
    return new LinearAxis(CurveProvider.defaultName, (int) rX.getStart(), (int) rX.getLastBound(), (int) rX.absStep());
  }

  private void initLayout()
  {
    final boolean testMode = LoaderFrame.testMode;

    // createPreviewComponent runs here and creates previewPanel, which refreshPreview needs
    // further down.
    this.taskPane = TaskPanes.taskPaneGroup(labels[5], new JComponent[]{createPreviewComponent()});

    this.taskPane.setVisible(false);
    this.taskPane.setSpecial(true);
    com.valrinix.util.ui.TaskPanes.setCollapsable(this.taskPane, false);

    // One listener is shared by the radios in the group; outside test mode all four receive it.
    VisibilityToggleListener2 toggleListener = new VisibilityToggleListener2(this);

    Enumeration e = this.radioGroup.getElements();
    while (e.hasMoreElements()) {
      ((AbstractButton) e.nextElement()).addItemListener(toggleListener);
      if (testMode) {
        break;
      }
    }
    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[6], labels[12]), this);
    builder.append(SwingForms.createLabel(labels[7]), this.titleField);
    builder.append(labels[15], this.extentChooser);

    builder.append(this.errorLabel, 3);
    builder.append(this.warningLabel, 3);

    this.errorLabel.getLabel().setForeground(Color.RED);
    // The dark amber keeps warnings distinct from the red error text.
    this.warningLabel.getLabel().setForeground(new Color(160, 120, 30));

    builder.appendSeparator(labels[8]);

    // Outside test mode each case adds its own choice only; the "none" choice is always added.
    switch (AnalysisStatusIndex.indexMap[this.analysisMode.ordinal()])
    {
    case 4:
      // Both the project choice and the selection choice are shown, and the selection starts
      // selected. Its label repeats the project label and adds the number of items beyond the
      // project's points, so 120 items and 100 project points give 20.
      this.projectRadio.setText(labels[13] + projectCount(this.project) + labels[11]);
      builder.append(this.projectRadio, 3);
      this.selectionRadio.setSelected(true);
      this.selectionRadio.setText(this.projectRadio.getText() + labels[10] + (collectionSize(this.items) - projectCount(this.project)) + labels[14]);

      builder.append(this.selectionRadio, 3);
      if (!testMode) {
        break;
      }
    case 2:
      // Case 2 records an error, counting it on the owner's indicator only if none is showing yet,
      // then falls through into the project choice even outside test mode.
      if (!hasError()) {
        SurveyMappingPanel.getTaskPaneController(this.owner).getErrorIndicator().increment();
      }
      setError(labels[4]);
    case 1:
    case 3:
      this.projectRadio.setSelected(true);
      this.projectRadio.setText(labels[13] + projectCount(this.project) + labels[11]);

      builder.append(this.projectRadio, 3);
      if (!testMode) {
        break;
      }
    case 5:
      this.surveyRadio.setSelected(true);
      this.surveyRadio.setText(labels[9] + sourceCount(this.source) + labels[11]);

      builder.append(this.surveyRadio, 3);
      if (!testMode) {
        break;
      }
    case 6:
      this.noneRadio.setSelected(true);
    }
    builder.append(this.noneRadio, 3);

    // Must come after the choices above, because getSelectedItems reads the selected radio to fill
    // the preview.
    refreshPreview();

    builder.append(this.taskPane, 3);
  }

  private JComponent createPreviewComponent()
  {
    this.previewModel = new FactoryHolder();
    this.previewPanel = TableEditorPanel.createEditor(this.previewModel, true, false);

    return this.previewPanel;
  }

  private void refreshPreview() {
    this.previewPanel.setRows(toRegionItems(getSelectedItems()));
  }

  public int sourceCount(SurveyDataSet source)
  {
    return source.getClusteredCount();
  }

  public int projectCount(Survey2DLine project) {
    return project.getIndexedPoints().size();
  }

  public int collectionSize(Collection items) {
    return items.size();
  }

  /**
   * With none of the first three choices selected, the rows currently in the preview table,
   * converted back to coordinates, are the selection.
   */
  public Collection getSelectedItems()
  {
    if (this.projectRadio.isSelected()) {
      return this.project.getIndexedPoints();
    }
    if (this.selectionRadio.isSelected()) {
      return this.items;
    }
    if (this.surveyRadio.isSelected()) {
      return this.source.getPoints();
    }
    return toProjectItems(this.previewPanel.getRows());
  }

  /**
   * Maps x to easting and y to northing, the reverse of toRegionItems. In test mode only the first
   * row is converted.
   */
  public List toProjectItems(Collection src) {
    final boolean testMode = LoaderFrame.testMode;
    List target = new ArrayList(src.size());
    for (IndexedPoint p : (Collection<IndexedPoint>) src) {
      target.add(new IndexedCoordinate(p.getIndex(), p.getX(), p.getY()));

      if (testMode) {
        break;
      }
    }
    return target;
  }

  public List toRegionItems(Collection src) {
    final boolean testMode = LoaderFrame.testMode;
    List target = new ArrayList(src.size());
    for (IndexedCoordinate p : (Collection<IndexedCoordinate>) src) {
      target.add(IndexedPoint.of(p.index, p.easting, p.northing));

      if (testMode) {
        break;
      }
    }
    return target;
  }

  /**
   * The extent is read first, so if reading it fails no Track is built. The bounds take the axis's
   * getLength and getCount, the resolution takes its getStep2, and the points are the current
   * selection.
   */
  public Track createProject() throws ValidationException2
  {
    LinearAxis range = (LinearAxis) this.extentChooser.readValue();

    Track track = new Track();
    track.title = this.titleField.getText();
    track.sourceName = this.sourceName;

    track.lowerBound = range.getLength();
    track.upperBound = range.getCount();
    track.resolution = range.getStep2();
    track.points.addAll(getSelectedItems());

    return track;
  }

  public String getSourceName()
  {
    return this.sourceName;
  }

  public void setWarning(String text) {
    this.warningLabel.setStatusText(text);
  }

  public void setError(String text) {
    this.errorLabel.setStatusText(text);
  }

  /**
   * The indicator updates in updateExtent and initLayout call these so that they count only while
   * the matching label is not yet active.
   */
  public boolean hasWarning()
  {
    return this.warningLabel.isActive();
  }

  public boolean hasError()
  {
    return this.errorLabel.isActive();
  }

  /**
   * Package-level access to private fields for helper classes in this package.
   */
  static JRadioButton getNoneRadio(DataSelectionPanel dsp)
  {
    return dsp.noneRadio;
  }

  static JTaskPaneGroup getTaskPane(DataSelectionPanel dsp)
  {
    return dsp.taskPane;
  }
  private static char[] toXorChars(String plain) {
    char[] src = plain.toCharArray();
    if (src.length == 1) {
      src[0] ^= 113;
    }

    return src;
  }

  private static String decodeXor(char[] src) {
    for (int i = 0; i < src.length; ++i) {
      char xor = (char) (src[i] ^ ((char) (i % 5 == 0 ? 33 : i % 5 == 1 ? 106 : i % 5 == 2 ? 16 : i % 5 == 3 ? 34 : 113)));

      src[i] = xor;
    }

    return new String(src).intern();
  }
}
