/*
 * A file-backed product that wraps an image already read and the model rectangle it covers. Both
 * are fixed at construction, and loadFile throws UnsupportedOperationException instead of
 * reloading.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Property;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.RenderedImage;
import java.io.File;

public class HorizonImage extends FileBasedProduct
{
	@Override
	public void loadFile(File paramFile) {
		throw new UnsupportedOperationException();
	}

	public HorizonImage(File paramFile, RenderedImage paramRenderedImage, Rectangle2D paramDoublePoint2D)
	{
		super(paramFile);
		this.image = paramRenderedImage;
		this.bounds = paramDoublePoint2D.getBounds2D();
		this.imageProperty = ConstantProperty.of(paramRenderedImage);
	}

	/** The image as a value the layers that draw it listen to. */
	public final ConstantProperty imageProperty;

	/**
	 * False when the constructor received a null image.
	 */
	public boolean hasImage()
	{
		return this.image != null;
	}

	/** The model area the image covers. */
	public Rectangle2D getImageBounds()
	{
		return this.bounds;
	}

	public RenderedImage getImage()
	{
		return this.image;
	}

	/**
	 * Rounds the double bounds outwards to whole units; for example, bounds at x 0.5 with width 2
	 * give a Rectangle at x 0 with width 3. A new Rectangle is made on each call.
	 */
	@Override
	public Rectangle getBounds3()
	{
		return new Rectangle(this.bounds.getBounds());
	}

	private final RenderedImage image;

	private final Rectangle2D bounds;

	public final Property zoom = new Property(null, Float.valueOf(1.0F));
}
