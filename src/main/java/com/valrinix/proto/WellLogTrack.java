/*
 * Ties a well's log model, slice table settings and curve source to a chart model, and exposes
 * observable name, visibility, shape and data flags to the tree UI. The constructor binds curves
 * into the chart editor and registers one change listener on the name, visibility and shape
 * values. A new curve source goes in through loadWorkflow or setCurveSet, which rebind the editor
 * and then call setValue with the track itself. Depth bounds start as NaN and are filled by chart
 * quantity callbacks or setDepthRange before buildFluid reads them. UI labels come from a string
 * table that the static initializer fills.
 */
package com.valrinix.proto;

import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.QuantityChangeListener;
import com.valrinix.earth.curve.ui.TrackModel;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.Well;
import com.valrinix.log.ui.fluid.ViewTemplate;
import com.valrinix.proto.rock.RockModel;
import com.valrinix.proto.rock.RockRootNode;
import com.valrinix.proto.rock.SelectionHolder;
import com.valrinix.proto.rock.TreeModelBuilder;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SortableItem;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.swing.TriStateTreeNode;
import com.valrinix.util.swing.Debug;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.ToolAction;

import java.awt.Component;
import java.awt.Shape;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class WellLogTrack extends Observable2 implements SortableItem, QuantityChangeListener {

    /**
     * Shared by every track, so each new track takes the next shape in this supplier's cycle.
     */
    public final static DefaultDrawingSupplier drawingSupplier = new DefaultDrawingSupplier();
    public final static Shape[] standardShapes = DefaultDrawingSupplier.createStandardSeriesShapes();

    public static Shape nextDrawingShape()
    {
        return drawingSupplier.getNextShape();
    }

    private final static String tagKey;
    public final static String tagName;
    /**
     * Nine labels, indexed 0 to 8, used by the tree node, action and error-dialog builders below;
     * the static block fills them once.
     */
    private static String[] stringTable;

    private final WellLogModel model;
    public final ObservableValue name = new ObservableValue();
    public final ObservableValue visible = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue shape = new ObservableValue();
    public final ObservableValue hasData = new ObservableValue(null, Boolean.FALSE);
    public final ShapeIndexConverter shapeOption = new ShapeIndexConverter(this, shape);

    private final SliceTable settings;
    private PropertyCheckPanel panel;
    private final RockModel context;
    private final MultiTrackChartModel curveEditor;
    private final TreeModelBuilder project;
    /**
     * NaN until a depth callback or setDepthRange runs; buildFluid passes whatever is stored here
     * unchanged.
     */
    private double endDepth = Double.NaN;
    private double startDepth = Double.NaN;
    private final java.beans.PropertyChangeSupport changeSupport = new java.beans.PropertyChangeSupport(this);
    private ChangeListener changeListener;
    /**
     * Not final because setCurveSet and loadWorkflow replace it.
     */
    private WorkflowLogSource curveSet;
    /**
     * Static, so one value is shared by all tracks; it changes how applyCurveSet binds curves and
     * how createTrack picks a name.
     */
    public static boolean strictMode;

    /**
     * Passes a null editor, so the track builds its chart model from the default view template.
     */
    public WellLogTrack(TreeModelBuilder project,String ordinalsKey, WellLogModel model, SliceTable settings, WorkflowLogSource filegroup)
    {
        this(project,ordinalsKey,model,settings,filegroup,null);
    }

    public WellLogTrack(TreeModelBuilder project, String name, WellLogModel data, SliceTable settings, WorkflowLogSource filegroup, MultiTrackChartModel editor)
    {
        // One listener instance is shared by the name, visible and shape values registered at the
        // end of this constructor.
        changeListener = new StateChangeListener(this);

        this.project = project;
        this.curveSet = filegroup;
        this.context = project.getData();
        // Set before the listener is registered, so this initial name does not reach
        // changeListener.
        this.name.setValueNotify(name);
        this.model = data;
        this.settings = settings;
        boolean defaultEditor = editor==null;
        this.curveEditor =defaultEditor ? createDefaultEditor() : editor;
        // Curves are bound and the depth unit applied only when the model already has a log;
        // otherwise the editor keeps its own unit.
        if (data.getLog()!=null) {
            applyCurveSet(defaultEditor);
            curveEditor.setUnit(getDepthUnit());
        }

        curveEditor.setSettingsSource(new ViewFactory(this,filegroup));
        // hasData is the inverse of hasNoData, so it starts false when the model has no log.
        hasData.setValueNotify(!hasNoData());
        visible.addChangeListener(changeListener);
        shape.addChangeListener(changeListener);
        this.name.addChangeListener(changeListener);
        if (Memento.counter!=0) {
            strictMode = !strictMode;
        }
    }

    /**
     * With the default editor, the curve source's well is bound first and, in strict mode, the
     * model's own log is bound over it; a supplied editor gets only the model's log. Any failure
     * is wrapped in a ValidationException.
     */
    private void applyCurveSet(boolean defaultEditor) {
        try {
            if (defaultEditor) {
                curveEditor.rebindCurves(curveSet.logSet);
                if (strictMode)
                    curveEditor.rebindCurves(model.getLog());
                return;
            }
            curveEditor.rebindCurves(model.getLog());
        } catch (Exception e) {
            throw new ValidationException(e);
        }
    }

    private MultiTrackChartModel createDefaultEditor() {
        // Loads the template afresh on each call, so each track gets its own chart model.
        return ViewTemplate.loadDefault().getChartModel();
    }

    @Override
    public String toString()
    {
        // The name value is cast to String, so a non-String value throws ClassCastException.
        return (String) this.name.getValue();
    }

    public String getName()
    {
        return (String) this.name.getValue();
    }

    public WellLogModel getData()
    {
        return this.model;
    }

    public SliceTable getSettings() {
        return settings;
    }
    public MultiTrackChartModel getCurveEditor() {
        return this.curveEditor;
    }

    public WorkflowLogSource getCurveSet() {
        return curveSet;
    }

    @Override
    public boolean isRootVisible() {
        return true;
    }

    @Override
    public Component getEditorComponent()
    {
        // Created on first request and then reused; loadCurves and loadWorkflow use it as a dialog
        // parent, so an error there creates the panel.
        if (this.panel == null)
            this.panel = new PropertyCheckPanel(this);
        return this.panel;
    }

    @Override
    public ObservableValue getDescriptor()
    {
        return this.visible;
    }

    @Override
    public List getNodesFor(Component holder)
    {
        List nodes = new ArrayList();
        // The apply-and-close action is offered only when there is a data model; the rename action
        // is always added, so the list holds one or two actions.
        if (getData()!=null) {
            ToolAction applyAndCloseTrack = ToolAction.createAction(stringTable[7], IconType.CONFIGURE.getImageIcon(), stringTable[2], new ApplyActionListener(this,holder));
            nodes.add(applyAndCloseTrack);
        }
        ToolAction renameTrack = ToolAction.createAction(stringTable[8], IconType.CROSSLIGHT.getImageIcon(), stringTable[6], new RenameActionListener2(this, holder));
        nodes.add(renameTrack);
        return nodes;
    }

    @Override
    public Object getRow(int row)
    {
        // The track exposes no rows: the count is 0, a row lookup gives null and an index query
        // gives 0.
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int indexOfRow(Object value)
    {
        return 0;
    }

    /**
     * @param value
     * @throws UnsupportedOperationException always
     */
    @Override
    public Debug getNodeInfo(Object value)
    {
        throw new UnsupportedOperationException(stringTable[3]);
    }

    /**
     * @param value
     * @throws UnsupportedOperationException always
     */
    @Override
    public void setSelected(Object value)
    {
        throw new UnsupportedOperationException(stringTable[3]);
    }

    @Override
    public boolean isDragEnabled()
    {
        return false;
    }

    public int compareByName(WellLogTrack another)
    {
        // Case-sensitive lexicographic order from String.compareTo; a null name on either track
        // throws NullPointerException.
        return ((String) this.name.getValue()).compareTo((String) another.name.getValue());
    }

    public void addPropertyListener(PropertyChangeListener listener)
    {
        // This class never fires on changeSupport itself; events reach these listeners only
        // through package code that gets it from changeSupportOf.
        this.changeSupport.addPropertyChangeListener(listener);
    }

    public void addNamedPropertyListener(String propertyName, PropertyChangeListener listener)
    {
        this.changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removeNamedPropertyListener(String propertyName, PropertyChangeListener listener)
    {
        this.changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public static TreeStyle createAddButton(TreeModelBuilder project, RockRootNode rockRoot)
    {
        // The tree node and its add action are given the same list of open documents.
        SelectionHolder wellLogTracksList = project.getData().openDocuments;
        ToolAction addButton = ToolAction.createAction(stringTable[1], IconType.ADD.getImageIcon(), stringTable[2], new AddPropertyAction(project, wellLogTracksList));
        TriStateTreeNode topNode = new TriStateTreeNode(rockRoot, stringTable[0], wellLogTracksList);
        topNode.setAction(addButton);
        return topNode;
    }

    /**
     * Creates a WellLogTrack wrapping fileGroup.
     * @param project the project to which the track belongs
     * @param fileGroup the source of the selected curves
     * @return WellLogTrack wrapping fileGroup
     */
    private static WellLogTrack createTrack(TreeModelBuilder project, WorkflowLogSource fileGroup)
    {
        // The track's name comes from the source file path, and its curves come from five workflow
        // curve types looked up in the same source.
        Well well = fileGroup.logSet;
        String absolutePath = well.getHeader().getSource();
        File alasCqc = new File(absolutePath);
        LogCurve effPor = findCurve(fileGroup, WellCurveWorkflowClass.typeEpsilon);
        LogCurve tpor = findCurve(fileGroup, WellCurveWorkflowClass.typeDelta);
        LogCurve pwcqc = findCurve(fileGroup, WellCurveWorkflowClass.typeAlpha);
        LogCurve revapor = findCurve(fileGroup, WellCurveWorkflowClass.typeBeta);
        LogCurve glpor = findCurve(fileGroup, WellCurveWorkflowClass.typePhi);

        WellLogModel trackModel = new WellLogModel(well);
        // Both leading values are 0.0, and the curve names go in this fixed order with a null in
        // the fifth name slot; a curve that was not found also passes null.
        trackModel.update(0.0, 0.0, curveName(revapor), curveName(effPor), curveName(tpor), curveName(pwcqc), null, curveName(glpor));
        SliceTable settings = new SliceTable();
        // The base name is the file name without its extension, for example a source of
        // "/data/w1.las" gives "w1".
        String name = FileNames.removeExtension(FileNames.getFileName(alasCqc.getAbsolutePath()));
        int ordinal = 0;
        // append a number until the name is not yet taken
        while (((ExtendedList)project.getData().openDocuments.getValue()).lookup(name + (ordinal==0?"":""+ordinal))!=null) {
            ordinal++;
            if (strictMode)
                break;
        }
        // Ordinal 0 means the bare name was free, so nothing is appended.
        if (ordinal>0)
            name = name + ""+ordinal;
        WellLogTrack track = new WellLogTrack(project, name, trackModel, settings,fileGroup);
        // A new track starts visible and takes the next shape from the shared supplier.
        track.visible.setValueNotify(true);
        track.shape.setValueNotify(WellLogTrack.nextDrawingShape());
        return track;
    }

    private static String curveName(LogCurve curve) {
        // A null curve gives a null name, so curves that were not found can be passed straight
        // into the model update.
        return curve==null ? null : curve.getDefinition().getName();
    }

    private static LogCurve findCurve(WorkflowLogSource fileGroup, WellCurveWorkflowClass curveType)
    {
        // A null source or a WorkflowException both give null, so a missing curve does not stop
        // track creation; other exceptions still propagate.
        if (fileGroup==null)
            return null;
        try {
            return fileGroup.findCurve(curveType);
        } catch (com.valrinix.workflow.WorkflowException e) {
            return null;
        }
    }

    public Unit getDepthUnit()
    {
        // Recomputed on each call from the unit of the model's source log primary curve, so it
        // follows any change to that log.
        return resolveUnit();
    }

    @Override
    public void onUnitChanged(Quantity depth)
    {
        // Each callback converts the incoming quantity into the source log's depth unit and stores
        // only the plain amount; a quantity that is not a Length fails the cast.
        this.endDepth = ((Length) depth.to(resolveUnit())).getAmount();
    }

    @Override
    public void onValueChanged(Quantity depth)
    {
        this.startDepth = ((Length) depth.to(resolveUnit())).getAmount();
    }

    @Override
    public void onRangeChanged(Quantity originDepth, Quantity minDepth, Quantity maxDepth)
    {
        // The origin becomes the start depth and the minimum becomes the end depth; the maximum is
        // not read.
        this.startDepth = ((Length) originDepth.to(resolveUnit())).getAmount();
        this.endDepth = ((Length) minDepth.to(resolveUnit())).getAmount();
    }

    private Unit resolveUnit()
    {
        return this.model.getSourceLog().getPrimaryCurve().getUnit();
    }

    public double getStartDepth()
    {
        return this.startDepth;
    }

    public double getEndDepth()
    {
        return this.endDepth;
    }

    public void setDepthRange(double start, double end)
    {
        // Stored as given, with no ordering or unit check; callers must pass amounts in the depth
        // unit.
        this.startDepth = start;
        this.endDepth = end;
    }

    public void setCurveSet(WorkflowLogSource curveSet) {
        // The field is set first, so getCurveSet and getWorkflow return the new source even if
        // loading its curves fails.
        this.curveSet = curveSet;
        loadCurves(curveSet);
        // Runs even after a load error, because loadCurves reports failures in a dialog instead of
        // throwing.
        setValue((Object) this);
    }

    private void loadCurves(WorkflowLogSource curveSet) {
        try {
            WorkflowTreePanel workflow = new WorkflowTreePanel(curveSet);
            // The view is replaced before the curves are rebound; any exception from either step
            // goes to an error dialog parented on the editor component.
            curveEditor.setView(workflow);
            curveEditor.rebindCurves(curveSet.logSet);
        } catch (Exception e) {
            ErrorDialogs.handleError(getEditorComponent(), stringTable[4],e);
        }
    }

    public void refreshCurves() {
        // The editor's tracks are reset to those of a freshly loaded default template, and the
        // curves are then reloaded from the current source.
        curveEditor.replaceTracks((TrackModel[]) ViewTemplate.loadDefault().getChartModel().getTracks().toArray(new TrackModel[0]));
        loadCurves(curveSet);
    }

    public boolean hasNoData() {
        // True when there is no model or the model has no log.
        return getData() == null || getData().getLog()==null;
    }

    public void loadWorkflow(WorkflowLogSource newValue) {
        try {
            MessageList messages = new MessageList();
            // Loading collects warnings into the message list; they are shown in a dialog but do
            // not stop the steps after it.
            newValue.loadLogs(messages);
            if (!messages.isEmpty())
                new MessagePanel(messages).showDialog(getEditorComponent());
            // The model log, the editor binding and the curve source are updated in this order;
            // the editor is rebound here and again through setCurveSet's loadCurves.
            model.setLog(newValue.logSet);
            curveEditor.rebindCurves(newValue.logSet);
            setCurveSet(newValue);
        } catch (IOException e) {
            // An IOException skips the remaining steps and is reported in an error dialog.
            ErrorDialogs.handleError(getEditorComponent(), stringTable[5], e);
        }
    }

    /** The in-situ fluid at the well: what its slice table holds for the project's first fluid source over the well's depth range (an empty model when there is none). */
    public NamedCurve buildFluid() {
        // The value must be a List; only its first entry is used, together with the stored depths,
        // which are NaN if no callback or setDepthRange has run.
        List sources = (List) context.fallbackSources.getValue();
        if (sources == null || sources.isEmpty()) return new ElasticModel(getName(), 0.0, 0.0);
        return settings.lookup((NamedTreeNode) sources.get(0), getStartDepth(), getEndDepth());
    }

    public WorkflowLogSource getWorkflow() {
        // Returns the same source as getCurveSet.
        return curveSet;
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast to WellLogTrack, so comparing with any other type throws
        // ClassCastException.
        return compareByName((WellLogTrack)o);
    }

    /**
     * Package-level accessors that give helper classes the track's private collaborators and a way
     * to call createTrack.
     */
    static TreeModelBuilder projectOf(WellLogTrack x) {return x.project;}
    static RockModel contextOf(WellLogTrack x) {return x.context;}
    static SliceTable settingsOf(WellLogTrack x) {return x.settings;}
    static PropertyChangeSupport changeSupportOf(WellLogTrack x) {return x.changeSupport;}
    static WellLogTrack newTrack(TreeModelBuilder project, WorkflowLogSource group) {return createTrack(project, group);}

    static {
        // The nine slots match the indices 0 to 8 read by the UI builders above.
        stringTable = new String[9];
        tagKey=decodeString(toXorChars(""));
        tagName=decodeString(toXorChars(""));
        stringTable[0]=decodeString(toXorChars(""));
        stringTable[1]=decodeString(toXorChars(""));
        stringTable[2]=decodeString(toXorChars(""));
        stringTable[3]=decodeString(toXorChars(""));
        stringTable[4]=decodeString(toXorChars(""));
        stringTable[5]=decodeString(toXorChars(""));
        stringTable[6]=decodeString(toXorChars(""));
        stringTable[7]=decodeString(toXorChars(""));
        stringTable[8]=decodeString(toXorChars(""));
    }

    private static char[] toXorChars(String string) {
        // Only a one-character input is changed here: it is XORed with 60 before decodeString
        // applies its own key for position 0, so it ends up XORed with both keys; longer inputs
        // pass through as they are.
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            char key = 60;
            chars[0]^=key;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        // Each character is XORed with one of five keys chosen by its index modulo 5; index 7, for
        // example, uses the key 47. The array is changed in place.
        for (int i = 0; i < chars.length; i++) {
            switch (i%5) {
                case 0:
                    chars[i]^=(char)'~';
                    break;
                case 1:
                    chars[i]^=(char)23;
                    break;
                case 2:
                    chars[i]^=(char)47;
                    break;
                case 3:
                    chars[i]^=(char)24;
                    break;
                default:
                    chars[i]^=(char)60;
                    break;
            }
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

}
