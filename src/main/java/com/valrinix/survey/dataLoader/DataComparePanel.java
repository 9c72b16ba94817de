/*
 * Shows two loader panels side by side and merges their contents into one GeoReference: the left
 * side is filled from a file, and the right side is filled through setSource. The constructor
 * builds both sides, then the toggles and check boxes, then the form, and finally queues a task on
 * the event thread. setSource installs the right-side model, drops right-side entries and sets
 * that are compatible with left-side ones, and then renames the right-side names that still clash.
 * load reads the toggle and check-box states and hands both built models to buildModel. buildModel
 * takes each part from one side or the other, requires every name to be unique and fills the
 * GeoReference.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.DuplicableItem;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint;
import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.SampledSource;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.TaskPanes;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class DataComparePanel extends JPanel implements DataLoader2
{
    /**
     * Column specification for the main form's FormLayout, assigned once in the static block.
     */
    private static final String columnSpecs;
    private DataLoaderPanel leftSide = null;
    private DataLoaderPanel rightSide = null;
    private JToggleButton firstStepButton = null;
    private JToggleButton secondStepButton = null;
    private JToggleButton thirdStepButton = null;
    private JTaskPaneGroup firstGroup = null;
    private JTaskPaneGroup secondGroup = null;
    private JTaskPaneGroup thirdGroup = null;
    /**
     * Field initializers run per instance, after the static block has filled strings, so
     * strings[1] and strings[2] are available here.
     */
    private JCheckBox mergeBox = new JCheckBox(strings[1]);
    private JCheckBox overwriteBox = new JCheckBox(strings[2]);
    /**
     * Loader wizard model; it supplies the trace-mode dimension to applyDimension and the file
     * list to loadFiles, and the constructor rejects null.
     */
    private final DataLoaderModel wizard;
    /**
     * Table of layout specs, format patterns, labels and log prefixes, filled once by the static
     * block and read by index throughout the class.
     */
    private static String[] strings;

    /**
     * Builds every text by passing its literal through toXorChars and then decode; all 19 slots
     * are filled before the array is published to strings.
     */
    static
    {
        String[] decoded = new String[19];
        columnSpecs = decode(DataComparePanel.toXorChars(""));
        decoded[0] = decode(DataComparePanel.toXorChars(""));
        decoded[1] = decode(DataComparePanel.toXorChars(""));
        decoded[2] = decode(DataComparePanel.toXorChars(""));
        decoded[3] = decode(DataComparePanel.toXorChars(""));
        decoded[4] = decode(DataComparePanel.toXorChars(""));
        decoded[5] = decode(DataComparePanel.toXorChars(""));
        decoded[6] = decode(DataComparePanel.toXorChars(""));
        decoded[7] = decode(DataComparePanel.toXorChars(""));
        decoded[8] = decode(DataComparePanel.toXorChars(""));
        decoded[9] = decode(DataComparePanel.toXorChars(""));
        decoded[10] = decode(DataComparePanel.toXorChars(""));
        decoded[11] = decode(DataComparePanel.toXorChars(""));
        decoded[12] = decode(DataComparePanel.toXorChars(""));
        decoded[13] = decode(DataComparePanel.toXorChars(""));
        decoded[14] = decode(DataComparePanel.toXorChars(""));
        decoded[15] = decode(DataComparePanel.toXorChars(""));
        decoded[16] = decode(DataComparePanel.toXorChars(""));
        decoded[17] = decode(DataComparePanel.toXorChars(""));
        decoded[18] = decode(DataComparePanel.toXorChars(""));
        strings = decoded;
    }

    public DataComparePanel(DataLoaderModel dataLoaderModel, SurveyConfig surveyConfig,
            SurveyConfig surveyConfig2)
    {
        // The model is stored before the null check, but a null argument still makes construction
        // fail with NullPointerException.
        this.wizard = dataLoaderModel;
        if (dataLoaderModel == null)
        {
            throw new NullPointerException();
        }
        this.leftSide = new DataLoaderPanel(surveyConfig);
        this.rightSide = new DataLoaderPanel(surveyConfig2);
        // initControls must run before buildForm, because the form places the second and third
        // step buttons and both check boxes, and those are created or wired there.
        this.initControls();
        this.buildForm();
        // Queued with invokeLater, so the task runs on the event dispatch thread after the
        // constructor has returned and the form is complete.
        EventQueue.invokeLater(new ClickAllButtonsTask(this));
    }

    private void buildForm()
    {
        // Rows come from strings[8], and the column specification from columnSpecs.
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(columnSpecs,
                strings[8]));
        defaultFormBuilder.setLineGapSize(Sizes.dluY(9));
        // The settings group wraps the left side's settings form only, and it is made
        // non-collapsible and special so it stays open above the paired rows.
        JTaskPaneGroup jTaskPaneGroup = TaskPanes.taskPaneGroup(strings[9], new JComponent[]
        { this.leftSide.buildSettingsForm() });
        com.valrinix.util.ui.TaskPanes.setCollapsable(jTaskPaneGroup, false);
        jTaskPaneGroup.setSpecial(true);
        defaultFormBuilder.append(jTaskPaneGroup);
        defaultFormBuilder.nextRow();
        // The name group is taken from the left side alone; no right-side counterpart is placed in
        // the form.
        defaultFormBuilder.append(this.leftSide.createNameGroup());
        defaultFormBuilder.nextRow();
        JTaskPaneGroup jTaskPaneGroup2 = this.leftSide.createDescriptionGroup();
        JTaskPaneGroup jTaskPaneGroup3 = this.rightSide.createDescriptionGroup();
        this.linkGroups(jTaskPaneGroup2, jTaskPaneGroup3);
        // Each paired row places the left group first, then the step toggle that chooses between
        // the two sides, then the right group, matching the three columns.
        defaultFormBuilder.append(jTaskPaneGroup2, this.secondStepButton,
                jTaskPaneGroup3);
        JTaskPaneGroup jTaskPaneGroup4 = this.leftSide.createSampleGroup();
        JTaskPaneGroup jTaskPaneGroup5 = this.rightSide.createSampleGroup();
        this.linkGroups(jTaskPaneGroup4, jTaskPaneGroup5);
        defaultFormBuilder.append(jTaskPaneGroup4, this.thirdStepButton,
                jTaskPaneGroup5);
        // The left points group, the left lines group and the right points group are kept in
        // fields, unlike the other groups, which stay local to this method.
        this.firstGroup = this.leftSide.createPointsGroup();
        this.secondGroup = this.leftSide.createLinesGroup();
        this.thirdGroup = this.rightSide.createPointsGroup();
        this.linkGroups(this.firstGroup, this.thirdGroup);
        // The merge box sits beside the right points group inside a nested panel built by rowWith.
        defaultFormBuilder.append(this.firstGroup, this.spacerPanel(),
                this.rowWith(this.mergeBox, this.thirdGroup));
        // The left lines group has no right-side partner, so white spacers fill the middle and
        // right columns.
        defaultFormBuilder.append(this.secondGroup, this.spacerPanel(), this.spacerPanel());
        // A gap row and a row spec from strings[10] are appended; the two nextLine calls move the
        // cursor past both rows, so the shapes pair lands after them.
        defaultFormBuilder.appendUnrelatedComponentsGapRow();
        defaultFormBuilder.appendRow(strings[10]);
        defaultFormBuilder.nextLine();
        defaultFormBuilder.nextLine();
        JTaskPaneGroup jTaskPaneGroup6 = this.leftSide.createShapesGroup();
        JTaskPaneGroup jTaskPaneGroup7 = this.rightSide.createShapesGroup();
        this.linkGroups(jTaskPaneGroup6, jTaskPaneGroup7);
        // The overwrite box sits beside the right shapes group in the same way as the merge box.
        defaultFormBuilder.append(jTaskPaneGroup6, this.spacerPanel(),
                this.rowWith(this.overwriteBox, jTaskPaneGroup7));
        this.setLayout(new BorderLayout());
        JPanel jPanel = defaultFormBuilder.getPanel();
        jPanel.setBackground(Color.white);
        this.add(jPanel);
    }

    public void applyDimension()
    {
        // Both sides receive the same dimension from the wizard's trace mode, so their tables are
        // set up against one source.
        this.leftSide.setDataSource(this.wizard.getTraceMode().getDimension());
        this.rightSide.setDataSource(this.wizard.getTraceMode().getDimension());
        // The merge box is visible only while the right side's first group table holds at least
        // one item, and it is hidden when that table is empty.
        this.mergeBox.setVisible(!this.rightSide.getFirstGroupTable().getItems().isEmpty());
    }

    private JPanel rowWith(JCheckBox jCheckBox, JTaskPaneGroup jTaskPaneGroup)
    {
        // A one-row sub-form whose layout comes from strings[18]; the check box is appended first
        // and the group after it.
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(strings
                [18]));
        defaultFormBuilder.append(jCheckBox);
        defaultFormBuilder.append(jTaskPaneGroup);
        JPanel jPanel = defaultFormBuilder.getPanel();
        jPanel.setBackground(Color.WHITE);
        return jPanel;
    }

    /**
     * A white placeholder panel that fills a form cell so the white background stays continuous.
     */
    private JPanel spacerPanel()
    {
        JPanel jPanel = new JPanel();
        jPanel.setBackground(Color.WHITE);
        return jPanel;
    }

    private void linkGroups(JTaskPaneGroup jTaskPaneGroup, JTaskPaneGroup jTaskPaneGroup2)
    {
        // Registers a listener for the property named by strings[3] on both groups, and each
        // listener is given the opposite group, so a change on either side can be carried over to
        // its partner.
        jTaskPaneGroup.addPropertyChangeListener(strings[3], new GroupExpansionSync(this,
                jTaskPaneGroup2, jTaskPaneGroup));
        jTaskPaneGroup2.addPropertyChangeListener(strings[3], new GroupExpansionWatch(this,
                jTaskPaneGroup, jTaskPaneGroup2));
    }

    private void initControls()
    {
        // Every toggle shows STEP_BACKWARD when unselected and STEP_FORWARD when selected; in
        // load, a selected toggle makes buildModel take that part from the right side.
        this.firstStepButton = new JToggleButton(IconType.STEP_BACKWARD.getImageIcon());
        this.firstStepButton.setSelectedIcon(IconType.STEP_FORWARD.getImageIcon());
        this.firstStepButton.addActionListener(new SelectionToggleListener(this));
        this.secondStepButton = new JToggleButton(IconType.STEP_BACKWARD.getImageIcon());
        this.secondStepButton.setSelectedIcon(IconType.STEP_FORWARD.getImageIcon());
        this.secondStepButton.addActionListener(new SelectionMirrorListener(this));
        this.thirdStepButton = new JToggleButton(IconType.STEP_BACKWARD.getImageIcon());
        this.thirdStepButton.setSelectedIcon(IconType.STEP_FORWARD.getImageIcon());
        this.thirdStepButton.addActionListener(new CheckBoxToggleListener(this));
        // Check-box backgrounds are set to white to match the white form panel.
        this.overwriteBox.setBackground(Color.WHITE);
        this.overwriteBox.addActionListener(new CheckBoxStateListener(this));
        this.mergeBox.setBackground(Color.WHITE);
        this.mergeBox.addActionListener(new MergeBoxListener(this));
    }

    public void loadFile(File file)
    {
        // Only the left side loads files; the right side is filled through setSource.
        this.leftSide.loadFile(file);
    }

    @Override
    public void setSource(SurveyConfig surveyConfig)
    {
        // The right side gets the new model first; removeConflicts then runs before
        // renameConflicts, so right-side items it drops never take up names in the rename pass.
        this.rightSide.setModel(surveyConfig);
        this.removeConflicts(this.leftSide, this.rightSide);
        this.renameConflicts(this.leftSide, this.rightSide);
    }

    public static boolean dimensionsCompatible(LinearAxis linearAxis, LinearAxis linearAxis2)
    {
        // The comparison is one-sided: the second axis's length and count must both fall inside
        // the first axis, and callers pass the left-side value first.
        if (!linearAxis.containsInt(linearAxis2.getLength()))
        {
            return false;
        }
        if (!linearAxis.containsInt(linearAxis2.getCount()))
        {
            return false;
        }
        // The second step must be a whole multiple of the first; for example, steps 4 against 2
        // give 4 % 2 = 0 and pass, while 3 against 2 give 1 and fail.
        if (linearAxis2.getStep2() % linearAxis.getStep2() != 0)
        {
            return false;
        }
        return true;
    }

    public static boolean itemsCompatible(DataBinding dataBinding, DataBinding dataBinding2)
    {
        // Entries are compared only through their settings axes; names and keys play no part.
        return DataComparePanel.dimensionsCompatible(dataBinding.getSettings(),
                dataBinding2.getSettings());
    }

    public static boolean shapesCompatible(SampleRegion sampleRegion, SampleRegion sampleRegion2)
    {
        // Both the x range and the y range must pass dimensionsCompatible for two regions to count
        // as compatible.
        return DataComparePanel.dimensionsCompatible(sampleRegion.getXRange(),
                sampleRegion2.getXRange())
                && DataComparePanel.dimensionsCompatible(sampleRegion.getYRange(),
                        sampleRegion2.getYRange());
    }

    // Drops entries and sets of the right side that the left side already covers.
    private void removeConflicts(DataLoaderPanel dataLoaderPanel, DataLoaderPanel dataLoaderPanel2)
    {
        // testMode is read once; when it is true, the outer loops stop after handling their first
        // element instead of walking the whole collection.
        boolean bl = LoaderFrame.testMode;
        // Iterates over a copy of the right-side entries, so removeEntry inside the loop does not
        // change the sequence being walked.
        block0: for (DataBinding dataBinding : new ArrayList<DataBinding>(dataLoaderPanel2.getModel()
                .getEntries()))
        {
            Iterator iterator = dataLoaderPanel.getModel().getEntries().iterator();
            while (true)
            {
                if (iterator.hasNext())
                {
                    DataBinding dataBinding2 = (DataBinding) iterator.next();
                    // Only left entries with the same data type are tested, and other types are
                    // skipped without ending the scan.
                    if (dataBinding2.getDataType() != dataBinding.getDataType())
                    {
                        continue;
                    }
                    // On the first compatible left entry, the right entry is removed and the loop
                    // moves on to the next right entry, so each entry is removed at most once.
                    if (DataComparePanel.itemsCompatible(dataBinding2, dataBinding))
                    {
                        System.out.println(strings[17] + dataBinding.getName());
                        dataLoaderPanel2.getModel().removeEntry(dataBinding);
                        if (bl) break block0;
                        continue block0;
                    }
                    if (!bl) continue;
                }
                if (bl) break block0;
                continue block0;
            }
        }
        // Sets follow the same pattern over a copy: the first shape-compatible left set causes the
        // right set to be removed, and the scan then stops for that set.
        for (SampleRegion sampleRegion : new ArrayList<SampleRegion>(dataLoaderPanel2.getModel().getSets()))
        {
            for (SampleRegion sampleRegion2 : dataLoaderPanel.getModel().getSets())
            {
                if (DataComparePanel.shapesCompatible(sampleRegion2, sampleRegion))
                {
                    System.out.println(strings[16] + sampleRegion.getName());
                    dataLoaderPanel2.getModel().removeSet((NamedItem) sampleRegion);
                    if (!bl) break;
                }
                if (!bl) continue;
                break;
            }
            if (!bl) continue;
            break;
        }
    }

    // Counts up from 2 until the formatted name is not yet taken.
    private String makeUnique(Set<String> set, String object)
    {
        // The result is not added to the set here; callers that need to reserve the new name must
        // add it themselves.
        boolean bl = LoaderFrame.testMode;
        int n = 2;
        // The pattern in strings[0] receives the original name and the counter; n is
        // pre-incremented in the loop, so the candidates use 2, then 3, and so on.
        String string = String.format(strings[0], object, n);
        while (set.contains(string))
        {
            String string2 = strings[0];
            Object[] args = new Object[]
            { object, ++n };
            string = String.format(string2, args);
            if (bl) break;
        }
        return string;
    }

    // Gives right-side sets and entries whose names clash with the left side a new name.
    private void renameConflicts(DataLoaderPanel dataLoaderPanel, DataLoaderPanel dataLoaderPanel2)
    {
        boolean bl = LoaderFrame.testMode;
        // Collects every left-side name, from entries, sets and column keys, as the pool that
        // right-side names must avoid.
        HashSet<String> hashSet = new HashSet<String>();
        for (DataBinding dataBinding : dataLoaderPanel.getModel().getEntries())
        {
            hashSet.add(dataBinding.getName());
            if (!bl) continue;
            break;
        }
        for (SampleRegion sampleRegion : dataLoaderPanel.getModel().getSets())
        {
            hashSet.add(sampleRegion.getName());
            if (!bl) continue;
            break;
        }
        for (NamedItem namedItem : dataLoaderPanel.getModel().getColumnKeys())
        {
            hashSet.add(namedItem.getName());
            if (!bl) continue;
            break;
        }
        // Walks a copy of the right-side sets, so removeSet and addSet on the model do not disturb
        // this iteration.
        Iterator<SampleRegion> iterator = new ArrayList<SampleRegion>(dataLoaderPanel2.getModel().getSets())
                .iterator();
        while (iterator.hasNext())
        {
            SampleRegion sampleRegion = iterator.next();
            // A name that is still free is reserved, so later right-side sets and entries with the
            // same name are renamed.
            if (!hashSet.contains(sampleRegion.getName()))
            {
                hashSet.add(sampleRegion.getName());
                if (!bl) continue;
            }
            // A clashing set named strings[4] is handled here instead: it is added back to the
            // right model under its own name rather than renamed.
            if (sampleRegion.getName().equals(strings[4]))
            {
                for (SampleRegion sampleRegion3 : dataLoaderPanel.getModel().getSets())
                {
                    if (sampleRegion3.getName().equals(strings[4]))
                    {
                        iterator.remove();
                    }
                    if (bl) break;
                }
                dataLoaderPanel2.getModel().addSet(sampleRegion);
                if (!bl) continue;
            }
            // Every other clashing set gets the first free numbered variant of its name, and the
            // change is printed with the prefixes strings[7] and strings[5].
            String uniqueName = this.makeUnique(hashSet, sampleRegion.getName());
            System.out.println(strings[7] + sampleRegion.getName() + strings[5] + uniqueName + "");
            // The set is removed under its old name and added again after setName, so the model
            // receives it under the new name.
            dataLoaderPanel2.getModel().removeSet((NamedItem) sampleRegion);
            sampleRegion.setName(uniqueName);
            dataLoaderPanel2.getModel().addSet(sampleRegion);
            if (!bl) continue;
            break;
        }
        // Right-side entries are checked against left names and right set names, and each entry's
        // final name, renamed or not, is added to the pool at the end of the loop.
        for (DataBinding dataBinding : new ArrayList<DataBinding>(dataLoaderPanel2.getModel().getEntries()))
        {
            if (hashSet.contains(dataBinding.getName()))
            {
                String uniqueName = this.makeUnique(hashSet, dataBinding.getName());
                System.out.println(strings[6] + dataBinding.getName() + strings[5] + uniqueName + "");
                dataLoaderPanel2.getModel().removeEntry(dataBinding);
                dataBinding.setName(uniqueName);
                dataLoaderPanel2.getModel().addEntry(dataBinding);
            }
            hashSet.add(dataBinding.getName());
            if (!bl) continue;
            break;
        }
    }

    @Override
    public GeoReference load() throws ValidationException2
    {
        // The left model is always the first argument; the toggles choose the name and
        // description, the axes and the samples, the overwrite box gates right-side sets and
        // column keys, and the merge box gates right-side entries.
        return DataComparePanel.buildModel(this.leftSide.buildDataModel(),
                this.rightSide.buildDataModel(), this.firstStepButton.isSelected(),
                this.secondStepButton.isSelected(), this.thirdStepButton.isSelected(),
                this.overwriteBox.isSelected(), this.mergeBox.isSelected());
    }

    public static GeoReference buildModel(SurveyConfig surveyConfig, SurveyConfig surveyConfig2,
            boolean bl, boolean bl2, boolean bl3, boolean bl4, boolean bl5) throws ValidationException2
    {
        boolean bl6 = LoaderFrame.testMode;
        // A selected second toggle takes both axes from the right side; length and count of the
        // primary and secondary axes become the first four GeoReference arguments.
        LinearAxis linearAxis = bl2 ? surveyConfig2.getPrimaryAxis() : surveyConfig.getPrimaryAxis();
        LinearAxis linearAxis2 = bl2 ? surveyConfig2.getSecondaryAxis() : surveyConfig.getSecondaryAxis();
        int n = linearAxis.getLength();
        int n2 = linearAxis.getCount();
        int n3 = linearAxis2.getLength();
        int n4 = linearAxis2.getCount();
        List list = bl3 ? surveyConfig2.getSamples() : surveyConfig.getSamples();
        // At least three sample points are required, and only the first three are used, each
        // giving a grid point and a world point for the reference.
        if (list.size() < 3)
        {
            throw new ValidationException(strings[15]);
        }
        GridPoint origin = (GridPoint) list.get(0);
        GridPoint gridPoint2 = (GridPoint) list.get(1);
        GridPoint gridPoint3 = (GridPoint) list.get(2);
        GeoReference geoReference = null;
        try
        {
            geoReference = new GeoReference(n, n2, n3, n4, origin.toGridPoint(), origin.toWorldPoint(),
                    gridPoint2.toGridPoint(), gridPoint2.toWorldPoint(), gridPoint3.toGridPoint(),
                    gridPoint3.toWorldPoint());
        }
        catch (IllegalArgumentException illegalArgumentException)
        {
            // A rejection from the GeoReference constructor is reported as ValidationException2
            // carrying the same message.
            throw new ValidationException2(illegalArgumentException.getMessage());
        }
        // A selected first toggle takes both the name and the description from the right side.
        String string = bl ? surveyConfig2.getName() : surveyConfig.getName();
        String string2 = bl ? surveyConfig2.getDescription() : surveyConfig.getDescription();
        geoReference.setName(string);
        geoReference.setDescription(string2);
        // One name pool covers entries, sets and row keys from both sides, so a duplicate anywhere
        // raises a ValidationException with prefix strings[14] and the name.
        HashSet<String> hashSet = new HashSet<String>();
        // Left entries are always added as diagrams; right entries follow only when the merge flag
        // is set and the right side has entries.
        for (DataBinding dataBinding : surveyConfig.getEntries())
        {
            if (hashSet.contains(dataBinding.getName()))
            {
                throw new ValidationException(strings[14] + dataBinding.getName() + "");
            }
            hashSet.add(dataBinding.getName());
            geoReference.addDiagram(dataBinding.getName(), dataBinding.getKey(),
                    dataBinding.getDataType(), dataBinding.getDataKind(),
                    dataBinding.getSettings());
            if (bl6) break;
        }
        if (bl5 && surveyConfig2.getEntries().size() > 0)
        {
            for (DataBinding dataBinding : surveyConfig2.getEntries())
            {
                if (hashSet.contains(dataBinding.getName()))
                {
                    throw new ValidationException(strings[14] + dataBinding.getName() + "");
                }
                hashSet.add(dataBinding.getName());
                geoReference.addDiagram(dataBinding.getName(), dataBinding.getKey(),
                        dataBinding.getDataType(), dataBinding.getDataKind(),
                        dataBinding.getSettings());
                if (bl6) break;
            }
        }
        // Left sets are always added as samples, and right sets only when the overwrite flag is
        // set.
        for (SampleRegion sampleRegion3 : surveyConfig.getSets())
        {
            if (hashSet.contains(sampleRegion3.getName()))
            {
                throw new ValidationException(strings[14] + sampleRegion3.getName() + "");
            }
            hashSet.add(sampleRegion3.getName());
            geoReference.addSample(sampleRegion3.getName(), sampleRegion3.getKey(),
                    sampleRegion3.getXRange(), sampleRegion3.getYRange(),
                    sampleRegion3.getSample());
            if (bl6) break;
        }
        if (bl4 && surveyConfig2.getSets().size() > 0)
        {
            for (SampleRegion sampleRegion3 : surveyConfig2.getSets())
            {
                if (hashSet.contains(sampleRegion3.getName()))
                {
                    throw new ValidationException(strings[14] + sampleRegion3.getName() + "");
                }
                hashSet.add(sampleRegion3.getName());
                geoReference.addSample(sampleRegion3.getName(), sampleRegion3.getKey(),
                        sampleRegion3.getXRange(), sampleRegion3.getYRange(),
                        sampleRegion3.getSample());
                if (bl6) break;
            }
        }
        // Column keys are dispatched by type: a SampledSource becomes a path sample with its
        // filter points copied into an array, and a SampleRegion becomes a sample; these names are
        // not checked against the pool.
        for (NamedItem namedItem : surveyConfig.getColumnKeys())
        {
            if (namedItem instanceof SampledSource)
            {
                SampledSource sampledSource = (SampledSource) namedItem;
                geoReference.addPathSample(sampledSource.getName(),
                        sampledSource.getKey(), sampledSource.getSample(),
                        (Point2D[]) sampledSource.getFilter().getPoints().toArray(new Point2D[0]));
                if (!bl6) continue;
            }
            if (namedItem instanceof SampleRegion)
            {
                SampleRegion sampleRegion2 = (SampleRegion) namedItem;
                geoReference.addSample(sampleRegion2.getName(), sampleRegion2.getKey(),
                        sampleRegion2.getXRange(), sampleRegion2.getYRange(),
                        sampleRegion2.getSample());
                if (!bl6) continue;
            }
            // A DuplicableItem adds nothing; its name is only asserted to be an existing diagram
            // name, a check that runs only with assertions enabled. Any other type raises
            // IllegalArgumentException.
            if (!(namedItem instanceof DuplicableItem))
            {
                throw new IllegalArgumentException(strings[12] + namedItem.getClass().getName());
            }
            assert geoReference.getDiagramNames().contains(namedItem.getName()) : strings[11];
            if (bl6) break;
        }
        // Right-side column keys are gated by the overwrite flag, like the right-side sets; the
        // error text here leaves out the class name.
        if (bl4 && surveyConfig2.getColumnKeys().size() > 0)
        {
            for (NamedItem namedItem : surveyConfig2.getColumnKeys())
            {
                if (namedItem instanceof SampledSource)
                {
                    SampledSource sampledSource = (SampledSource) namedItem;
                    geoReference.addPathSample(sampledSource.getName(),
                            sampledSource.getKey(), sampledSource.getSample(),
                            (Point2D[]) sampledSource.getFilter().getPoints().toArray(new Point2D[0]));
                    if (!bl6) continue;
                }
                if (namedItem instanceof SampleRegion)
                {
                    SampleRegion sampleRegion2 = (SampleRegion) namedItem;
                    geoReference.addSample(sampleRegion2.getName(), sampleRegion2.getKey(),
                            sampleRegion2.getXRange(), sampleRegion2.getYRange(),
                            sampleRegion2.getSample());
                    if (!bl6) continue;
                }
                if (!(namedItem instanceof DuplicableItem))
                {
                    throw new IllegalArgumentException(strings[13]);
                }
                assert geoReference.getDiagramNames().contains(namedItem.getName()) : strings[11];
                if (bl6) break;
            }
        }
        // Row keys come from the left side only; each becomes a group of item names and must have
        // a unique name.
        for (QueryResult queryResult : surveyConfig.getRowKeys())
        {
            if (hashSet.contains(queryResult.getName()))
            {
                throw new ValidationException(strings[14] + queryResult.getName() + "");
            }
            hashSet.add(queryResult.getName());
            geoReference.setGroup(queryResult.getName(), queryResult.getItemNames());
            if (bl6) break;
        }
        return geoReference;
    }

    @Override
    public void loadFiles(String string)
    {
        // Passes the given string and the wizard's full file list to the left model only.
        this.leftSide.getModel().setSelf(string, this.wizard.getAllFiles());
    }

    /**
     * Package-level static accessors let other classes in this package that hold a reference to
     * the panel reach its private controls and side panels.
     */
    static JToggleButton getSecondStepButton(DataComparePanel dataComparePanel)
    {
        return dataComparePanel.secondStepButton;
    }

    static JToggleButton getThirdStepButton(DataComparePanel dataComparePanel)
    {
        return dataComparePanel.thirdStepButton;
    }

    static JCheckBox getOverwriteBox(DataComparePanel dataComparePanel)
    {
        return dataComparePanel.overwriteBox;
    }

    static JCheckBox getMergeBox(DataComparePanel dataComparePanel)
    {
        return dataComparePanel.mergeBox;
    }

    static JToggleButton getFirstStepButton(DataComparePanel dataComparePanel)
    {
        return dataComparePanel.firstStepButton;
    }

    static DataLoaderPanel getLeftSide(DataComparePanel dataComparePanel)
    {
        return dataComparePanel.leftSide;
    }

    static DataLoaderPanel getRightSide(DataComparePanel dataComparePanel)
    {
        return dataComparePanel.rightSide;
    }

    private static char[] toXorChars(String string)
    {
        // Only a one-character input is changed here, XORed with 114; longer or empty input is
        // returned unchanged as a character array.
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
        {
            int n = 0;
            chars[n] = (char)(chars[n] ^ 114);
        }
        return chars;
    }

    private static String decode(char[] chars)
    {
        // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
        // index 7 gives 7 % 5 = 2, which selects key 9.
        for (int i = 0; i < chars.length; ++i)
        {
            char c = chars[i];
            switch (i % 5)
            {
                case 0:
                {
                    c = (char)(c ^ 124);
                    break;
                }
                case 1:
                {
                    c = (char)(c ^ 104);
                    break;
                }
                case 2:
                {
                    c = (char)(c ^ 9);
                    break;
                }
                case 3:
                {
                    c = (char)(c ^ 78);
                    break;
                }
                default:
                {
                    c = (char)(c ^ 114);
                }
            }
            chars[i] = c;
        }
        // The result is interned, so equal texts share a single String instance.
        return new String(chars).intern();
    }

}
