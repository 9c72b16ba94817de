/*
 * Chooses how to get a KernelSearch horizon for each kind of volume product. 2D, 3D and 4D
 * products go to HorizonPropagator with the stored propagator. 2D gathers, 3D gathers, their
 * variant and unknown products throw a ValidationException. Each handle hook overridden from
 * VolumeProductDispatcher forwards to a protected horizonFor method, so a subclass can change one
 * product type by overriding only that method. Error text comes from the static messages table,
 * which the XOR helpers build at class initialization.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.earth.horizon.KernelSearch;
import com.valrinix.experimental.viewer.VolumeProductDispatcher;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Gather3DVariantProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.util.ValidationException;

class ProductHorizonDispatcher extends VolumeProductDispatcher {

  /**
   * This propagator is passed to each HorizonPropagator static call for the supported product
   * types.
   */
  final HorizonPropagator propagator;

  ProductHorizonDispatcher( final HorizonPropagator propagationSurface ) {
    this.propagator = propagationSurface;
  }

  protected KernelSearch horizonFor2DProduct( Volume2DProduct product ) {
    return HorizonPropagator.horizonFor2D( this.propagator, product );
  }

  /**
   * 2D gather products throw with the first message, while the other rejected types share the
   * second message through unsupportedHorizon.
   */
  protected KernelSearch horizonFor2DGathersProduct( Volume2DGathersProduct product ) {
    throw new ValidationException( messages[ 0 ] );
  }

  protected KernelSearch horizonFor3DProduct( Volume3DProduct product ) {
    return HorizonPropagator.horizonFor3D( this.propagator, product );
  }

  protected KernelSearch horizonFor4DProduct( Volume4DProduct product ) {
    return HorizonPropagator.horizonFor4D( this.propagator, product );
  }

  protected KernelSearch horizonForGather3DProduct( Gather3DProduct product ) {
    return this.unsupportedHorizon();
  }

  protected KernelSearch horizonForGather3DVariantProduct( Gather3DVariantProduct product ) {
    return this.unsupportedHorizon();
  }

  /**
   * Declared to return KernelSearch so callers can write return unsupportedHorizon(), but it
   * always throws and never returns normally.
   */
  protected KernelSearch unsupportedHorizon() {
    throw new ValidationException( messages[ 1 ] );
  }

  //-----------------------------------------------//
  // ---------- VolumeProductDispatcher ----------- //
  //-----------------------------------------------//

  @Override
  protected Object handleUnknownProduct() {
    return this.unsupportedHorizon();
  }

  @Override
  protected Object handleGather3DVariantProduct( Gather3DVariantProduct product ) {
    return this.horizonForGather3DVariantProduct( product );
  }

  @Override
  protected Object handleGather3DProduct( Gather3DProduct product ) {
    return this.horizonForGather3DProduct( product );
  }

  @Override
  protected Object handle4DProduct( Volume4DProduct product ) {
    return this.horizonFor4DProduct( product );
  }

  @Override
  protected Object handle3DProduct( Volume3DProduct product ) {
    return this.horizonFor3DProduct( product );
  }

  @Override
  protected Object handle2DGathersProduct( Volume2DGathersProduct product ) {
    return this.horizonFor2DGathersProduct( product );
  }

  @Override
  protected Object handle2DProduct( Volume2DProduct product ) {
    return this.horizonFor2DProduct( product );
  }

  /**
   * Index 0 is used for 2D gathers and index 1 for every other unsupported product.
   */
  private static String[] messages = {
    xorToString( toCharArrayXor( "" ) ),
    xorToString( toCharArrayXor( "" ) )
  };

  /**
   * Applies an extra XOR with '@' only when the string has exactly one character; empty or longer
   * strings come back unchanged. Combined with xorToString, a lone character is XORed with '@' and
   * then with 'e'.
   */
  private static char[] toCharArrayXor( String s ) {
    char[] chars = s.toCharArray();
    if ( chars.length ==  1 ) {
      chars[ 0 ] ^= '@';
    }
    return chars;
  }

  // Decodes an encoded message with a repeating five-character XOR key.
  @SuppressWarnings( "StringBufferReplaceableByString" )
  private static String xorToString( char[] chars ) {
    // The chars array is XORed in place, so the caller's array is changed as well as read.
    final StringBuilder buffer = new StringBuilder();
    for ( int i = 0, n = chars.length; i < n; i++ ) {
      switch ( i % 5 ) {
        case 0:
          chars[ i ] ^= 'e';
          break;

        case 1:
          chars[ i ] ^= 'o';
          break;

        case 2:
          chars[ i ] ^= '%';
          break;

        case 3:
          chars[ i ] ^= 'I';
          break;

        default:
          chars[ i ] ^= '@';
      }
      buffer.append( chars[ i ] );
    }
    // intern returns the canonical pooled instance of the resulting text.
    return buffer.toString().intern();
  }

}
