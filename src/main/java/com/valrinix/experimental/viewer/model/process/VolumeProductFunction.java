/*
 * Applies the owner's settings group to an incoming volume product through process. It then binds
 * the processed product's valueHolder to the owner's, keeping the returned ChangeListener in a
 * field that is cleared whenever processing yields null.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

import javax.swing.event.ChangeListener;

class VolumeProductFunction implements F {
	final TraceMuteProcessModel owner;
	private ChangeListener listener;

	VolumeProductFunction( final TraceMuteProcessModel owner ) {
		this.owner = owner;
	}

	public VolumeProduct applyProcess( final VolumeProduct product ) {
		final VolumeProduct result = product.process( TraceMuteProcessModel.getSettingsGroup( owner ) );
		if ( result == null ) {
			listener = null;
			return result;
		}
		listener = result.valueHolder.bindListener( owner.valueHolder );
		return result;
	}

	@Override
	public Object f( final Object o ) {
		return applyProcess( (VolumeProduct) o );
	}
	
}
