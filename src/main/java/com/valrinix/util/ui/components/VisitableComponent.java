package com.valrinix.util.ui.components;

import com.valrinix.util.Component2;

/**
 * Event of a {@link ShapePalette} whose selected shape changed; its registry hands it to each
 * {@link ComponentHandler}.
 */
public class VisitableComponent extends Component2<ComponentHandler> {

	public VisitableComponent(ShapePalette palette) {
		super(palette);
	}

	public ShapePalette getPalette() {
		return (ShapePalette) getSource();
	}

	@Override
	public void dispatch(ComponentHandler listener) {
		// Double dispatch: the handler's handle method for this event type is chosen here.
		listener.handle(this);
	}
}
