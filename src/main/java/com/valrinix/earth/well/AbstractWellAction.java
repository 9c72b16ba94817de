/*
 * Base for well actions: each passes its Well3 reference to Component2 and can itself be visited
 * as a Visitable.
 */
package com.valrinix.earth.well;

import com.valrinix.util.Component2;
import com.valrinix.util.Visitable;

public abstract class AbstractWellAction extends Component2<Visitable> implements Visitable {
	protected AbstractWellAction(Well3 reference) {
		super(reference);
	}
}
