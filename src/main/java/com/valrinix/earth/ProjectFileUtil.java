/*
 * Reads trace records from an input file and writes them to an output file, sorted ascending by
 * headers named in a sort-order string. exportSeriesWithSuffix does the work: it builds query
 * criteria, opens the input as a parsed data source, streams every result row into a writer and
 * then closes both. withSuffix and withDefaultSuffix derive the output file from the input path
 * and the last token of the sort-order string, while exportSeries takes an explicit output file.
 * The label strings are decoded once at class load.
 */
package com.valrinix.earth;

import com.valrinix.romulus.TraceReader;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.SortDirection;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.util.ProgressIterator;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProjectFileUtil
{
	/**
	 * Marker value compared against excludeHeader and the output file name to select the default
	 * behaviour.
	 */
	public static final String NO_SUFFIX = decode(toChars(""));
	public static final String DEFAULT_SUFFIX = decode(toChars(""));
	private static String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))};

	private static Logger logger = Logger.getLogger(ProjectFileUtil.class.getName());
	/**
	 * Read into a local at the start of exportSeriesWithSuffix, where it changes how criteria are
	 * built and how the progress total is counted.
	 */
	public static boolean verbose;

	public static File withDefaultSuffix(File in)
	{
		return withSuffix(in, strings[0]);
	}

	/**
	 * The last token of the split sort-order string names the extension used both in the output
	 * file name and by the export.
	 */
	public static File withSuffix(File in, String sortOrderString)
	{
		String[] tokens = sortOrderString.split("");

		String defaultExtension = tokens[tokens.length-1];
		File out = buildSuffixedFile(in, defaultExtension);
		exportSeriesWithSuffix(in, out, sortOrderString, NO_SUFFIX);
		return out;
	}

	public static void exportSeries(File in, File out, String sortOrderString)
	{
		exportSeriesWithSuffix(in, out, sortOrderString, NO_SUFFIX);
	}

	public static void exportSeriesWithSuffix(File in, File out, String sortOrderString, String excludeHeader)
	{
		boolean testMode = ProjectFileUtil.verbose;
		Criteria criteria;
		// Criteria start empty for the marker value. Any other excludeHeader is parsed as a sort
		// order of its own, and the tokens below add to it.
		if(excludeHeader.equals(NO_SUFFIX))
		{
			criteria = Criteria.create();
			if(testMode)
			{
				Memento.counter++;
				criteria = Criteria.parseSortOrder(excludeHeader);
			}
		}
		else
		{
			criteria = Criteria.parseSortOrder(excludeHeader);
		}
		String[] tokens = sortOrderString.split("");
		String defaultExtension = tokens[tokens.length-1];

		String traceHeaderTemplate = null;
		List primarySortHeaders = new ArrayList();
		// Every token except the last becomes an ascending sort key. A token starting with '@'
		// loses that character and also becomes the trace header template, and the last such token
		// wins.
		for(int i = 0; i < tokens.length-1; i++)
		{
			switch(tokens[i].charAt(0))
			{
				case '@':
					tokens[i] = tokens[i].substring(1);
					traceHeaderTemplate = tokens[i];
					if(testMode) primarySortHeaders.add(tokens[i]);
					break;
				default:
					primarySortHeaders.add(tokens[i]);
			}
			criteria.orderBy(tokens[i], SortDirection.ASCENDING);
		}

		System.out.printf(strings[2], defaultExtension);
		System.out.printf(strings[4], traceHeaderTemplate);

		// An output file whose name equals the marker is replaced by one derived from the input
		// path.
		if(out.getName().equals(NO_SUFFIX))
		{
			out = buildSuffixedFile(in, defaultExtension);
		}

		PropertyType seismicDataSource = PropertyType.open( in);

		// The header template passed here stays null when no '@' token was given.
		seismicDataSource.setOptions(TraceReader.open(traceHeaderTemplate, defaultExtension));
		DataSource ds = null;
		AbstractRecordWriter writer = null;
		try
		{
			ds = TraceFiles.openParsed(seismicDataSource);
			writer = TraceFiles.wrapWriter(ReadOptions.create(out, ds));
			Iterator staticResult = ds.query(criteria).iterator();

			// Progress reporting is added only when FINE logging is on. The expected row count is
			// the product of the distinct values of each sort header, so headers with 10, 20 and 5
			// values give 1000.
			if(logger.isLoggable(Level.FINE))
			{
				TraceSourceMetaData sousrceMetaData = TraceFiles.loadMetaData(in);
				int totalCount = 1;
				Set tokenSet = criteria.getOrderBy().keySet();
				for(Iterator i = tokenSet.iterator(); i.hasNext(); )
				{
					HeaderToken alias = (HeaderToken)i.next();
					totalCount *= sousrceMetaData.getHeaderMeta(alias.getHeader(ds.getProperties())).getDiscreteSequence().size();
					if(testMode) break;
				}
				staticResult = new ProgressIterator(staticResult, totalCount, 5, logger);
			}

			while(staticResult.hasNext())
			{
				ResultRow prevrow = (ResultRow)staticResult.next();
				writer.write(prevrow);
			}
			logger.info(strings[3]);
		}
		catch(IOException error)
		{
			// Read and write failures surface as unchecked exceptions; the finally block still
			// runs.
			throw new RuntimeException(error);
		}
		finally
		{
			// Each resource is closed only if it was opened, so a failure inside openParsed leaves
			// the writer null and untouched.
			if(ds != null) ds.close();
			if(writer != null) writer.close();
		}
	}

	/**
	 * Drops the last three characters of the path, then appends the default suffix, the given
	 * extension and a fixed ending. For example, the path line.sgy keeps line. before the appended
	 * parts.
	 */
	public static File buildSuffixedFile(File file, String extension)
	{
		String path = file.getPath();
		return new File(path.substring(0, path.length()-3)+ DEFAULT_SUFFIX+extension+strings[1]);
	}

	public static boolean isSuffixed(File file)
	{
		// A null file counts as not suffixed.
		if(file == null)
		{
			return false;
		}
		return file.getName().contains(DEFAULT_SUFFIX);
	}

	/**
	 * A single-character input gets an extra XOR with 90 before decode; inputs of any other length
	 * pass through unchanged.
	 */
	private static char[] toChars(String a_input)
	{
		char[] buffer = a_input.toCharArray();
		if (buffer.length == 1) buffer[0] ^= (char)90;
		return buffer;
	}

	// XOR with a repeating five-character key
	private static String decode(char[] buffer)
	{
		for (int i = 0; i < buffer.length; i++)
		{
			switch (i % 5)
			{
				case 0:
					buffer[i] ^= (char)89;
					break;
				case 1:
					buffer[i] ^= (char)88;
					break;
				case 2:
					buffer[i] ^= (char)4;
					break;
				case 3:
					buffer[i] ^= (char)15;
					break;
				default:
					buffer[i] ^= (char)90;
			}
		}
		return new String(buffer).intern();
	}
}
