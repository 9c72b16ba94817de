/*
 * A change listener that copies a string out of the owner's loader binding into its scaleState and
 * notifies.
 */
package com.valrinix.experimental.viewer.model;

import fj.data.Either;

import com.valrinix.util.Thunk;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionSync implements ChangeListener {

	final SeismicDataModel owner;

	SelectionSync(SeismicDataModel conn) {
		this.owner = conn;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		Thunk loaderSource = (Thunk) owner.loaderBinding;
		// The loader binding is expected to be a Thunk whose value is an Either or null.
		Either either = (Either) loaderSource.getValue();

		// A Left value supplies its string. A Right value or a null Either sets scaleState to
		// null.
		owner.scaleState.setValueNotify(either == null ? null : (either.isLeft() ? (String) either.left().value() : null));
	}
}
