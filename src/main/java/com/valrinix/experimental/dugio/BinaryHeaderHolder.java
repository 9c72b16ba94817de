/*
 * Static helpers that open seismic data from disk. loadVolume3D picks a reader by file extension.
 * listNodes collects line headers from a directory, and loadLines opens each header as a
 * DugioVolume and puts the 2D lines into a SeismicLineStore for the model. loadLines requires
 * every line to share one coordinate system and every multi-dimensional line to share one bin
 * grid, and it rejects a mix of plain lines and gathers. Each failure is a ValidationException
 * whose message is built from the static strings table.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.TraceMapVolume3D;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.fileio.WorkspaceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BinaryHeaderHolder
{
    /**
     * Message fragments used by the errors below, looked up by position, so reordering entries
     * changes which text each error shows.
     */
    private static String[] strings =
    {
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),
        decode(toCharArray("")),

    };

	public static Volume3D loadVolume3D(GeoReference projector, File cubeFile, boolean allowStream)
	throws IOException
	{
		String extension = FileNames.getExtension(cubeFile.getAbsolutePath());
		// Files with the extension in strings[1] are read as a stream in milliseconds, but only
		// when allowStream is true; otherwise the error names the file. Any other extension goes
		// to DugioReaderFactory with the default curve.
		if (extension.equalsIgnoreCase(strings[1]))
		{
			if (allowStream)
			{
				return TraceMapVolume3D.load(projector, new FileInputStream(cubeFile),
					MillisecondUnit.UNIT);
			}
			else
			{
				throw new ValidationException(
					strings[0] + cubeFile.getAbsolutePath() + strings[2]);
			}
		}
		else
		{
			return DugioReaderFactory.openReaderWithType(projector,
				cubeFile, CurveProvider.defaultCurve);
		}
	}

	/**
	 * The array that list returns is discarded; the result is the list handed to NodeFileFilter,
	 * so it holds only what that filter puts in it.
	 */
	public static List listNodes(File cubeDir, GeoModel2 model)
	{
		ArrayList nodes = new ArrayList();
		cubeDir.list(new NodeFileFilter(model, nodes));
		return nodes;
	}

	public static SeismicLineStore loadLines(GeoModel2 model, String cubeDir)
	throws IOException
	{
		// a non-zero flag ends each loop after its first pass
		int singlePass = DugioVolume.singlePass;
        File dir = new File(cubeDir);
	
		// A project folder is refused before any listing, and the error names the model.
		if (WorkspaceUtil.isProjectFolder(dir))
		{
			throw new ValidationException(strings[8] +
				model.getName() + strings[4]);
		}
		List nodes = listNodes(dir, model);

		// An empty listing is an error rather than an empty store.
		if (nodes.isEmpty())
		{
			throw new ValidationException(strings[6] +
				dir + strings[5] + model.getName() +
				strings[4]);
		}

		SeismicUnit units = null;
		SeismicKind pointUnits = null;
		
		List tmpLines = new ArrayList(nodes.size());
		List tmpGathers = new ArrayList(nodes.size());

		for (Iterator iter = nodes.iterator(); iter.hasNext();)
		{
			SeismicLine header = (SeismicLine) iter.next();

			DugioVolume line = DugioReaderFactory.openForLine(header, dir, null);

			// all lines must share one coordinate system
			if (units == null)
			{
				units = line.getCoordinateSystem();
			}
			else if (units != line.getCoordinateSystem())
			{
				throw new ValidationException(
					strings[7]);
			}

			// Multi-dimensional lines become gathers and must match the bin grid of the first such
			// line; all other lines become 2D brick lines.
			if (line.isMultiDimensional())
			{
				if (pointUnits == null)
				{
					pointUnits = line.getBinGrid();
				}
				else if (pointUnits != line.getBinGrid())
				{
					throw new ValidationException(
						strings[9]);
				}

				tmpGathers.add(GathersBrickLine.create(header, CurveProvider.defaultCurve, line));

				if (singlePass != 0)
				{
					tmpLines.add(BrickLine2D.create(header, CurveProvider.defaultCurve, line));
				}
			}
			else
			{
				tmpLines.add(BrickLine2D.create(header, CurveProvider.defaultCurve, line));
			}
			if (singlePass != 0) break;
		}

		// Gathers are collected only so this mix can be detected; only the 2D lines go into the
		// store below.
		if (tmpLines.size() > 0 && tmpGathers.size() > 0)
		{
			//mixed types
			throw new ValidationException(strings[3]);
		}

		Iterator i = tmpLines.iterator();

		SeismicLineStore store = new SeismicLineStore(model);
		while (i.hasNext())
		{
		    Volume2DLine wsl = (Volume2DLine) i.next();
			// Each line is stored under the name of its SeismicLine.
			store.setLine(wsl.getSeismicLine().getName(), wsl);
			if (singlePass != 0) break;
		}
		return store;
	}
	private static char[] toCharArray(String s)
	{
		char[] result = s.toCharArray();
		if (result.length == 1)
		{
			result[0] ^= 81;
		}
		return result; 
	}
	private static String decode(char[] result)
	{
		// Works in place on the given array: position i is XORed with COMBINE_MASK at i % 5, and
		// the result is interned.
		for (int i = 0, l = result.length; i < l; i++)
		{
			result[i] ^= COMBINE_MASK.charAt(i % 5);
		}
		return new String(result).intern();
	}
	private static final String COMBINE_MASK = "" + (char) 31 + (char) 32 + (char) 12 + (char) 108 + (char) 81;	
}
