/*
 * Holds a chart's list of series and the observable state derived from it: a settings object with
 * title, enabled and visible flags, loading and busy flags, and nodes selected from the series
 * list. The constructors make the mapped list follow the enabled flag, make the bounds output
 * depend on the loading flag, and hang one listener on both the output and the visible flag. The
 * mutators never change the list on the caller's thread; each one submits a task to ChartSeries'
 * shared executor.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ItemList2;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

public class ChartDataset
{
	public final ViewerSettings nameState = new ViewerSettings( strings[ 5 ] );

	/**
	 * whether the data is currently being loaded/unloaded
	 */
	public final Property loadingFlag = new Property( strings[ 4 ], Boolean.FALSE );

	/**
	 * Combines the loading flag with the enabled flag. A series reaches this node through
	 * KeyFunction once it is given this dataset.
	 */
	public final ValueWrapper sourceNode = Thunk.combine( this.loadingFlag, this.nameState.enabled );

	public Thunk owner;

	/**
	 * Holds the chart's series. items refers to this same object, so a change made through either
	 * one is seen by both.
	 */
	final ItemList2 listHolder = new ItemList2( strings[ 3 ] );

	/** listHolder (the chart's series), as the measuring chart reads them. */
	public final ItemList2 items = listHolder;

	/**
	 * The series list mapped through ToggleValueFunction. The constructor sets its sources to the
	 * enabled flag.
	 */
	public final ObservableList changeSource = this.listHolder.mapToObservable( new ToggleValueFunction( this ) );

	/**
	 * Both selections read the mapped list: xNode goes through SeriesHandleFunction and yNode
	 * through SeriesFunction.
	 */
	public final ValueWrapper xNode = Thunk.writeValue( strings[ 0 ] ).select( this.changeSource,
			new SeriesHandleFunction( this ) );

	public final ValueWrapper yNode = Thunk.writeValue( strings[ 2 ] ).select( this.changeSource,
			new SeriesFunction( this ) );

	/**
	 * flag to indicate if some computation is running on this dataset
	 */
	protected final ObservableValue busyFlag = new ObservableValue( strings[ 1 ], Boolean.FALSE );

	final public ValueWrapper combinedNode = Thunk.combineAny( new ValueWrapper[]
	{ this.busyFlag, this.yNode.map( Functions2.IDENTITY ) } );

	/**
	 * BoundsCollector applied to xNode. The constructor adds the loading flag as a further
	 * dependency and registers the selection listener on it.
	 */
	final public Thunk outputNode = this.xNode.map( new BoundsCollector( this ) );

	private final ChangeListener changeListener = new SelectionSyncListener( this );

	public static boolean debugMode = false;

	private static String[] strings = new String[]
	{ decodeString( decodeChars( "" ) ),
			decodeString( decodeChars( "" ) ),
			decodeString( decodeChars( "" ) ),
			decodeString( decodeChars( "" ) ),
			decodeString( decodeChars( "" ) ),
			decodeString( decodeChars( "" ) ) };

	/**
	 * The label constructors pass null settings, so nameState keeps its defaults and only the
	 * title is set, with notification.
	 */
	public ChartDataset( final String label )
	{
		this( (ViewerSettings) null );
		this.nameState.title.setValueNotify( label );
	}

	public ChartDataset( final String label, Thunk owner )
	{
		this( (ViewerSettings) null, owner );
		this.nameState.title.setValueNotify( label );
	}

	static final com.valrinix.util.ui.ColorSource logExecutor = new com.valrinix.util.ui.HsbPalette();

	protected ChartDataset( ViewerSettings settings, Thunk owner )
	{
		this.owner = owner;
		if ( settings != null )
		{
			// The settings are copied before any wiring, so their values are already in place when
			// the sources and listeners are attached.
			this.nameState.copyFrom( settings );
		}
		changeSource.setSources( new Observable2[]
		{ nameState.enabled } );
		// One listener instance serves both the output node and the visible flag.
		outputNode.addChangeListenerLast( changeListener );
		nameState.visible.addChangeListenerLast( changeListener );
		outputNode.addDependencies( new ChangeSource[]
		{ loadingFlag } );
	}

	protected ChartDataset( ViewerSettings settings )
	{
		// With no owner given, a new manual Thunk becomes the owner.
		this( settings, Thunk.newManual() );
	}

	@Override
	public String toString()
	{
		return (String) this.nameState.title.getValue();
	}

	/**
	 * triggers clearing series
	 */
	public synchronized void refresh()
	{
		// Each mutator only submits a task, so the lock covers the submission and not the work.
		// The caller returns before the series change, and the pool may run several such tasks on
		// its threads at once.
		com.valrinix.viz.ChartSeries.executor.execute( new RemoveListenersTask( this ) );
	}

	protected synchronized void updateSeries( final List intervals )
	{
		com.valrinix.viz.ChartSeries.executor.execute( new ApplySeriesTask( this, intervals ) );
	}

	public synchronized void addSeries( final ChartSeries intervals )
	{
		com.valrinix.viz.ChartSeries.executor.execute( new UpdateSeriesTask( this, intervals ) );
	}

	protected synchronized void replaceSeries( final List series )
	{
		com.valrinix.viz.ChartSeries.executor.execute( new RefreshSeriesTask( this, series ) );
	}

	/**
	 * @return a copy of the series contained in this dataset
	 */
	protected final synchronized List copySeries()
	{
		// A new ArrayList, so callers can change it without touching listHolder; the series
		// objects themselves are shared.
		return new ArrayList( this.listHolder.getElementList() );
	}

	/**
	 * convenience method
	 *
	 * @param viewFlag
	 * @return a graphic symbol for this dataset
	 */
	public AbstractChartView createMemento( ObservableValue viewFlag )
	{
		return new ChartRenderer( this, viewFlag );
	}

	private static char[] decodeChars( String hash )
	{
		char[] buffer = hash.toCharArray();
		if ( buffer.length ==  1 )
		{
			buffer[ 0 ] ^= 6;
		}
		return buffer;
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, then interns the
	 * string. decodeChars first XORs a lone character with its own key.
	 */
	private static String decodeString( char[] buffer )
	{
		for ( int i = 0; i < buffer.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 3;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 6;
					break;
			}
			buffer[ i ] = (char) ( buffer[ i ] ^ key );
		}
		return new String( buffer ).intern();
	}

}
