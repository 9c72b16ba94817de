/*
 * Keeps a set of ready-made colour gradients and loads more of them from memento files, looking a
 * name up against the working directory, a user-configured secondary directory and a base
 * directory in turn. Static initialisation runs in textual order: the message table and text
 * constants are built first, then the base directory is listed, and the static block parses the
 * default and alternate bars, falling back to fixed gradients, and sorts the listing. The public
 * getters hand out copies, so callers never alter the shared bars. nextBar steps through the
 * sorted listing, loadBarsFromProperties maps property names to resolved bars, and exportBars
 * rewrites matching files as reports.
 */
package com.valrinix.viz.captaincook.colourbar;

import com.valrinix.util.IndentingWriter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.ReportWriter;
import com.valrinix.util.ui.SettingsStore;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ColourBarLibrary
{
	/**
	 * Message and path table filled by decodeStrings; indices 0 to 3 feed log messages and 4 to 10
	 * are used only by exportBars.
	 */
	static private String [] strings = decodeStrings();

	static private Logger log = Logger.getLogger(ColourBarLibrary.class.getName());

	/**
	 * Builds the text by XORing each char with one of five key values chosen by its index modulo
	 * 5, then interns the result; the array passed in is overwritten in place.
	 */
	static private String decodeChars(char[] ca)
		{
		int c = ca.length;
		for (int i = 0; i < c; i++)
		{
			ca[i] = (char) (ca[i] ^
					(i % 5 == 0 ? 11 :
							(i % 5 == 1 ? 29 : (i % 5 == 2 ? 71 :
								(i % 5 == 3 ? 71 : 89)))));
		}
		return (new String(ca)).intern();
	}

	/**
	 * A one-char literal also has its only char XORed with 89 here, before decodeChars applies its
	 * own key for index 0.
	 */
	static private char[] toCharBuffer(String s) {
			char[] ca = s.toCharArray();

			if( ca.length ==  1 )
				ca[ 0 ] = (char) (ca[ 0 ] ^ 89);

			return ca;
		}

	/**
	 * The static block parses this as a ColourBarMemento; if parsing fails, defaultBar becomes
	 * redWhiteBlackBar.
	 */
	static public final String defaultBarXml = decodeChars( toCharBuffer("") );

	/**
	 * The static block parses this as a ColourBarMemento; if parsing fails, alternateBar becomes
	 * multiColourBar.
	 */
	static public final String alternateBarXml = decodeChars( toCharBuffer("") );

	public final static ColourGradient cyanBlackRedBar = new ColourGradient(new Color[] { java.awt.Color.CYAN,
			java.awt.Color.BLACK, java.awt.Color.RED });

	/**
	 * Default bar loaded from defaultBarXml, falling back to
	 * redWhiteBlackBar if it cannot be read.
	 */
	private static ColourGradient defaultBar;


	/**
	 * Fallback for defaultBar when defaultBarXml cannot be parsed.
	 */
	static ColourGradient redWhiteBlackBar = new ColourGradient(new Color[] {
			java.awt.Color.RED, java.awt.Color.WHITE, java.awt.Color.BLACK });

	/**
	 * Set once by the static block; the field is public and non-final, so code that reads it
	 * directly shares one instance, unlike the copy from getAlternateBar.
	 */
	public static ColourGradient alternateBar;

	static ColourGradient multiColourBar = new ColourGradient(new Color[] {
			java.awt.Color.BLACK, java.awt.Color.BLUE, java.awt.Color.GREEN,
			java.awt.Color.YELLOW, java.awt.Color.PINK, java.awt.Color.RED });

	static ColourGradient spectrumBar = new ColourGradient(new Color[] {
			java.awt.Color.BLUE, java.awt.Color.CYAN, java.awt.Color.GREEN,
			java.awt.Color.YELLOW, java.awt.Color.RED });

	/**
	 * @return copy of default bar
	 */
	public static ColourGradient getDefaultBar()
	{
		// Copying means edits by the caller leave the shared default untouched.
		return new ColourGradient(defaultBar);
	}


	/**
	 * @return copy of alternate bar
	 */
	public static ColourGradient getAlternateBar()
	{
		return new ColourGradient(alternateBar);
	}


	/**
	 * Get copy of spectrum bar
	 * @return Spectrum bar copy
	 */
	public static ColourGradient getSpectrumBar()
	{
		return new ColourGradient(spectrumBar);
	}
	
	/**
	 * @return inverted copy of spectrumBar
	 */
	public static ColourGradient getSpectrumBarReversed() {
		return new ColourGradient(spectrumBar).inverted();
	}

	/**
	 * Four stops, ending in a dark, weakly saturated red built from HSB hue 0, saturation 0.33 and
	 * brightness 0.25.
	 */
	static public final ColourGradient warmBar = new ColourGradient(new Color[] {
			java.awt.Color.YELLOW, java.awt.Color.ORANGE, java.awt.Color.RED,
			java.awt.Color.getHSBColor( 0.0f, 0.33f, 0.25f )
				});


	/** Primary colour bar path */
	static public final String baseDir = System.getProperty(decodeChars(toCharBuffer("")) , decodeChars(toCharBuffer("")));
	/** Secondary search user-configurable path */
	static public final String secondaryDir = SettingsStore.getInstance().getProperty(decodeChars(toCharBuffer("")), baseDir);



	/**
	 * Load the bar file following the current bar's file, wrapping to the
	 * first one; returns the current bar if none can be loaded.
	 */
	public static ColourGradient nextBar( ColourGradient currentBar )
	{
		// A nonzero breakFlag makes the loop stop at index 0 whatever the current file, so the
		// result is barFiles[1], or barFiles[0] when only one file is listed.
		int breakFlag = ColourBarPanel.breakFlag;
		File nextBar = null;

		// barFiles is null when the base directory cannot be listed; with nothing to step to, the
		// current bar is kept.
		if( barFiles == null || barFiles.length == 0 )
			return currentBar;

		if( currentBar.getFile() != null )
		{
			for (int i = 0; i < barFiles.length; i++)
				if ( currentBar.getFile().equals( barFiles[i] )
						|| breakFlag != 0 )
				{
					// Matching the last file leaves nextBar null, so the step below wraps to the
					// first file; a bar with no file, or one not in the list, also starts at
					// barFiles[0]. Example: with files a, b and c, and current c, the result is a.
					if (i < barFiles.length - 1)
						nextBar = barFiles[i + 1];
					break;
				}
		}

		if (nextBar == null)
			nextBar = barFiles[0];

		// A load failure keeps the current bar rather than returning null.
		ColourGradient rv = loadBarFromFile(nextBar.getAbsolutePath());
		if( rv == null )
			return currentBar;

		return rv;
	}

	public static Map loadBarsFromProperties(String fileName)
	{
		int breakFlag = ColourBarPanel.breakFlag;
		/* if not found in current dir, look in secondary dir */
		if (! new File(fileName).exists()) {
			// A name missing from the working directory is retried under secondaryDir only; unlike
			// resolveBar, the base directory is not tried.
			fileName = secondaryDir + File.separator + fileName;
		}

		try {
			Properties input = new Properties();
			FileInputStream fis = new FileInputStream(fileName);
			try {
				input.load(fis);
			} finally {
				fis.close();
			}
			log.info(strings[0] + fileName);

			// Keys are upper-cased, so names that differ only by case collide, and whichever is
			// visited later in the iteration wins.
			Map colourBars = new HashMap(); 
			Iterator propIter = input.keySet().iterator();
			while (propIter.hasNext())
			{
				String name = (String) propIter.next();
				String searchTerms = input.getProperty(name);
				// getBarOrDefault falls back to a copy of the default bar, so an unresolved search
				// still yields an entry.
				ColourGradient bar = getBarOrDefault(searchTerms);
				if (bar != null) {
					colourBars.put(name.toUpperCase(), bar);
					log.info(name + strings[2] + searchTerms);
				}
				if (breakFlag != 0) break;
			}
			return colourBars;
		} catch (Exception e) {
			// Any failure, including a missing file, drops partial results and returns the shared
			// empty map, which cannot be modified.
			log.log(Level.WARNING, strings[1] + fileName);
			log.log(Level.FINE, strings[1] + fileName, e);
			return Collections.EMPTY_MAP;
		}
	}

	/** 
	 * Get bar based on search terms or fallback to default
	 * @param searchTerms
	 * @return
	 */
	public static ColourGradient getBarOrDefault(String searchTerms)
	{
		ColourGradient bar = resolveBar(searchTerms);
		if (bar == null) {
			bar = getDefaultBar();
		}
		return bar;
	}


	/**
	 * Load a bar from a memento file
	 * @return null if it cannot be read
	 */
	public static ColourGradient loadBarFromFile( String fileName )
	{
		ColourGradient bar = null;

		try {
			ReportingSerializer rs = new ReportingSerializer();
			FileReader fr = new FileReader(fileName);
			// A memento of another type fails the cast, which is caught below and leaves the
			// result null.
			ColourBarMemento memento = (ColourBarMemento)rs.readMementoFromReader(fr);
			fr.close();
			bar = (ColourGradient)memento.getOriginator();
			if (bar != null) {
				// Recording the source file lets nextBar find this bar's place in barFiles; the
				// memento receives the file's simple name.
				bar.setFile( new File( fileName ) );
				bar.memento.setValueNotify( new File( fileName ).getName() );
			}
		}
		catch (Exception e)
		{
			log.log(Level.WARNING, strings[3] + fileName, e);
		}

		return bar;
	}


	/**
	 * Find a bar file by name in the current, secondary and base directories
	 * @param search
	 * @return null if not found
	 */
	public static ColourGradient resolveBar( String search )
	{
		if( search == null )
			return null;

		// Example: a search for x that is absent from the working directory is tried as
		// secondaryDir/x, then baseDir/x; secondaryDir defaults to baseDir when no setting exists,
		// so both probes can be the same path.
		String file = search;

		/* if not found in current dir, look in secondary dir */
		if( ! new File( file ).exists() )
			file = secondaryDir + File.separator + search;

		/* if not found in secondary dir, look in base dir */
		if( !new File( file ).exists() )
			file = baseDir + File.separator + search;

		// Only the final candidate is checked; if it does not exist, null is returned without
		// attempting a load.
		if ( !new File( file ).exists() )
			return null;

		return loadBarFromFile(file);
	}


	/** Bar files found in the base directory, sorted */
	public static File[] barFiles = (new File(baseDir))
			.listFiles(new ColourBarFileFilter());

	/**
	 * Runs after barFiles is assigned, because static initialisers execute in textual order.
	 */
	static
	{
		try {
			defaultBar = (ColourGradient) 
				( (ColourBarMemento) (new ReportingSerializer()).
					readMementoFromReader( 
							new StringReader( defaultBarXml ) ) ).
					getOriginator();
		} catch( Exception e ) {
			defaultBar = redWhiteBlackBar;
		}


		try
		{
			alternateBar = (ColourGradient) 
				( (ColourBarMemento) (new ReportingSerializer()).
					readMementoFromReader( 
							new StringReader( alternateBarXml) ) ).
					getOriginator();
		} catch( Exception e ) {
			alternateBar = multiColourBar;
		}
		
		
		// Sorts in File's natural pathname order, which sets the stepping order used by nextBar.
		if( barFiles != null )
			Arrays.sort( barFiles );
	}


	public static void exportBars( String args[] )
	{
		int breakFlag = ColourBarPanel.breakFlag;
		// Each listed file is loaded before its name is checked, so files that do not match are
		// still parsed.
		File[] fa = (new File( strings[10] )).listFiles();
		for( File f : fa )
		{
			// An IOException while writing skips that file and moves on to the next.
			try {
				ColourGradient bar = loadBarFromFile( f.getAbsolutePath() );

				// Only names ending in the suffix at index 9 are exported, unless breakFlag is
				// nonzero.
				if( f.getName().endsWith( strings[9] ) || breakFlag != 0 )
				{
					// The output name keeps the base name and takes the extension at index 7; the
					// file goes into the directory at index 6.
					String n = FileNames.removeExtension( f.getName() ) + strings[7];
					File fo = new File( strings[6], n );
					ReportWriter rw = new ReportWriter( new IndentingWriter(
							new PrintWriter( new FileWriter( fo ) ) ) );

					rw.writeEntries( bar );
					rw.closeWriter();

					System.out.println( strings[8] + n.toUpperCase() + strings[5]
							+ fo.getName() + strings[4] );
				}
			} catch( IOException ioe ) {
				// do nothing
			}
			// A nonzero breakFlag ends the export after the first listed file.
			if( breakFlag != 0 ) break;
		}
	}

	private static String[] decodeStrings()
	{
		// Eleven slots, matching the indices used by the log calls and by exportBars.
		String[] decoded = new String[ 11 ];

		

		decoded[0] = decodeChars(toCharBuffer(""));
		decoded[1] = decodeChars(toCharBuffer(""));
		decoded[2] = decodeChars(toCharBuffer(""));
		decoded[3] = decodeChars(toCharBuffer(""));

		decoded[4] = decodeChars(toCharBuffer(""));

		decoded[5] = decodeChars(toCharBuffer(""));
		decoded[6] = decodeChars(toCharBuffer(""));
		decoded[7] = decodeChars(toCharBuffer(""));
		decoded[8] = decodeChars(toCharBuffer(""));
		decoded[9] = decodeChars(toCharBuffer(""));

		decoded[10] = decodeChars( toCharBuffer("") );

		return decoded;
	}

}
