/*
 * Holds the dip-estimation settings as observable values and derives the process output from them.
 * Eight of the settings feed a FunctionLoader. maxDistance, minDistance, maxDip and smoothing are
 * zipped into a parameter object, and that object is zipped with the state, the volume resolved
 * from the state and the enabled flag into output, which getSource returns. Four private factory
 * methods wrap a volume and a Quad in filter functions, and static package accessors let helper
 * classes in this package reach those factories and the loader.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.Quad;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.ViewerProcessBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

public class DipsProcess extends ViewerProcessBase implements ProcessSource {
	public DipsProcess( SeismicViewerModel model ) {
		state = new ObservableValue<>( strings[12] );
		// Defaults are enabled true, maxDistance 200, minDistance 25, maxDip 50, smoothing 4,
		// traceWindow 8, inlineWindow 15, weight 0.75, passes 3, iterations 20, startDip 6 and
		// endDip 60.
		enabled = ObservableValue.of( strings[7], Boolean.valueOf( true ) );
		maxDistance = ObservableValue.of( strings[10], 200f );
		minDistance = ObservableValue.of( strings[8], 25f );
		maxDip = ObservableValue.of( strings[11], 50f );
		smoothing = ObservableValue.of( strings[1], 4f );
		traceWindow = ObservableValue.of( strings[0], 8 );
		inlineWindow = ObservableValue.of( strings[2], Integer.valueOf( 15 ) );
		weight = ObservableValue.of( strings[9], 0.75f );
		passes = ObservableValue.of( strings[6], 3 );
		iterations = ObservableValue.of( strings[5], 20 );
		startDip = ObservableValue.of( strings[3], 6f );
		endDip = ObservableValue.of( strings[4], 60f );
		// maxDip and smoothing are not in this list; they reach output through inputs instead.
		settings = new FunctionLoader( this, new ChangeSource[] { traceWindow, maxDistance, minDistance, inlineWindow, weight, iterations, startDip, endDip } );
		inputs = Thunk.cachedOptions().zip4Uncurried( maxDistance, minDistance, maxDip, smoothing, new ParamsFactory( this ) );
		// This must be assigned before volumeSource, whose function is built from this field.
		volumeModel = model;
		volumeSource = state.flatMap( AbstractVolumeProduct.toFunction( volumeModel ) );
		output = Thunk.cachedOptions().zip4Uncurried( inputs, state, volumeSource, enabled, new ProductPairFunction( this ) );
	}

	/**
	 * Each factory passes this process, then the volume, then the Quad, so the constructor
	 * argument order is the reverse of these methods' parameter order.
	 */
	private F createUpperFilter( Quad quad, Volume3D volume ) {
		return new Volume4DSmallFactory( this, volume, quad );
	}

	private F createLowerFilter( Quad quad, Volume3D volume ) {
		return new Volume4DFactory( this, volume, quad );
	}

	private F createMedianFilter( Quad quad, Volume3D volume ) {
		return new Volume4DFactory2( this, volume, quad );
	}

	private F createDipFilter( Quad params, Volume3D volumeSource ) {
		return new Volume3DTo4DFunction( this, volumeSource, params );
	}

	public ProcessType getSettings() {
		return ProcessType.Dips;
	}

	public String getLabel() {
		return null;
	}

	public ValueWrapper getSource() {
		return output;
	}

	// Package-level access to the private factories and settings for the helper functions.
	static F upperFilterOf( DipsProcess process, Quad quad, Volume3D volume ) {
		return process.createUpperFilter( quad, volume );
	}

	static F medianFilterOf( DipsProcess process, Quad quad, Volume3D volume ) {
		return process.createMedianFilter( quad, volume );
	}

	static F lowerFilterOf( DipsProcess process, Quad quad, Volume3D volume ) {
		return process.createLowerFilter( quad, volume );
	}

	static F dipFilterOf( DipsProcess process, Quad quad, Volume3D volume ) {
		return process.createDipFilter( quad, volume );
	}

	static ValueWrapper settingsOf( DipsProcess process ) {
		return process.settings;
	}

	// Decodes an XOR-masked string constant.
	private static char[] decodeChars( String s ) {
		char[] chars = s.toCharArray();
		if ( chars.length == 1 ) chars[0] ^= 0x68;
		return chars;
	}

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5, so the key pattern
	 * repeats every five characters, then interns the result so that equal labels share one
	 * instance.
	 */
	private static String decodeString( char[] chars ) {
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	public final ObservableValue state;
	public final ObservableValue enabled;
	public final ObservableValue maxDistance;
	public final ObservableValue minDistance;
	public final ObservableValue maxDip;
	public final ObservableValue smoothing;
	public final ObservableValue traceWindow;
	public final ObservableValue inlineWindow;
	public final ObservableValue weight;
	public final ObservableValue passes;
	public final ObservableValue iterations;
	public final ObservableValue startDip;
	public final ObservableValue endDip;
	private ValueWrapper settings;
	private final ValueWrapper inputs;
	public final SeismicViewerModel volumeModel;
	private final ValueWrapper volumeSource;
	public final Thunk output;
	/**
	 * Thirteen labels, indexed out of field order: 0 traceWindow, 1 smoothing, 2 inlineWindow, 3
	 * startDip, 4 endDip, 5 iterations, 6 passes, 7 enabled, 8 minDistance, 9 weight, 10
	 * maxDistance, 11 maxDip, 12 state.
	 */
	private static String[] strings = { decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ) };
}
