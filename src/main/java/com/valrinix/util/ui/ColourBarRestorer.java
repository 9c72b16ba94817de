/*
 * Restores a colour bar from a file in two steps. read deserialises a colour-bar memento from the
 * reader and remembers the file name. finish then takes the memento's originator gradient,
 * installs its entries as the palette panel's palette, ties the gradient to its file and refreshes
 * the panel. read must run before finish, because finish uses both fields.
 */
package com.valrinix.util.ui;

import com.valrinix.util.fileio.FinishingReader;
import com.valrinix.util.fileio.IoUtils;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.viz.captaincook.colourbar.ColourBarMemento;

import java.io.Reader;

/**
 * Reads a colour-bar memento and applies it to the palette panel.
 */

class ColourBarRestorer implements FinishingReader {

	ColourBarMemento memento;
	String           file;

	final PalettePanel outer;

	ColourBarRestorer( PalettePanel panel ) {
		super();
		outer = panel;
		}

	@Override
	public void read( final String onFile, final Reader reader ) throws Exception {
		ReportingSerializer xml = new ReportingSerializer();
		memento                 = (ColourBarMemento)xml.readMementoFromReader( reader );
		reader.close();
		file                    = onFile;
		}

	@Override
	public void finish(  ) throws Exception {
		final ColourGradient originator = (ColourGradient)memento.getOriginator();

		outer.setPalette( new GradientPalette( PalettePanel.accessToEntries( originator ) ) );
		originator.setFile( IoUtils.fileFor( file ) );

		PalettePanel.accessRefreshPalette( outer );
		}
	}
