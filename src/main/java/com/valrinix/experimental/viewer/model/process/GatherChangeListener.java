/*
 * Reacts to a change in the owner's data source by updating its axis input, selected setting,
 * status and output product. A Right value is an error outcome: it is forwarded to axisInput, the
 * current data is replaced by a NaN-wrapped version and the status becomes ERROR. A Left value
 * carries a model with either a 4D volume or a map of 2D line gathers. The existing product is
 * reused when its kind and source model still match; otherwise a new setting and product are
 * created and bound. In both cases status OK is set and the product is then published.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.ScaledGathers;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.Volume4DWithConstant;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;

import fj.P2;
import fj.data.Either;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GatherChangeListener implements ChangeListener {
	GatherChangeListener( StackRotationSettings stackrotationsettings ) {
		owner = stackrotationsettings;
	}

	public void stateChanged( ChangeEvent changeevent ) {
		Either source = (Either)StackRotationSettings.getDataSource( owner ).getValue();
		VolumeProduct product = (VolumeProduct)owner.outputValue.getValue();
		if ( source.isRight() ) {
			owner.axisInput.setValueNotify( source.right().value() );
			// With no product or no selected setting there is nothing to blank, so the method
			// returns after setting axisInput and leaves the status untouched.
			if ( product == null || StackRotationSettings.getSelectedSetting( owner ) == null ) return;
			Object newValue = null;
			Object value = StackRotationSettings.getSelectedSetting( owner ).getValue();
			if ( value instanceof Volume4D ) {
				newValue = new Volume4DWithConstant( Double.NaN, (Volume4D)value );
			} else if ( value instanceof Map ) {
				Map map = (Map)value;
				newValue = new HashMap();
				for( Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
					String s = (String)iterator.next();
					Volume2DLineGathers gather = (Volume2DLineGathers)map.get( s );
					if ( gather != null ) ((Map)newValue).put( s, new ScaledGathers( Double.NaN, gather ) );
				}

			}
			// A value that is neither a Volume4D nor a Map leaves newValue null, so the setting is
			// cleared.
			StackRotationSettings.getSelectedSetting( owner ).setValueNotify( newValue );
			owner.status.setValueNotify( RunStatus.ERROR );
			return;
		}
		owner.axisInput.setValueNotify( null );
		P2 outcome = (P2)source.left().value();
		ViewerModel5 model = (ViewerModel5)outcome._1();
		Either _3d_gathers = (Either)outcome._2();
		if ( _3d_gathers.isLeft() ) {
			Volume4D _3d = (Volume4D)_3d_gathers.left().value();
			// Rebuilds when there is no product, when it is a 2D gathers product, or when its
			// source config is a different model object; otherwise only the volume value is
			// swapped.
			if ( product == null || product instanceof Volume2DGathersProduct || product.getSourceConfig() != model ) {
				// The new setting is stored first because Volume4DProduct reads it back through
				// getSelectedSetting.
				StackRotationSettings.setSelectedSetting( owner, new ObservableValue<>( key, _3d ) );
				product = new Volume4DProduct( (VolumeModel)model, StackRotationSettings.getSelectedSetting( owner ) );
				owner.bindProduct( product );
			} else {
				StackRotationSettings.getSelectedSetting( owner ).setValueNotify( _3d );
			}
			owner.status.setValueNotify( RunStatus.OK );
			owner.outputValue.setValueNotify( product );
			return;
		}
		Map _2d = (Map)_3d_gathers.right().value();
		// Reuse requires only that the product is not a Volume4DProduct and has the same model, so
		// a product of any other kind with the same model is also reused.
		if ( product != null && !( product instanceof Volume4DProduct ) && product.getSourceConfig() == model ) {
			StackRotationSettings.getSelectedSetting( owner ).setValueNotify( _2d );
		} else {
			StackRotationSettings.setSelectedSetting( owner, new ObservableValue<>( key, _2d ) );
			product = new Volume2DGathersProduct( (VolumeViewModel)model, StackRotationSettings.getSelectedSetting( owner ) );
			owner.bindProduct( product );
		}
		owner.status.setValueNotify( RunStatus.OK );
		owner.outputValue.setValueNotify( product );
	}

	// Decodes an XOR-masked string constant.
	private static char[] decodeChars( String s ) {
		char[] chars = s.toCharArray();
		if ( chars.length == 1 ) chars[0] ^= 0x41;
		return chars;
	}

	private static String decodeString( char[] chars ) {
		for( int i = 0; i < chars.length; i++ ) {
			int mask;
			switch ( i % 5 ) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 127;
					break;
				default:
					mask = 65;
					break;
			}
			chars[i] = (char)( chars[i] ^ mask );
		}
		return new String( chars ).intern();
	}

	final StackRotationSettings owner;
	/**
	 * Label shared by every setting created here, in both the 3D and the 2D branches.
	 */
	private static String key = decodeString( decodeChars( "" ) );
}
