/*
 * Base for products backed by a file. The file is kept in a value holder created at construction,
 * and subclasses load files and report integer bounds. getValue turns those bounds into a constant
 * map of two sample ranges: the X extent under the primary key and the Y extent under the
 * secondary key. This lets the product serve as a value provider.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.util.AtomicValue;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class FileBasedProduct extends NamedModelItem
	implements ValueProvider
{

	public FileBasedProduct(File file)
	{
		super();
		fileSource = new AtomicValue(null, file);
	}

	public abstract void loadFile(File file);

	public abstract Rectangle getBounds3();

	@Override
	public ValueWrapper getValue()
	{
		// The map is rebuilt on every call from the current bounds, so a subclass whose bounds
		// change is reflected in the next call.
		Map hashmap = new HashMap();
		Rectangle2D rectangle2d = getBounds3();
		hashmap.put(ModelHolder.primary, new SampleRange(rectangle2d.getMinX(), rectangle2d.getMaxX()));
		hashmap.put(ModelHolder.secondary, new SampleRange(rectangle2d.getMinY(), rectangle2d.getMaxY()));
		return ConstantProperty.of(hashmap);
	}

	public File getFile()
	{
		return (File)fileSource.getValue();
	}

	/** The section the session names the product by: its name. */
	public String getElementName()
	{
		return getName();
	}

	/** The kind of the file, as its extension (shp, png...). */
	public String getFileType()
	{
		File file = getFile();
		// Returns null when no file is held; otherwise returns the extension that the file utility
		// extracts from the file name.
		return file == null ? null : com.valrinix.util.fileio.FileUtil.getExtension(file.getName());
	}

	public final ValueWrapper fileSource;
	public static boolean initialized;

}
