/*
 * Abstract named project entry with a display label, a base directory and a file that subclasses
 * may set, plus abstract refresh and item listing. getFieldByIndex maps column indexes 0 to 3 to
 * the label, name, base directory and file.
 */
package com.valrinix.util.swing;

import com.valrinix.util.fileio.FileNameFilter;

import java.io.File;

public abstract class ProjectEntry
{
	public final String name;

	protected final String label;

	protected final File baseDir;

	/**
	 * This constructor does not set it, so it stays null until a subclass assigns it.
	 */
	protected File file;

	public ProjectEntry(String wname, String wlabel, File wbaseDir)
	{
		name = wname;
		label = wlabel;
		baseDir = wbaseDir;
	}

	public abstract void refresh();

	public abstract FileNameFilter[] getItems();

	/** Returns the field for the given column index, or an empty string. */
	Object getFieldByIndex(int index)
	{
		switch(index)
		{
		case 0: return label;
		case 1: return name;
		case 2: return baseDir;
		case 3: return file;
		default: return "";
		}
	}
	public File getFile()
	{
		return file;
	}
}
