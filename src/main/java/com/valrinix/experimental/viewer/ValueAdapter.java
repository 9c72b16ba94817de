/*
 * Maps the handle's x and y onto the interactive layer's right edge and top edge, so moving the
 * handle reads and writes those two bounds.
 */
package com.valrinix.experimental.viewer;

class ValueAdapter extends PointHandle3
{
	ValueAdapter(final AbstractInteractiveLayer interactiveLayer)
	{
		super(interactiveLayer);
		this.interactiveLayer = interactiveLayer;
	}

	@Override
	int getX()
	{
		return interactiveLayer.getRight();
	}

	@Override
	void setX(final int x)
	{
		interactiveLayer.setRight(x);
	}

	@Override
	int getY()
	{
		return interactiveLayer.getTop();
	}

	@Override
	void setY(final int y)
	{
		interactiveLayer.setTop(y);
	}

	final AbstractInteractiveLayer interactiveLayer;
}
