package com.valrinix.viz;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactory3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Range2;
import com.valrinix.util.RangeAccumulator;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The model for a series belonging to a chart.
 */
public class ChartSeries
{

	/**
	 * All series in chart share thread pool
	 */
	private static final ThreadFactory threadFactory = new NamedThreadFactory( //
			decodeString( decodeChars( "" ) ),
			true, new ThreadGroup( decodeString( decodeChars( "" ) ) ) );

	/**
	 * the executor on which all series tasks are executed
	 */
	protected static final Executor executor = new ThreadPoolExecutor( 5, 50, 60L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), threadFactory );

	public final ObservableValue enabledFlag = new ObservableValue( strings[ 7 ], Boolean.FALSE );

	public final ObservableValue visibleFlag = new ObservableValue( strings[ 4 ], Boolean.FALSE );

	/**
	 * the dataset this series belongs to
	 */
	public final ObservableValue datasetHolder = new ObservableValue( strings[ 3 ] );

	/**
	 * the sampled data: the grid, its range and its interpolation
	 */
	public final Thunk xAxis;

	public final Thunk yAxis;

	public final Thunk zAxis;

	/**
	 * the state of the style of the series
	 */
	public final ColourmapOptions styleState = new ColourmapOptions( "" );

	public ValueWrapper sourceNode;

	public ValueWrapper activeNode;

	static final boolean assertionsDisabled = !com.valrinix.viz.ChartSeries.class.desiredAssertionStatus();

	private static String[] strings = new String[]
	{ decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ) };

	public ChartSeries( ValueWrapper source )
	{
		this( source, (ColourmapOptions) null );
	}

	public ChartSeries( final ValueWrapper source, ColourmapOptions styleState )
	{
		if ( !assertionsDisabled && source.name.equals( strings[ 6 ] ) )
		{
			throw new AssertionError();
		}
		if ( source instanceof Thunk )
		{
			Thunk thunk = (Thunk) source;
			if ( !assertionsDisabled && thunk.hasExecutor() )
			{
				throw new AssertionError();
			}
			if ( !assertionsDisabled && !thunk.newLine() )
			{
				throw new AssertionError();
			}
		}
		if ( styleState != null )
		{
			this.styleState.copyFrom( styleState );
		}

		this.sourceNode = this.datasetHolder.applyWith( //
				Boolean.FALSE, new KeyFunction( this ) );
		// flag to indicate series computations have started or not
		Property readyFlag = new Property( strings[ 5 ], Boolean.FALSE );
		this.activeNode = Thunk.combineAll( new ValueWrapper[]
		{ this.sourceNode, this.styleState.visible, readyFlag } );

		this.xAxis = Thunk.writeValue( source.name + strings[ 2 ] ) //$NON-NLS-1$
				.withExecutor( executor ).create(
						new SeriesSampler( this, source ),
						new ChangeSource[]
						{ source, this.activeNode, this.styleState.reversed, this.styleState.interpolation } );

		this.zAxis = Thunk.writeValue( strings[ 0 ] )
				.map( this.xAxis, FunctionFactory3.createProduct() );

		this.yAxis = Thunk.writeValue( strings[ 1 ] )
				.map( this.xAxis, FunctionFactory3.createMax() );

		readyFlag.setValueNotify( Boolean.TRUE );
	}

	private void fireChange()
	{
		if ( this.datasetHolder.isNull() )
		{
			return;
		}
		ListUtils2.defaultExecutor().execute( new RefreshTask2( this ) );
	}

	/**
	 * Sets a new dataset for the current series, and triggers a refresh,
	 * provided the new dataset is different from the old one.
	 *
	 * @param data
	 *            the new dataset
	 */
	public void setDataset( final ChartDataset data )
	{
		if ( datasetHolder.getValue() != data )
		{
			datasetHolder.setValueNotify( data );
			fireChange();
		}
	}

	/**
	 * @return whether the series is visible for the moment
	 */
	public boolean isVisible()
	{
		return ( (Boolean) this.styleState.visible.getValue() ).booleanValue();
	}

	/**
	 * evaluates the current y axis at the specified coordinate
	 *
	 * @param x
	 */
	public double evaluateAt( double x )
	{
		Evaluable yData = (Evaluable) this.yAxis.getValue();
		return yData == null ? Double.NaN : yData.evaluate( x );
	}

	@Override
	public String toString()
	{
		return (String) this.styleState.name.getValue();
	}

	/**
	 * Computes the range of the given data, symmetric around zero or not.
	 *
	 * @param result
	 *            the data
	 * @param symmetric
	 *            whether to return a symmetric range
	 * @return the range, or null if the data is null or empty
	 */
	public Range2 computeRange( final Grid2D result, final Boolean symmetric )
	{
		boolean assertions = ChartDataset.debugMode;
		if ( result == null || result.isEmpty() )
		{
			return null;
		}
		RangeAccumulator collect = new RangeAccumulator();
		for ( int i = 0; i < result.size(); i++ )
		{
			collect.add( result.getDouble( i ) );
			if ( assertions )
			{
				break;
			}
		}
		Range2 chosenRange = collect.toRange();
		if ( symmetric.booleanValue() )
		{
			double d = Math.max( Math.abs( chosenRange.getMin() ), Math.abs( chosenRange.getMax() ) );
			chosenRange = new Range2( -d, d );
		}
		return chosenRange;
	}

	private static char[] decodeChars( String hash )
	{
		char[] buffer = hash.toCharArray();
		if ( buffer.length ==  1 )
		{
			buffer[ 0 ] ^= 0x22;
		}
		return buffer;
	}

	private static String decodeString( char[] buffer )
	{
		for ( int i = 0; i < buffer.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 82;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 34;
					break;
			}
			buffer[ i ] = (char) ( buffer[ i ] ^ key );
		}
		return new String( buffer ).intern();
	}
}
