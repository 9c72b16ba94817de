/*
 * Holds the ordered curves of one chart track together with its scale settings, display flags,
 * line annotations and a parallel list of curve identifiers. The curve list sits behind a
 * read-write lock: readers get snapshots or copies, writers add and remove curves, and observers
 * in the WeakObserverRegistry are notified only after the lock is released. Adding a curve
 * registers the track as that curve's listener, so a curve change recomputes the list's range and
 * sends a change notice; removing a curve unregisters it. Changes to the set of curves or to the
 * range settings send a new CurveTrackView, while property changes send the shared GroupApplier.
 * Settings writing, graph import and memento creation are handed to helper classes.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.template.TrackTemplateDefinition;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ListenerSource;
import com.valrinix.util.Property;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.ColorPalette;
import com.valrinix.util.ui.HsbPalette2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Logger;

import ogdl.IGraph;

import org.apache.commons.lang.ObjectUtils;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;

public class TrackModel
        implements
        Iterable,
        CurveModelListener,
        ListenerSource,
        MementoProvider
{

    static final Logger  LOG                = Logger.getLogger( TrackModel.class.getName() );

    static final Range2  DEFAULT_RANGE      = new Range2( -1.0, 1.0 );

    /**
     * One applier reused for every property-change notice; notifyDataChanged builds a fresh one
     * instead.
     */
    private final        GroupApplier       changeTask           = new GroupApplier( this );
    private              MultiTrackChartModel   viewSettings;
    /**
     * Curve list guarded by readLock and writeLock; public getters hand out only snapshots or
     * copies of it.
     */
    private              LayerList    series                     = new LayerList( this );
    /**
     * Palette shared by all tracks; setUiFactory replaces it for every instance at once.
     */
    static private       ColorPalette uiFactory                  = new HsbPalette2();
    private              TrackTemplateDefinition template                 = new TrackTemplateDefinition();
    /**
     * Starts as 0..1 and is passed through setRangeSettings in the constructor.
     */
    private              ScaleSettings rangeSettings                      = new ScaleSettings( 0.0, 1.0 );
    private              CurvePopupMenuBuilder style;
    /**
     * Observers of this track; every notice is sent after the curve lock is released, so observers
     * never run inside it.
     */
    protected final WeakObserverRegistry notifier = new WeakObserverRegistry();
    private boolean enabled = true;
    private boolean visible = true;
    private           String           name;
    /**
     * Identifiers kept in step with curves as they are added; null until the first add or
     * getIdentifiers call.
     */
    private           ArrayList        identifiers;
    private           List             annotations          = new ArrayList();
    private final ReentrantReadWriteLock lock             = new ReentrantReadWriteLock();
    /**
     * Package-visible so helper classes can lock the curve list themselves.
     */
    final         ReentrantReadWriteLock.WriteLock              writeLock        = this.lock.writeLock();
    private final        ReentrantReadWriteLock.ReadLock           readLock         = this.lock.readLock();
    private static final String encodedStrings[];
    /**
     * Reads the static string table, which the static initializer fills before any instance
     * exists.
     */
    public        final  Property           option                  = new Property( encodedStrings[4], false );
    private boolean           sortable        = true;
    private boolean           editable        = true;
    private AbstractXYItemRenderer renderer;
    private boolean                showLegend               = false;
    /**
     * Source of instanceNumber; each constructor run takes the next value, starting at 1.
     */
    private static int instanceCounter  = 1;
    private        int instanceNumber;
    private        int index = 0;
    private boolean locked;
    private int dataSet = 1; // the track's share of the chart's width
    /**
     * True when assertions are off for this class; addItem then skips its null check.
     */
    static final   boolean     assertionsDisabled                     = !com.valrinix.earth.curve.ui.TrackModel.class.desiredAssertionStatus();
    static         ColorPalette getUiFactory()
    {
        return uiFactory;
    }
    public void setSortable(boolean aSortable)
    {
        sortable = aSortable;
    }

    public boolean isSortable()
    {
        return sortable;
    }

    public void setEditable(boolean aEditable)
    {
        editable = aEditable;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void clearAnnotations()
    {
        annotations.clear();
    }

    /**
     * Adds a line at xValue spanning the current bounds of the curves. For example, bounds -1..1
     * and xValue 3 give a line from (3, -1) to (3, 1). The ends are fixed when the line is added
     * and do not follow later range changes.
     */
    public void addVerticalLine(double xValue, int lineSize, Color col)
    {
        final double start = getBounds().getLowerValue();
        double       stop  = getBounds().getUpperValue();

        final XYLineAnnotation sticky =
                new XYLineAnnotation(
                        xValue,
                        start,
                        xValue,
                        stop,
                        new BasicStroke( lineSize ),
                        col );
        annotations.add( sticky );
    }

    /**
     * Returns the stored list itself, so changes made through it reach the track, and
     * clearAnnotations empties it for callers too.
     */
    public List getAnnotations()
    {
        return annotations;
    }


    public static void setUiFactory(ColorPalette aUiFactory)
    {
        uiFactory = aUiFactory;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean t)
    {
        // Observers hear only of an actual change; setEnabled, by contrast, notifies nobody.
        if ( visible != t )
        {
            visible = t;
            notifyChanged();
        }
    }

    public void notifyChanged()
    {
        notifier.notifyObservers( changeTask );
    }

    public void notifyStructureChanged()
    {
        // Structure notices carry a new view of this track rather than the shared applier.
        notifier.notifyObservers( new CurveTrackView( this ) );
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        if ( this.locked != locked )
        {
            this.locked = locked;
            notifyChanged();
        }
    }

    // Accessors used by the helper classes of this package
    static String assignName(TrackModel outer, String s)
    {
        // Sets the name directly, bypassing setName's change notice.
        return outer.name = s;
    }

    static ArrayList getIdentifiersOf(TrackModel outer)
    {
        return outer.identifiers;
    }

    static String getNameOf(TrackModel outer)
    {
        return outer.name;
    }

    public TrackModel()
    {
        this( (String) null );
    }

    public TrackModel(String name)
    {
        this( name, (CurveModel[]) null );
    }

    public TrackModel(CurveModel items[])
    {
        this( (String) null, items );
    }

    public TrackModel(String name, CurveModel items[])
    {
        instanceNumber = instanceCounter++;
        setName( name );

        try
        {
            // Re-applies the initial settings through the validating setter, which stores their
            // copy() and sends a structure notice. A SettingsException here is rethrown unchecked,
            // so construction fails.
            setRangeSettings( rangeSettings );
        }
        catch ( SettingsException e )
        {
            throw new RuntimeException( e );
        }

        // A null or empty array leaves the track without curves and sends no add notice.
        if ( items != null && items.length > 0 )
        {
            addItems( Arrays.asList( items ) );
        }
    }

    public void notifyDataChanged(boolean value)
    {
        notifier.notifyObservers( new GroupApplier( this ) );
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        // Null-safe comparison, so going from null to null sends nothing.
        boolean changed = !ObjectUtils.equals( this.name, name );
        this.name = name;
        if ( changed )
            notifyChanged();
    }

    public void setItems(CurveModel[] items)
    {
        setItems( Arrays.asList( items ) );
    }

    public void setItems(List t)
    {
        // Clears before adding, so a list drawn from this track's own curves must be a copy;
        // autoScale gets one through getSeries.
        clearItems();
        if ( t != null && t.size() > 0 )
            addItems( t );
    }

    public void setIdentifiers(ArrayList t)
    {
        identifiers = t;
        if ( series != null )
        {
            // Identifiers are pushed onto curves by position only when the counts match; otherwise
            // they are just stored.
            if ( identifiers.size() == series.size() )
            {
                for ( int i = 0; i < identifiers.size(); i++ )
                {
                    series.getItem( i ).setIdentifier( (Mnemonic) identifiers.get( i ) );
                }
            }
        }
    }

    public ArrayList getIdentifiers()
    {
        // The first call builds the list from each curve's identifier. Later calls, when curves
        // exist, rebuild it as new Mnemonics made from each curve's identifier name. With no
        // curves, the stored list is returned unchanged.
        if ( identifiers == null )
        {
            identifiers = new ArrayList();
            for ( CurveModel item: (List<CurveModel>) getItems() )
            {
                identifiers.add( item.getIdentifier() );
            }
        }
        else if ( getItems().isEmpty() == false )
        {
            identifiers.clear();
            for ( CurveModel mem: (List<CurveModel>) getItems() )
            {
                identifiers.add( new Mnemonic( mem.getIdentifierName(), mem.getIdentifierName() ) );
            }
        }
        return identifiers;
    }

    @Override
    public Iterator iterator()
    {
        // Iterates a snapshot, so the track can change during iteration without affecting it.
        return getItems().iterator();
    }

    public List getItems()
    {
        // Copy taken under the read lock; callers then use it without holding any lock.
        ArrayList items = new ArrayList();
        this.readLock.lock();
        try
        {
            items.addAll( series );
        }
        finally
        {
            this.readLock.unlock();
        }
        return items;
    }

    public void clearItems()
    {
        if ( series.size() == 0 )
            return;
            // Removes via a snapshot so the loop in removeItems does not walk the list it is
            // shrinking.
            removeItems( getItems() );
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public String toString()
    {
        // Builds the name followed by each curve's identifier name and a space.
        final StringBuilder s         = new StringBuilder( name + encodedStrings[5] );
        for ( CurveModel c: (List<CurveModel>) getItems() )
        {
            s.append( c.getIdentifierName() + " " );
        }
        return s.toString();
    }

    public void addItems(List items)
    {
        this.writeLock.lock();
        try
        {
            // Identifiers are appended in the same order as the curves, keeping the two lists
            // aligned by position.
            series.addAll( items );
            for ( Object item1: items )
            {
                CurveModel item = (CurveModel) item1;
                item.addModelListener( this );
                if ( null == identifiers )
                {
                    identifiers = new ArrayList();
                }
                identifiers.add( item.getIdentifier() );
            }
        }
        finally
        {
            this.writeLock.unlock();
        }
        // Sent after unlocking so observers never run inside the write lock.
        notifier.notifyObservers( new CurveTrackView( this ) );
    }

    public void addItem(CurveModel curve)
    {
        // Null is rejected here only when assertions are enabled for this class.
        if ( !assertionsDisabled && curve == null )
        {
            throw new AssertionError();
        }
        this.writeLock.lock();
        try
        {
            series.add( curve );
            curve.addModelListener( this );
            if ( null == identifiers )
            {
                identifiers = new ArrayList();
            }
            identifiers.add( curve.getIdentifier() );
        }
        finally
        {
            this.writeLock.unlock();
        }
        notifier.notifyObservers( new CurveTrackView( this ) );
    }

    public void removeItems(List items)
    {
        this.writeLock.lock();
        try
        {
            for ( Object item1: items )
            {
                CurveModel item = (CurveModel) item1;
                // Each removed curve drops its cached model and stops reporting changes to this
                // track.
                item.setCachedModel( null );
                series.remove( item );
                item.removeModelListener( this );
            }
        }
        finally
        {
            this.writeLock.unlock();
        }
        notifier.notifyObservers( new CurveTrackView( this ) );
    }

    public void removeIdentifier(Mnemonic id)
    {
        this.writeLock.lock();
        try
        {
            // Removes only the first curve whose identifier equals id, and skips curves without an
            // identifier. The break stops iteration right after the list changes.
            for ( CurveModel curveModel : (List<CurveModel>) series )
            {
                if ( curveModel.getIdentifier() != null )
                {
                    if ( curveModel.getIdentifier().equals( id ) )
                    {
                        series.remove( curveModel );
                        curveModel.removeModelListener( this );
                        break;
                    }
                }
            }
        }
        finally
        {
            this.writeLock.unlock();
        }
        notifier.notifyObservers( new CurveTrackView( this ) );

    }

    public void removeItems(CurveModel items[])
    {
        removeItems( Arrays.asList( items ) );
    }

    public ScaleSettings copyRangeSettings()
    {
        return rangeSettings.copy();
    }

    public ScaleSettings getRangeSettings()
    {
        return rangeSettings;
    }

    public void setRangeSettings(ScaleSettings rangeOption2) throws SettingsException
    {
        // Manual scaling requires both bounds and lower below upper; for example, lower 5 with
        // upper 5 is rejected. Other scale types are stored without checks.
        if ( rangeOption2.getScaleType() == ScaleMode.MANUALLY_SCALE_ALL )
        {
            if ( rangeOption2.getLowerBound() == null )
            {
                throw new SettingsException( encodedStrings[2] );
            }
            if ( rangeOption2.getUpperBound() == null )
            {
                throw new SettingsException( encodedStrings[1] );
            }
            if ( rangeOption2.getLowerBound() >= rangeOption2.getUpperBound() )
            {
                throw new SettingsException( encodedStrings[0] );
            }
        }
        // Stores copy() of the argument, then sends a structure notice.
        rangeSettings = rangeOption2.copy();
        notifier.notifyObservers( new CurveTrackView( this ) );
    }

    public void addListener(CurveSelectionListener listener)
    {
        notifier.addListener( listener );
    }

    public void removeListener(CurveSelectionListener listener)
    {
        notifier.removeListener( (CurveSelectionListener) listener );
    }

    @Override
    public void fireChanged()
    {
        this.notifier.fireChanged();
    }

    @Override
    public void onCurveChanged(CurveModel curve, ItemChangeEvent evt)
    {
        // The range is recomputed under the write lock because getBounds reads it under the read
        // lock; the change notice follows after unlocking.
        this.writeLock.lock();
        try
        {
            series.updateRange();
        }
        finally
        {
            this.writeLock.unlock();
        }

        notifyChanged();

    }

    public int getDataSet()
    {
        return dataSet;
    }

    public Range2 getBounds()
    {
        this.readLock.lock();
        try
        {
            // The range object is read under the lock but returned as is.
            return series.getRange();
        }
        finally
        {
            this.readLock.unlock();

        }
    }

    public CurvePopupMenuBuilder getStyle()
    {
        return style;
    }

    public void setStyle(CurvePopupMenuBuilder style)
    {
        this.style = style;
    }

    public LayerList getSeries()
    {
        this.readLock.lock();
        try
        {
            // Returns copy() so callers such as autoScale can keep it while the track's own list
            // changes.
            return series.copy();
        }
        finally
        {
            this.readLock.unlock();
        }
    }

    public String getLabel()
    {
        // Combines a prefix from the string table with the instance number, so each track gets a
        // different label.
        return encodedStrings[3] + instanceNumber;
    }

    public void setViewSettings(MultiTrackChartModel aViewSettings)
    {
        viewSettings = aViewSettings;
    }

    public MultiTrackChartModel getViewSettings()
    {
        return viewSettings;
    }

    public TrackTemplateDefinition getTemplate()
    {
        return template;
    }

    public void setTemplate(TrackTemplateDefinition aTemplate)
    {
        template = aTemplate;
    }

    public boolean containsCurve( LogCurve curve )
    {
        boolean bRet = false;

        this.readLock.lock();
        try
        {
            for ( CurveModel model : (List<CurveModel>) series )
            {
                // Matches by equals on each curve's LogCurve, and the first match ends the scan.
                if ( model.getCurve().equals( curve ) )
                {
                    bRet = true;
                    break;
                }
            }
        }
        finally
        {
            this.readLock.unlock();
        }

        return bRet;
    }

    public int countWorkflow( WellCurveWorkflowClass workflow )
    {
        int iRet = 0;

        // A null workflow counts nothing. Otherwise equals is called on the argument, so curves
        // with no workflow do not match.
        if ( workflow == null )
        {
            return iRet;
        }

        this.readLock.lock();
        try
        {
            for ( CurveModel model : (List<CurveModel>) series )
            {
                if ( workflow.equals( model.getWorkflow() ) )
                {
                    iRet++;
                }
            }
        }
        finally
        {
            this.readLock.unlock();
        }

        return iRet;
    }

    @Override
    public void removeListener( final Visitable listener )
    {
        // An argument that is not a CurveSelectionListener fails this cast with
        // ClassCastException.
        this.removeListener( ( CurveSelectionListener ) listener );
    }

    @Override
    public void addListener( final Visitable listener )
    {
        this.addListener( ( CurveSelectionListener ) listener );
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getSettingsMemento();
    }

    public MTCTrackModelSettingsMemento getSettingsMemento() throws SerialisationException
    {
        // Built through Memento.getForInstance with the settings memento class; getMemento returns
        // the same object.
        return ( MTCTrackModelSettingsMemento ) Memento.getForInstance( this, MTCTrackModelSettingsMemento.class );
    }

    public void setRenderer(AbstractXYItemRenderer renderer)
    {
        this.renderer = renderer;
    }

    public AbstractXYItemRenderer getRenderer()
    {
        return this.renderer;
    }

    public boolean isShowLegend()
    {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend)
    {
        this.showLegend = showLegend;
    }

    public static void autoScaleItems( List items ) throws SettingsException
    {
        for ( CurveModel model : (List<CurveModel>) items )
        {
            autoScaleItem( model );
        }
    }

    /**
     * Makes the curve's range symmetric about zero using the larger magnitude of its axis limits.
     * For example, axis -3..8 gives absMax 8 and bounds -8..8.
     */
    public static void autoScaleItem( CurveModel model ) throws SettingsException
    {
        final double min    = model.getCurve().getAxis().getLowerValue();
        final double max    = model.getCurve().getAxis().getUpperValue();
        final double absMax = Math.max( Math.abs( min ), Math.abs( max ) );

        ScaleSettings tmp = model.getRangeCopy().copy();
        tmp.setLowerBound( -absMax);
        tmp.setUpperBound( absMax);

        model.setRange( tmp );
    }

    public void autoScale() throws SettingsException
    {
        // Takes a copy of the curves, since setItems below clears the track's own list before
        // re-adding them.
        LayerList series = getSeries();

        // Only per-curve auto scaling rescales. Either way the curves are cleared and re-added,
        // which sends both a remove and an add notice.
        if ( getRangeSettings().getScaleType() == ScaleMode.AUTO_SCALE_INDIV )
        {
            autoScaleItems( series );
        }
        setItems( series );

    }

    public void addFormations( AbstractWriter writer, boolean selectedOnly )
    {
        // The helper is built per call and receives this track.
        new TrackSettingsWriter( this, writer ).writeTrackSettings( selectedOnly );
    }
    public void plotGraph( final GraphSettingsStore settingsStore, IGraph graph, boolean selectedOnly )
    {
        new LogCurveImporter( this, settingsStore ).importGraphs(graph,selectedOnly );
    }
    // XORs each char with a repeating five-value key
    private static String decodeString(final char[] encodedChars) {
        // Each char is changed in place, so the array passed in is overwritten.
        for (int i = 0, length = encodedChars.length; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 36;
                    break;
            }
            encodedChars[i] = (char) (encodedChars[i] ^ key);
        }
        // Interned so equal decoded strings share one instance.
        return new String(encodedChars).intern();
    }


    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Single-character inputs get one extra XOR before decodeString.
            chars[0] ^= '$';
        }
        return chars;
    }
    static {
        // Runs once when the class loads, before any constructor, so instance fields and methods
        // can index the table. Indices 0 to 2 serve as settings error messages, 3 as the label
        // prefix, 4 as the option name and 5 as the toString separator.
        encodedStrings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};
    }
}
