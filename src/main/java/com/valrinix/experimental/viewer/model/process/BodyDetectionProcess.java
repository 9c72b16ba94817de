/*
 * Wires the body-detection settings into a graph of observable values and derived thunks, all
 * built once in the constructor. The base state selects a volume product, and threshold is zipped
 * with that product into an absolute and a signed variant. The selected volume is also cropped by
 * the source state. These results, with gain limit, polarity and surface type, feed a
 * DenoiseProcessGroup whose stages become gatherOutput, fieldOutput and outputChannel, while
 * rangeLimit ties the gather stage back to the gain limit. The constructor runs in data-flow order
 * because each final field can only be read after it has been assigned.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.DistanceLimit;
import com.valrinix.experimental.Side;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SourceProvider;
import com.valrinix.experimental.viewer.model.process.ViewerProcessBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.HsbPalette;

import fj.F2;

public class BodyDetectionProcess extends ViewerProcessBase implements ProcessSettings, SourceProvider {
	public BodyDetectionProcess( SeismicViewerModel volumeModel ) {
		// Labels come from the static strings table, which is filled during class initialisation
		// and so is ready before the first instance is built.
		baseState = new ObservableValue<>( strings[0] );
		sourceState = new ObservableValue<>( strings[4] );
		threshold = new ObservableValue<>( strings[6] );
		// Initial values are a gain limit of 10000, polarity Side.Above and surface type
		// DistanceLimit.Face.
		gainLimit = ObservableValue.of( strings[5], 10000f );
		polarity = ObservableValue.of( strings[3], Side.Above );
		surfaceType = ObservableValue.of( strings[2], DistanceLimit.Face );
		volumeProduct = baseState.flatMap( VolumeProduct.newDisplayFilter() );
		// absValues and signedValues read the same two inputs and differ only in their combiner,
		// AbsoluteValueCombiner or SignedAbsFunction.
		absValues = Thunk.cachedOptions().zip2Uncurried( threshold, volumeProduct, new AbsoluteValueCombiner( this ) );
		signedValues = Thunk.cachedOptions().zip2Uncurried( threshold, volumeProduct, new SignedAbsFunction( this ) );
		progress = new ObservableValue<>( strings[1], HsbPalette.defaultColor() );
		volumeSelection = baseState.map( Functions2.instanceFilter( VolumeProduct.class, AbstractVolumeProduct.class ) );
		filteredVolume = volumeSelection.map( new VolumeToModelFunction( this ) );
		// volumeFilter is built from sourceState before croppedSource, which adds it as an extra
		// dependency.
		volumeFilter = new ProductSourceProcess( this, sourceState );
		bodyVolume = filteredVolume.map( new VolumeModelMapper( this ) );
		volumeSource = volumeSelection.flatMap( AbstractVolumeProduct.toFunction( volumeModel ) );
		croppedSource = Thunk.cachedOptions().zip2( volumeSource, sourceState, cropFunction ).addDependencies( volumeFilter );
		processor = new DenoiseProcessGroup( croppedSource, absValues, signedValues, gainLimit, polarity, surfaceType );
		gatherOutput = processor.mainStage;
		fieldOutput = processor.firstStage;
		// The final stage is exposed read-only under threaded options, unlike the cached and
		// default options used for the other derived values.
		outputChannel = Thunk.threadedOptions().readOnly( processor.finalStage ).self();
		rangeLimit = Thunk.defaultOptions().zip2Uncurried( gatherOutput.self(), gainLimit, new ResetAction( this ) );
		// These are the same objects as threshold and progress, not separate values, so a change
		// through either name is seen through the other.
		dataSource = threshold;
		seedSource = progress;
	}

	public ProcessType getSettings() {
		return ProcessType.BodyDetection;
	}

	/**
	 * The SourceProvider value is progress, the colour observable, rather than any processor
	 * stage.
	 */
	public ValueWrapper<?> getSource() {
		return progress;
	}

	public String getLabel() {
		return null;
	}

	public ValueWrapper getBodyVolume() {
		return bodyVolume;
	}

	// Decodes an XOR-masked string constant.
	private static char[] decodeChars( String s ) {
		char[] chars = s.toCharArray();
		if ( chars.length == 1 ) chars[0] ^= 0x69;
		return chars;
	}

	private static String decodeString( char[] chars ) {
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 105;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	public final ObservableValue baseState;
	public final ObservableValue sourceState;
	public final Thunk volumeProduct;
	public final ObservableValue threshold;
	public final Thunk absValues;
	public final Thunk signedValues;
	public final ObservableValue gainLimit;
	public final ObservableValue polarity;
	public final ObservableValue surfaceType;
	public final ObservableValue progress;
	private final Thunk volumeSelection;
	public final Thunk filteredVolume;
	private final Thunk volumeFilter;
	private final Thunk volumeSource;
	private final Thunk croppedSource;
	/** threshold and progress (the bodies' colour) as the process loader (ProjectModel) reads them. */
	public final ObservableValue dataSource, seedSource;
	public final DenoiseProcessGroup processor;
	public final Thunk gatherOutput;
	public final Thunk fieldOutput;
	public final ValueWrapper outputChannel;
	final Thunk rangeLimit;
	public final Thunk bodyVolume;
	private static final F2 cropFunction = new CropVolumeFunction();
	/**
	 * Seven labels, indexed out of field order: 0 baseState, 1 progress, 2 surfaceType, 3
	 * polarity, 4 sourceState, 5 gainLimit, 6 threshold.
	 */
	private static String[] strings = { decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ) };
}
