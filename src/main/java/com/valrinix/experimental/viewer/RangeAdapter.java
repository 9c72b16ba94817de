/*
 * Point handle whose X and Y read and write the target layer's left and top, so moving the handle
 * moves the layer's origin.
 */
package com.valrinix.experimental.viewer;

class RangeAdapter extends PointHandle3 {

	final AbstractInteractiveLayer target;

	RangeAdapter(final AbstractInteractiveLayer target) {
		super(target);
		this.target = target;
	}

	@Override
	int getX() {
		return target.getLeft();
	}

	@Override
	void setX(final int x) {
		target.setLeft(x);
		return;
	}

	@Override
	int getY() {
		return target.getTop();
	}

	@Override
	void setY(final int y) {
		target.setTop(y);
		return;
	}

}
