/*
 * Swing editor panel that mirrors a SurveyConfig model and turns the edited contents back into a
 * GeoReference or a new SurveyConfig. The constructor registers the panel as a listener on the
 * model, and each callback pushes one model property into a lazily created text field, table or
 * axis editor. Each editor getter creates its component on first call and files it in
 * keyedComponents under a group key, so the set*Enabled methods and setSelection act on groups of
 * components. The build*Form and create*Group methods lay those components out in form panels
 * wrapped in task pane groups. loadFile and loadDataSet copy an imported data set into the model,
 * while buildDataSet and buildDataModel read the editors back.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint;
import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.ProjectImporter;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.SampledSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.ComponentGroup;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.SampleEditPanel;
import com.valrinix.util.ui.TaskPanes;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

final class DataLoaderPanel implements DataListener {

    /**
     * Components are filed here under string keys, and several getters share one key (fieldKey,
     * editorKey), so the key-based setEnabled and setVisible calls address them as a group.
     */
    private final ComponentGroup keyedComponents = new ComponentGroup();

    /**
     * Display texts picked by index by the label getters, task pane builders and validation
     * messages, for example labels[12] for the title label and labels[8] for the too-few-samples
     * error; each entry is built by decode(toChars(...)) during class initialisation.
     */
    private static final String[] labels = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    /**
     * Keys for keyedComponents; the points and lines group keys are carried only by the task panes
     * from createPointsGroup and createLinesGroup, which setSelection shows or hides.
     */
    private static final String pointsGroupKey = decode(toChars(""));

    private static final String linesGroupKey = decode(toChars(""));
    /**
     * Column and row layout specs handed to FormLayout by the form builders below.
     */
    public static final String columnSpec = decode(toChars(""));

    private static final String firstGroupKey = decode(toChars(""));

    private static final String secondGroupTableKey = decode(toChars(""));

    private static final String shapesTableKey = decode(toChars(""));

    private static final String samplesKey = decode(toChars(""));
    private static final String editorKey = decode(toChars(""));

    public static final String wideColumnSpec = decode(toChars(""));
    public static final String singleRowSpec = decode(toChars(""));
    public static final String fillColumnSpec = decode(toChars(""));
    private static final String fieldKey = decode(toChars(""));
    public static final String rowSpec = decode(toChars(""));

    private static final String linesTableKey = decode(toChars(""));

    private static final String pointsKey = decode(toChars(""));
    private static final String descriptionKey = decode(toChars(""));



    /**
     * Final, so setModel copies into this instance instead of replacing it, and the listener
     * registered in the constructor stays on the same object.
     */
    private final SurveyConfig model;

    private com.valrinix.util.ui.SampleEditPanel primaryEditor;
    private com.valrinix.util.ui.SampleEditPanel secondaryEditor;
    private JTextField nameField;
    private JTextField descriptionField;
    private TableEditorPanel samplesTable;
    private TableEditorPanel pointsTable;
    private TableEditorPanel linesTable;
    private TableEditorPanel shapesTable;
    /**
     * Provider that setSelection compares each entry's data kind against; null until setDataSource
     * is called.
     */
    private CurveProvider dataSource = null;
    private TableEditorPanel firstGroupTable;
    private TableEditorPanel secondGroupTable;
    private JLabel titleLabel;

    /**
     * Registers before any editor exists; the callbacks create editors on demand through their
     * getters.
     */
    public DataLoaderPanel(final SurveyConfig model) {
        this.model = model;
        model.addListener(this);
    }

    /**
     * All getters synchronize on this panel, so concurrent first calls create one instance. This
     * editor starts from the default secondary axis, receives the model's secondary axis in
     * onItemRenamed, and supplies the y axis in buildDataSet.
     */
    synchronized SampleEditPanel getPrimaryList() {
        if (null == primaryEditor) {
            primaryEditor = new SampleEditPanel(SurveyConfig.DEFAULT_SECONDARY_AXIS, false);
            keyedComponents.add(editorKey, primaryEditor);
        }
        return primaryEditor;
    }


    /**
     * Starts from the default primary axis, receives the model's primary axis in onItemMoved, and
     * supplies the x axis in buildDataSet and the primary axis in buildDataModel.
     */
    synchronized SampleEditPanel getSecondaryList() {
        if (null == secondaryEditor) {
            secondaryEditor = new SampleEditPanel(SurveyConfig.DEFAULT_PRIMARY_AXIS, false);
            keyedComponents.add(editorKey, secondaryEditor);
        }
        return secondaryEditor;
    }

    synchronized JTextField getDescriptionField() {
        if (null == descriptionField) {
            descriptionField = new JTextField(20);
            keyedComponents.add(fieldKey, descriptionField);
        }
        return descriptionField;
    }

    synchronized JTextField getNameField() {
        if (null == nameField) {
            nameField = new JTextField(20);
            keyedComponents.add(fieldKey, nameField);
        }
        return nameField;
    }

    private JLabel nameLabel;

    private JLabel descriptionLabel;
    private JLabel statusLabel;
    private JTextComponent descriptionArea;

    private MessageList dataContainer = new MessageList();

    private MessagePanel dataTreeView = new MessagePanel(dataContainer);

    private JProgressBar progressBar;

    /**
     * Range 0 to 100 with painted text; it is not added to keyedComponents, so the group enable
     * calls do not reach it.
     */
    synchronized JProgressBar getProgressBar() {
        if (null == progressBar) {
            progressBar = new JProgressBar(0, 100);
            progressBar.setStringPainted(true);
        }
        return progressBar;
    }

    /**
     * Holds SampleRegion rows: filled from the model's sets in onItemChanged and read by both
     * build methods.
     */
    synchronized TableEditorPanel getPointsTable() {
        if (null == pointsTable) {
            pointsTable = TableEditorPanel.createEditor(new PointsTableFactory(), true, false);
            keyedComponents.add(pointsKey, pointsTable);
        }
        return pointsTable;
    }

    /**
     * Holds the model's column keys; buildDataSet reads its rows as NamedItem and turns
     * SampledSource rows into path samples.
     */
    synchronized TableEditorPanel getLinesTable() {
        if (null == linesTable) {
            linesTable = TableEditorPanel.createEditor(new ValueRendererProvider(), false, false);
            keyedComponents.add(linesTableKey, linesTable);
        }
        return linesTable;
    }

    /**
     * Holds the model's row keys, read back as QueryResult groups in buildDataSet.
     */
    synchronized TableEditorPanel getShapesTable() {
        if (null == shapesTable) {
            shapesTable = TableEditorPanel.createEditor(new LoaderComponentFactory(), false, false);
            keyedComponents.add(shapesTableKey, shapesTable);
        }
        return shapesTable;
    }

    /**
     * Holds GridPoint rows from the model's samples; buildDataSet needs at least three of them.
     */
    synchronized TableEditorPanel getSamplesTable() {
        if (null == samplesTable) {
            samplesTable = TableEditorPanel.createEditor(new SurveyDemoPanel(), true, false);
            keyedComponents.add(samplesKey, samplesTable);
        }
        return samplesTable;
    }

    /**
     * Receives the entries whose data kind is the current dataSource in setSelection.
     */
    synchronized TableEditorPanel getFirstGroupTable() {
        if (null == firstGroupTable) {
            firstGroupTable = TableEditorPanel.createEditor(new GroupTableFactory(), true, false);
            keyedComponents.add(firstGroupKey, firstGroupTable);
        }
        return firstGroupTable;
    }

    /**
     * Receives the remaining entries and is registered disabled; none of this class's enable
     * methods uses secondGroupTableKey.
     */
    synchronized TableEditorPanel getSecondGroupTable() {
        if (null == secondGroupTable) {
            secondGroupTable = TableEditorPanel.createEditor(new GroupTableFactory(), true, false);
            keyedComponents.add(secondGroupTableKey, secondGroupTable);
            keyedComponents.setEnabled(secondGroupTableKey, false);
        }
        return secondGroupTable;
    }


    @Override
    public void onItemRemoved(final AbstractDataLoader event) {
        SurveyConfig src = (SurveyConfig) event.getSource();

        getDescriptionField().setText(src.getDescription());

    }


    /**
     * Storing the new provider and re-running setSelection on the model's entries re-splits them
     * between the two group tables.
     */
    public void setDataSource(final CurveProvider dataSource) {
        this.dataSource = dataSource;
        final List samples = this.model.getEntries();
        setSelection(samples);
    }

    /**
     * Splits entries between the two group tables and shows each group only when it got rows.
     * Example: entries A and B where only A's data kind is dataSource gives A in the first table,
     * B in the second, and both groups visible; with no match the points group is hidden. In test
     * mode the loop stops after the first entry, and a matching first entry goes into both lists.
     */
    public void setSelection(final List samples) {
        boolean firstOnly = LoaderFrame.testMode;
        List firstList = new ArrayList(samples.size());
        List secondList = new ArrayList(samples.size());

        // entries bound to the current data source go to the first table, all others to the second
        for (DataBinding sample : (List<DataBinding>) samples) {
            // Reference comparison: a distinct but equal provider does not match, and a null
            // dataSource matches entries whose data kind is null.
            if (sample.getDataKind() == dataSource) {
                firstList.add(sample);
                if (firstOnly)
                    secondList.add(sample);
            } else {
                secondList.add(sample);
            }
            if (firstOnly)
                break;
        }
        getFirstGroupTable().setRows(firstList);
        getSecondGroupTable().setRows(secondList);
        keyedComponents.setVisible(pointsGroupKey, !firstList.isEmpty());
        keyedComponents.setVisible(linesGroupKey, !secondList.isEmpty());

    }


    @Override
    public void onItemEnabled(AbstractDataLoader event) {
        // Re-splits the source model's entries against the current dataSource.
        setSelection(((SurveyConfig) event.getSource()).getEntries());
    }

    @Override
    public void onItemRenamed(AbstractDataLoader event) {
        SurveyConfig src = (SurveyConfig) event.getSource();
        // The primary list editor shows the model's secondary axis, matching how buildDataModel
        // reads it back.
        getPrimaryList().setSample(src.getSecondaryAxis());
    }

    @Override
    public void onItemMoved(AbstractDataLoader event) {
        SurveyConfig src = (SurveyConfig) event.getSource();
        getSecondaryList().setSample(src.getPrimaryAxis());
    }

    @Override
    public void onItemAdded(AbstractDataLoader event) {
        getNameField().setText(((SurveyConfig) event.getSource()).getName());
    }

    @Override
    public void onItemDisabled(final AbstractDataLoader event) {
        // The reload is queued on the event dispatch thread with invokeLater, so this returns
        // before ReloadItemsTask runs.
        EventQueue.invokeLater(new ReloadItemsTask(this, event));
    }

    @Override
    public void onItemChanged(AbstractDataLoader event) {
        SurveyConfig src = (SurveyConfig) event.getSource();
        // Points table gets the model's sets and lines table its column keys.
        getPointsTable().setRows(src.getSets());
        getLinesTable().setRows(src.getColumnKeys());
    }

    @Override
    public void onItemSelected(AbstractDataLoader event) {
        SurveyConfig src = (SurveyConfig) event.getSource();
        getSamplesTable().setRows(src.getSamples());
    }

    @Override
    public void onItemIndexChanged(AbstractDataLoader event, int index) {
        SwingDialogs.invokeAndWaitSafe(new SetValueTask(this, index));
    }

    @Override
    public void onItemVisible(AbstractDataLoader event) {
        SurveyConfig src = (SurveyConfig) event.getSource();
        getShapesTable().setRows(src.getRowKeys());
    }

    @Override
    public void onItemHidden(AbstractDataLoader event) {
        SurveyConfig src = (SurveyConfig) event.getSource();
        // The model's title is written into the description area.
        getDescriptionArea().setText(src.getTitle());
    }

    public void addPointItem(DataBinding point) {
        model.addEntry(point);
    }

    public void addTextItem(SampleRegion key) {
        model.addSet(key);
    }

    /**
     * Copies an imported data set into the model through an ExperimentDataAdapter: name,
     * description and key lists first, then samples, sets and entries, each cleared before being
     * refilled one item per call, and the two axes last. In test mode each refill loop stops after
     * its first item.
     */
    void loadDataSet(final GeoReference dataSet) {
        boolean firstOnly = LoaderFrame.testMode;
        final ExperimentDataAdapter ads = new ExperimentDataAdapter(dataSet);
        model.setName(ads.getName());
        model.setDescription(ads.getDescription());
        model.setColumnKeys(ads.getColumnKeys());
        model.setRowKeys(ads.getRowKeys());

        // Clearing first keeps a reload from appending to the previous data set's samples.
        model.clearSamples();
        for (GridPoint point : ads.getSamples()) {
            model.addSamples(0, new GridPoint[] {point});
            if (firstOnly) break;
        }

        model.clearSets();
        for (SampleRegion key : ads.getSets()) {
            model.addSet(key);
            if (firstOnly) break;
        }

        model.clearEntries();
        for (DataBinding point : ads.getEntries()) {
            model.addEntry(point);
            if (firstOnly) break;
        }
        model.setPrimaryAxis(ads.getPrimaryAxis());
        model.setSecondaryAxis(ads.getSecondaryAxis());

    }

    /**
     * Toggles every component registered under fieldKey: the name and description fields and the
     * title and name labels.
     */
    public void setEnabled(boolean enabled) {
        keyedComponents.setEnabled(fieldKey, enabled);
    }

    synchronized public JLabel getTitleLabel() {
        if (null == titleLabel) {
            titleLabel = new JLabel(labels[12]);
            keyedComponents.add(fieldKey, titleLabel);
        }
        return titleLabel;
    }


    synchronized public JLabel getNameLabel() {
        if (null == nameLabel) {
            nameLabel = new JLabel(labels[2]);
            keyedComponents.add(fieldKey, nameLabel);
        }
        return nameLabel;
    }

    synchronized public JLabel getDescriptionLabel() {
        if (null == descriptionLabel) {
            descriptionLabel = new JLabel(labels[11]);
            keyedComponents.add(editorKey, descriptionLabel);
        }
        return descriptionLabel;
    }


    synchronized public JLabel getStatusLabel() {
        if (null == statusLabel) {
            statusLabel = new JLabel(labels[1]);
            keyedComponents.add(editorKey, statusLabel);
        }
        return statusLabel;
    }

    /**
     * Toggles the editorKey group: both axis editors plus the description and status labels.
     */
    public void setFirstGroupEnabled(final boolean enabled) {
        keyedComponents.setEnabled(editorKey, enabled);
    }

    public void setSampleEnabled(final boolean enabled) {
        keyedComponents.setEnabled(samplesKey, enabled);
    }

    public void setPointsEnabled(final boolean enabled) {
        keyedComponents.setEnabled(pointsKey, enabled);
    }

    /**
     * Toggles firstGroupKey, which only the first group table carries.
     */
    public void setLinesEnabled(final boolean enabled) {
        keyedComponents.setEnabled(firstGroupKey, enabled);
    }

    /**
     * Each append adds one label and field row: the title label beside the name field, the name
     * label beside the description field.
     */
    JComponent buildNameForm() {
        DefaultFormBuilder dlForm = new DefaultFormBuilder(
                new FormLayout(columnSpec, rowSpec));
        dlForm.append(getTitleLabel(), getNameField());
        dlForm.append(getNameLabel(), getDescriptionField());
        return dlForm.getPanel();
    }


    /**
     * Pairs the description label with the secondary axis editor and the status label with the
     * primary one.
     */
    public JComponent buildDescriptionForm() {
        DefaultFormBuilder dlForm = new DefaultFormBuilder(
                new FormLayout(columnSpec, rowSpec));
        dlForm.append(getDescriptionLabel(), getSecondaryList());
        dlForm.append(getStatusLabel(), getPrimaryList());
        return dlForm.getPanel();
    }

    public JComponent buildSampleForm() {
        DefaultFormBuilder dlForm = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, singleRowSpec));
        dlForm.append(getSamplesTable());
        return dlForm.getPanel();
    }

    private JComponent buildFirstGroupForm() {
        DefaultFormBuilder dlForm;
        dlForm = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, rowSpec));
        dlForm.append(getLinesTable());
        return dlForm.getPanel();
    }


    private JComponent buildSecondGroupForm() {
        DefaultFormBuilder dlForm;
        dlForm = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, rowSpec));
        dlForm.append(getShapesTable());
        return dlForm.getPanel();
    }

    public JComponent buildPointsForm() {
        DefaultFormBuilder dlForm = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, singleRowSpec));
        dlForm.append(getFirstGroupTable());
        return dlForm.getPanel();
    }

    public JComponent buildLinesForm() {
        DefaultFormBuilder dlForm;
        dlForm = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, singleRowSpec));
        dlForm.append(getSecondGroupTable());
        return dlForm.getPanel();
    }

    public JComponent buildShapesForm() {
        DefaultFormBuilder bodyBuilder;
        bodyBuilder = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, fillColumnSpec));
        bodyBuilder.append(getPointsTable());
        return bodyBuilder.getPanel();
    }

    private JPanel buildDataForm() {
        DefaultFormBuilder builder;
        builder = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, fillColumnSpec));

        builder.append(new JScrollPane(dataTreeView));

        return builder.getPanel();
    }

    /**
     * Stacks the scrollable description area above two collapsed task panes holding the lines
     * table and the shapes table.
     */
    public JComponent buildSettingsForm() {
        DefaultFormBuilder bodyBuilder = new DefaultFormBuilder(
                new FormLayout(wideColumnSpec, DataLoaderPanel.rowSpec));
        bodyBuilder.append(SwingDialogs.wrapInScrollPane(getDescriptionArea()));
        JTaskPaneGroup paneGroup = createFirstGroup();
        paneGroup.setExpanded(false);
        bodyBuilder.append(paneGroup);
        paneGroup = createSecondGroup();
        paneGroup.setExpanded(false);
        bodyBuilder.append(paneGroup);

        return bodyBuilder.getPanel();
    }

    synchronized private JTextComponent getDescriptionArea() {
        if (null == this.descriptionArea) {
            descriptionArea = SwingDialogs.createTextArea((String) null);
            keyedComponents.add(descriptionKey, descriptionArea);
        }
        return descriptionArea;
    }

    /**
     * Uses the same description area instance as buildSettingsForm; a Swing component has a single
     * parent, so only the container that added it last shows it.
     */
    public JComponent getDescriptionPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getDescriptionArea());
        return panel;
    }

    public JTaskPaneGroup createNameGroup() {
        return TaskPanes.taskPaneGroup(labels[4], buildNameForm());
    }

    public JTaskPaneGroup createDescriptionGroup() {
        return TaskPanes.taskPaneGroup(labels[0], buildDescriptionForm());
    }

    public JTaskPaneGroup createSampleGroup() {
        return TaskPanes.taskPaneGroup(labels[7], buildSampleForm());
    }

    /**
     * Registering under pointsGroupKey lets setSelection hide this pane when no entry matches
     * dataSource.
     */
    public JTaskPaneGroup createPointsGroup() {
        JTaskPaneGroup buildGroup = TaskPanes.taskPaneGroup(labels[3], buildPointsForm());
        keyedComponents.add(pointsGroupKey, buildGroup);
        return buildGroup;
    }

    /**
     * Registered under linesGroupKey for setSelection and starts collapsed.
     */
    public JTaskPaneGroup createLinesGroup() {
        JTaskPaneGroup lineGroup = TaskPanes.taskPaneGroup(labels[13], buildLinesForm());
        keyedComponents.add(linesGroupKey, lineGroup);
        lineGroup.setExpanded(false);
        return lineGroup;
    }

    public JTaskPaneGroup createShapesGroup() {
        return TaskPanes.taskPaneGroup(pointsKey, buildShapesForm());
    }

    public JTaskPaneGroup createSecondGroup() {
        return TaskPanes.taskPaneGroup(shapesTableKey, buildSecondGroupForm());
    }

    public JTaskPaneGroup createFirstGroup() {
        return TaskPanes.taskPaneGroup(labels[5], buildFirstGroupForm());
    }


    public JTaskPaneGroup createDataGroup() {
        return TaskPanes.taskPaneGroup(labels[6], buildDataForm());
    }

    public SurveyConfig getModel() {
        return model;
    }


    /**
     * For a file, imports it, loads it into the model and sets the title to the file name; for
     * null, the title is set empty. In test mode a loaded file falls through and the title is also
     * set empty.
     */
    public void loadFile(final File data) {
        if (null != data) {
            final GeoReference dataSet = ProjectImporter.loadProjectIfValid(data);
            loadDataSet(dataSet);
            model.setTitle(data.getName());
            if (!LoaderFrame.testMode)
                return;
        }
        model.setTitle("");
    }

    /**
     * Copies the given configuration into the existing model, since the model reference is final.
     */
    public void setModel(final SurveyConfig cfg) {
        model.copyFrom(cfg);
    }

    /**
     * Builds the region.
     *
     * @return region
     */
    public GeoReference buildDataSet() throws ValidationException2 {
        // Reads the form into a GeoReference: x axis from the secondary editor, y axis from the
        // primary, the sample table's points, then diagrams from both group tables, samples from
        // the points table, path samples from the lines table and groups from the shapes table. In
        // test mode every loop stops after its first row.
        boolean firstOnly = LoaderFrame.testMode;
        final GeoReference result;
        final LinearAxis xUnit = getSecondaryList().createSample();
        final LinearAxis yUnit = getPrimaryList().createSample();
        final List<GridPoint> points = getSamplesTable().getRows();
        // Validation fails before anything is built when there are fewer than three points, for
        // example two.
        if (points.size() < 3)
            throw new ValidationException(labels[8]);
        result = new GeoReference(xUnit.getLength(), xUnit.getCount(), yUnit.getLength(), yUnit.getCount(), points);
        result.setName(getNameField().getText());
        result.setDescription(getDescriptionField().getText());
        List<DataBinding> entries;
        // Names are collected across both group tables and the points table, so a diagram and a
        // sample may not share a name; a repeat throws ValidationException with labels[10] and the
        // name. Path samples and groups are not checked.
        Set knownNames = new HashSet();
        entries = getFirstGroupTable().getRows();
        for (DataBinding entry : entries) {
            if (knownNames.contains(entry.getName())) {
                throw new ValidationException(labels[10] + entry.getName() + "");
            }
            knownNames.add(entry.getName());
            result.addDiagram(entry.getName(), entry.getKey(), entry.getDataType(), entry.getDataKind(), entry.getSettings());
            if (firstOnly)
                break;
        }
        entries = getSecondGroupTable().getRows();
        for (DataBinding entry : entries) {
            if (knownNames.contains(entry.getName()))
                throw new ValidationException(labels[10] + entry.getName() + "");
            knownNames.add(entry.getName());
            result.addDiagram(entry.getName(), entry.getKey(), entry.getDataType(), entry.getDataKind(), entry.getSettings());
            if (firstOnly)
                break;
        }
        final List<SampleRegion> regions = getPointsTable().getRows();
        for (final SampleRegion source : regions) {
            if (knownNames.contains(source.getName()))
                throw new ValidationException(labels[10] + source.getName() + "");
            knownNames.add(source.getName());
            result.addSample(source.getName(), source.getKey(), source.getXRange(), source.getYRange(), source.getSample());
            if (firstOnly)
                break;

        }

        List<NamedItem> samples = this.getLinesTable().getRows();
        for (NamedItem series : samples) {
            // SampledSource rows become path samples from their filter's points; any other row
            // must report isSpecial or IllegalArgumentException with labels[9] aborts the build.
            // In test mode a SampledSource row also reaches the isSpecial check.
            if (series instanceof SampledSource) {
                final SampledSource sampledLine = (SampledSource) series;
                result.addPathSample(sampledLine.getName(), sampledLine.getKey(), sampledLine.getSample(),
                        (Point2D[]) sampledLine.getFilter().getPoints().toArray(new Point2D[0]));
                if (!firstOnly)
                    continue;
            }
            if (!series.isSpecial()) {
                throw new IllegalArgumentException(labels[9]);
            }
            if (firstOnly)
                break;
        }

        List<QueryResult> groups = this.getShapesTable().getRows();
        for (QueryResult group : groups) {
            result.setGroup(group.getName(), group.getItemNames());
            if (firstOnly)
                break;
        }
        return result;
    }

    /**
     * Builds a configuration from the current form contents.
     *
     * @return the configuration
     */
    public SurveyConfig buildDataModel() throws ValidationException2 {
        // Builds a new SurveyConfig from the form without buildDataSet's sample-count and
        // duplicate-name checks; entries from both group tables are merged, first group first. The
        // primary axis comes from the secondary editor and the secondary axis from the primary
        // editor, the reverse of how onItemMoved and onItemRenamed fill them.
        boolean firstOnly = LoaderFrame.testMode;
        final SurveyConfig result = new SurveyConfig();
        result.setName(getNameField().getText());
        result.setDescription(getDescriptionField().getText());

		result.setPrimaryAxis(getSecondaryList().createSample());
		result.setSecondaryAxis(getPrimaryList().createSample());

		final List<GridPoint> samples = getSamplesTable().getRows();
		for (GridPoint sample : samples) {
			result.addSamples(Double.NaN, new GridPoint[] {sample});
			if (firstOnly) break;
		}

		List<DataBinding> entries = getFirstGroupTable().getRows();
		for (DataBinding entry : entries) {
			result.addEntry(entry);
			if (firstOnly) break;
		}

		entries = getSecondGroupTable().getRows();
		for (DataBinding entry : entries) {
			result.addEntry(entry);
			if (firstOnly) break;
		}

		final List<SampleRegion> regions = getPointsTable().getRows();
		for (SampleRegion region : regions) {
			result.addSet(region);
			if (firstOnly) break;
		}

		result.setColumnKeys(getLinesTable().getRows());

		result.setRowKeys(getShapesTable().getRows());
		return result;
	}

	/**
	 * Empties the message list behind the data tree view and the model's style list.
	 */
	public void clearData() {
		dataContainer.clear();
		model.getStyleList().clear();
	}

	public MessageList getDataContainer() {
		return this.dataContainer;
	}

	/**
	 * Static accessor returning the same list as the instance getter.
	 */
	static MessageList getDataContainer(DataLoaderPanel panel) {
		return panel.dataContainer;
	}

	/**
	 * Converts the text to a char array; a one-character input also has that character XORed with
	 * a fixed constant before decode runs.
	 */
	static private char[] toChars(String x) {
		final char[] result = x.toCharArray();
		if (result.length == 1) {
			result[0] ^= 0x3b;
		}
		return result;
	}

	/**
	 * XORs each char in place with one of five key characters chosen by index modulo 5, so the
	 * passed array is changed, and returns the interned string.
	 */
	static private String decode(char[] data) {
		final char[] text = data;
		final int charCount = text.length;
		for (int i = 0; charCount > i; i++) {
			final int number;
			switch (i % 5) {
				case 0:
					number = 'm';
					break;
				case 1:
					number = '*';
					break;
				case 2:
					number = '0';
					break;
				case 3:
					number = '&';
					break;
				default:
					number = ';';
					break;
			}
			text[i] = (char) (text[i] ^ number);
		}
		return new String(data).intern();
	}
}
