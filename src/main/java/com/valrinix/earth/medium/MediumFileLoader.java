/*
 * Loads a SampleGroup2 model from a file. If the file's extension matches the decoded extension
 * constant, ignoring case, it is first read as lithology/fluid files and built into a model by
 * MediumExporter. If that read fails validation, or the extension differs, the file is parsed as
 * an OGDL graph and read by GraphModelReader.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.OgdlDocument;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.earth.medium.lithofluid.LithoFluidFiles;

import java.io.File;
import java.io.FileReader;

import ogdl.Graph;

public class MediumFileLoader {

	private static String extension = xorDecode(toXorChars(""));

    public final static SampleGroup2 load( final File modelFile ) throws Exception {

        // Checked before either reader opens the file.
        FileUtil.checkFile( modelFile );

        if (FileUtil.getExtension( modelFile.getAbsolutePath() ).equalsIgnoreCase( extension ))
            try {

                // Only ValidationException leads to the fallback below; any other exception from
                // this read propagates to the caller.
                return MediumExporter.buildModel( new LithoFluidFiles().load( modelFile ) );

            } catch ( final ValidationException error ) {

                // fall back to reading the file as an OGDL graph

            }

        // Reached for every other extension and after a failed validation.
        Graph graph = OgdlDocument.parseGraph( new FileReader( modelFile ) );
        return new GraphModelReader( new OgdlDocument( graph ) ).readModel();

    }

    private static char[] toXorChars(final String string) {

        final char[] chars = string.toCharArray();

        if (chars.length == 1)
            chars[0] ^= 16;

        return chars;
    }

    /**
     * The key is picked by i % 5 and applied in place. toXorChars has already XORed a lone
     * character with 16.
     */
    private static String xorDecode(final char chars[]) {

        int j = 0;

        for ( int i = 0, len = chars.length; i < len; i++) {

            j = i % 5;

            chars[i] ^= ( char ) (j == 1 ? 27 : j == 0 ? 90 : j == 2 ? 93 : j == 3 ? 25 : 16);

        }

        return new String( chars ).intern();

    }
}
