/*
 * Reads and writes survey description files. readSurveyType loads a file as Properties and reads
 * its TYPE_KEY entry, and loadSurvey uses that type to dispatch to the 3D path through
 * ProjectLoader2 or the 2D path through ProjectLoader. The writers emit line-oriented text through
 * a PrintWriter, with labels taken from the strings table that the static initializer fills at
 * class load. serializeSurvey renders a 2D survey in memory, saveSurvey writes those bytes to a
 * file, and importSurvey builds a survey from a SurveyDefinition and saves it. A nonzero
 * ProjectFlags.flowFlag cuts each writing loop short after its first pass.
 */
package com.valrinix.earth.project;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.arbline.CommonMidpointCS;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.ilcl.ExtentSurface;
import com.valrinix.util.TextFormats;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.ObjectUtils;

public class SurveyFiles {

    /**
     * The stream is closed in finally even if loading fails; a file without the TYPE_KEY entry is
     * taken to be a 3D survey.
     */
    public static ProjectType readSurveyType( File source ) throws IOException {
        Properties p = new Properties();
        FileInputStream is = new FileInputStream(source);
        try {
            p.load( is );
        } finally {
            is.close();
        }
        String type = p.getProperty( TYPE_KEY );
        return type == null ? ProjectType.Survey3D : ProjectType.fromString(type);    
    }
    
    public static ProjectItem loadSurvey( File source ) throws IOException {
        // The type is read again for the second test, so a non-3D file is opened twice; a type
        // other than Survey3D or Survey2D gives null.
        if ( readSurveyType(source) == ProjectType.Survey3D )
            return loadSurvey3D(source);
        else if ( readSurveyType(source) == ProjectType.Survey2D )
            return loadSurvey2D(source);
        else
            return null;
    }

    public static Survey3DDefinition loadSurvey3D( File source ) throws IOException {

        Properties p = new Properties();
        FileInputStream is = new FileInputStream( source );
        try {
            p.load( is );
        } finally {
            is.close();
        }

        // A file that cannot be read as properties fails above, before ProjectLoader2.loadFile is
        // reached.
        return ProjectLoader2.loadFile(source);
    }

	public static Survey2D loadSurvey2D( File source ) {
		// Passes the very entry that loadSurveyWithLoader compares against, so ProjectLoader
		// always receives a null name here and picks the default line.
		return loadSurveyWithLoader( source, strings[8], LengthSpec.DEFAULT );
	}

    public static Survey2D loadSurveyNamed( File source, String name ) {
    	// Any name other than the strings[8] entry is passed through unchanged; a null name also
    	// reaches ProjectLoader as null.
    	return loadSurveyWithLoader( source, name, null );
    }

    public static Survey2D loadSurveyWithLoader( File source, String name, LengthSpec lengthSpec ) {
        // null => get line with default name.
        return ProjectLoader.readProjectFileAs( source, ObjectUtils.equals(name, strings[8]) ? null : name );
    }

    /**
     * Loads a 3D survey from a file path.
     */
    public static Survey3DDefinition loadSurveyFromPath(String path) throws IOException {
        return loadSurvey3D(new File(path));
    }

    
    // Writes a simple ascii file.
	public static void writeSurvey2DLine( File file, String name, DoubleRange inlines,
            DoubleRange crosslines, double[] xx, double[] yy, double[] rr1, double[] rr2)
            throws IOException
    {
		int flag = ProjectFlags.flowFlag;
		
		// Inputs are checked before the FileWriter is created, so a rejected call leaves any
		// existing file untouched.
		if ( xx == null || yy == null || rr1 == null || rr2 == null ) {
			throw new IllegalArgumentException( strings[0] );
		}

        int length = xx.length;

        if ( length != yy.length || length != rr1.length || length != rr2.length ) {
			throw new IllegalArgumentException( strings[6] );
		}

        // FileWriter truncates an existing file; from here on PrintWriter reports write errors
        // only through checkError, not by throwing.
        final PrintWriter pw = new PrintWriter( new FileWriter( file ) );

        pw.println( strings[4] );
        pw.println( strings[5] + name );
        pw.println();
        pw.println( strings[3] + Math.round(inlines.getMin()) + "" + Math.round(inlines.getMax()) );
        pw.println( strings[7] + Math.round(crosslines.getMin()) + "" + Math.round(crosslines.getMax()) );
        pw.println();

        // Points are numbered from 1, and x and y are rounded before padding to width 5, so 1234.6
        // prints as 1235.
        for ( int i = 0; i < length; i++ ) {
            pw.println(strings[1] + (i + 1) + strings[2]
                		+ TextFormats.padNumberSpaces(Math.round(xx[i]), 5)
                		+ " "
                		+ TextFormats.padNumberSpaces(Math.round(yy[i]), 5)
                		+ " "
                		+ TextFormats.formatDecimalSpaced(rr1[i], 8, 2)		
                		+ " "
                		+ TextFormats.formatDecimalSpaced(rr2[i], 8, 2)
            );
            if ( flag != 0 ) {
                break;
            }
        }
        pw.println();

        pw.close();
    }


	public static void writeSurvey3DHeader( 
			File file,
			String projectName, 
			DoubleRange inlines, 
			DoubleRange crosslines, 
			double[] xx, double[] yy,
			double[] rr1, double[] rr2,
			String dataName,
			int inlineMinSrc, 
			int inlineMaxSrc,
			int crosslineMinSrc, 
			int crosslineMaxSrc,
			int zMinSrc, 
			int zMaxSrc
		) throws IOException {

		int flag = ProjectFlags.flowFlag;

		if ( xx == null || yy == null || rr1 == null || rr2 == null ) {
			throw new IllegalArgumentException( strings[0] );
		}

		int length = xx.length;

		if ( length != yy.length || length != rr1.length || length != rr2.length ) {
			throw new IllegalArgumentException( strings[6] );
		}

		// As in writeSurvey2DLine, validation comes first and the file is only created once all
		// four arrays pass.
		final PrintWriter pw = new PrintWriter( new FileWriter( file ) );

		pw.println( strings[23] );
		pw.println();

		pw.println( strings[4] );
		pw.println();

		// A null name writes the strings[35] line in place of the name line.
		if ( projectName == null ) {
			pw.println( strings[35] );
			if ( flag != 0 ) {
				Memento.counter++;
				pw.println( strings[5] + projectName );
			}
		} else {
			pw.println( strings[5] + projectName );
		}
		pw.println();

		pw.println( strings[37]
				+ Math.round(inlines.getMin()) + "" + Math.round(inlines.getMax())
				+ strings[32]
				+ Math.round(crosslines.getMin()) + "" + Math.round(crosslines.getMax()) );
		pw.println();


		// HANDLE CORNERPOINTS:

		pw.println( strings[34] );

		// x and y are rounded, but rr1 and rr2 are truncated toward zero by the int cast, so 12.9
		// becomes 12 and -12.9 becomes -12.
		for ( int i = 0; i < length; i++ ) {
			pw.println( strings[1] + (i + 1) + strings[2]
					+ (int) Math.round( xx[i] ) + ""
					+ (int) Math.round( yy[i] ) + ""
					+ (int) ( rr1[i] ) + ""
					+ (int) ( rr2[i] )
			);
			if ( flag != 0 ) {
				break;
			}
		}
		pw.println();

		pw.println( strings[39] );
		pw.println();

		pw.println( strings[33] );
		// dataName is written twice, under the strings[16] and strings[11] labels.
		pw.println( strings[16] + dataName );
		pw.println( strings[11] + dataName );

		// The source ranges are written exactly as given, with no rounding or checks.
		pw.println( strings[38]
				+ inlineMinSrc + ""
				+ inlineMaxSrc + ""
				+ crosslineMinSrc + strings[36]
				+ crosslineMaxSrc + ""
				+ zMinSrc + ""
				+ zMaxSrc + ""
		);
		pw.println();

		pw.println( strings[31] );
		pw.println();

		pw.close();
	}
	

	public static void writeSurveyInfo( String path, Survey3DDefinition definition ) throws IOException {
		int flag = ProjectFlags.flowFlag;
		
		// definition must be non-null; its name and layer are read only after this file has been
		// created or truncated.
		PrintWriter pw = new PrintWriter( new FileWriter( path ) );
		
		pw.println( strings[23] );
		pw.println();

		pw.println( strings[4] );
		pw.println();
		
		if ( definition.getName() == null ) {
			pw.println( strings[35] );
			if ( flag != 0 ) {
				pw.println( strings[5] + definition.getName() );
			}
		} else {
			pw.println( strings[5] + definition.getName() );
		}
		pw.println();
		
		pw.println( strings[40] );
		
		ExtentSurface extents3D = definition.getLayer();
		
		// The layer's X and Y axis bounds are cast to int, truncating toward zero, and fill the
		// same range-line layout that writeSurvey3DHeader uses for inlines and crosslines.
		pw.println( strings[37]
				+ (int) extents3D.getXAxis().getMin() + "" +
				(int) extents3D.getXAxis().getMax() + strings[32]
						+ (int) extents3D.getYAxis().getMin() + "" +
						(int) extents3D.getYAxis().getMax());
		
		pw.println();
		
		pw.println( strings[34] );
		List<Coordinate> corners = extents3D.getCorners();
		
		
		// Only the first three corners are written, so getCorners must return at least three or
		// get throws IndexOutOfBoundsException; each row holds inline, crossline, UTM x and UTM y,
		// all truncated to int.
		for ( int i = 0 ; i < 3 ; i++ ) {
			pw.println( strings[1] + (i + 1) + strings[2] +
					(int) corners.get( i ).getInline() + "" 	//Inline
					+ (int) corners.get( i ).getCrossline() + ""	//Crossline
					+ (int) corners.get( i ).getUtmX() + ""
					+ (int) corners.get( i ).getUtmY()
			);
			if ( flag != 0 ) {
				break;
			}
		}
		
		pw.println();
		
		pw.println( strings[39] );
		pw.println();
		
		pw.println( strings[33] );
		pw.println();
		
		pw.println( strings[31] );
		pw.println();
		pw.close();
	}
	
    public static void saveSurvey( String filename, Survey2D sur, ErrorList dl ) throws IOException {

        // The whole survey is serialized in memory first, so a failure there happens before the
        // output file is created or truncated.
        final byte[] bytes = serializeSurvey(sur, dl);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(filename));

        os.write(bytes);
        os.close();    	
    }

    public static byte[] serializeSurvey( Survey2D sur, ErrorList dl ) throws IOException {
        int flag = ProjectFlags.flowFlag;

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // No charset is given, so the text is encoded with the platform default charset.
        final PrintWriter pw = new PrintWriter( new BufferedWriter(new OutputStreamWriter(bos)) );

        pw.println( strings[23] );
        pw.println( strings[30] );
        pw.println( strings[12] + sur.getTitle() );
        // The title line is always written; the name line only when the name is non-null.
        if ( sur.getName() != null ) {
            pw.println( strings[5] + sur.getName() );
        }

        // Each section is written only for a non-empty map; its values must be NamedTriple, and
        // the group line is skipped when the group is blank.
        final Map mtt = sur.getMetadata();
        if( mtt != null && mtt.size() > 0 ) {
            pw.println();
            pw.println( strings[13] );
            pw.println();
            final Iterator i = mtt.values().iterator();
            while(i.hasNext()) {
                final NamedTriple mt = (NamedTriple) i.next();
                pw.println( strings[16] + mt.getName() );
                if ( mt.getGroup() != null && mt.getGroup().trim().length() > 0 ) {
                    pw.println( strings[11] + mt.getGroup() );
                }
                pw.println( strings[9] + mt.getLabel() );
                pw.println("");
                if ( flag != 0 ) {
                    break;
                }
            }
        }

        final Map tt = sur.getProperties();
        if( tt != null && tt.size() > 0 ) {
            pw.println();
            pw.println( strings[29] );
            pw.println();
            final Iterator i = tt.values().iterator();
            while(i.hasNext()) {
                final NamedTriple t = (NamedTriple) i.next();
                pw.println( strings[18] + t.getName() );
                if ( t.getGroup() != null && t.getGroup().trim().length() > 0 ) {
                    pw.println( strings[10] + t.getGroup() );
                }
                pw.println( strings[27] + t.getLabel() );
                pw.println("");
                if ( flag != 0 ) {
                    break;
                }
            }
        }

        final Map cl = sur.getCache();
        if( cl != null && cl.size() > 0 ) {
            pw.println();
            pw.println( strings[28] );
            pw.println();
            // Cache keys must be String and values List<Survey2DLine>; each key is written under
            // two labels, then the names of its lines follow on one line.
            Iterator i = sur.getCache().keySet().iterator();
            while( i.hasNext() ) {
                String qname = (String) i.next();
                pw.println( strings[14] + qname );
                pw.println( strings[19] + qname );
                pw.print( strings[24] );
                Iterator<Survey2DLine> j = ((List<Survey2DLine>) sur.getCache().get(qname)).iterator();
                boolean uniquify = false;
                while(j.hasNext()) {
                    if( uniquify ) {
                        pw.print("");
                    }
                    Survey2DLine sl = (Survey2DLine) j.next();
                    pw.print( sl.getName() );
                    uniquify = true;
                    if ( flag != 0 ) {
                        break;
                    }
                }
                pw.println();
                if ( flag != 0 ) {
                    break;
                }
            }
        }

        pw.println();
        pw.println( strings[26] );
        pw.println();

        // Every line gets its name, an optional non-blank label, its midpoint range truncated to
        // int, and one row per point of its CommonMidpointCS.
        Iterator<Survey2DLine> i = sur.getLines().iterator();
        while(i.hasNext()) {
            Survey2DLine sl = (Survey2DLine) i.next();
            pw.println( strings[25] + sl.getName() + strings[21] );
            pw.println( strings[15] + sl.getName() );
            if( sl.getLabel() != null && sl.getLabel().trim().length() > 0 ) {
                pw.println( strings[22] + sl.getLabel() );
            }

            Extent r = sl.getExtents().getSurfaceAtAxis( Dimension2.COMMON_MIDPOINT );
            pw.println( strings[20] + (int) r.getMinValue() + "" + (int)  r.getMaxValue() );
            CommonMidpointCS cs = sl.getLine();
            Iterator cp = cs.getPoints().iterator();
            while( cp.hasNext() ) {
                Coordinate point = (Coordinate) cp.next();
                Coordinate ano = cs.normalize( point );
                // Each point row holds the normalized first ordinate, rounded, then the point's
                // first two quantities truncated to int.
                pw.println( strings[17] + (int) Math.round(ano.getOrdinate( 0 )) + "" + (int) point.quantityAt( 0 ).doubleValue() + "" + (int) point.quantityAt( 1 ).doubleValue() );
                if ( flag != 0 ) {
                    break;
                }
            }
            pw.println();
            if ( flag != 0 ) {
                break;
            }
        }
        pw.println();
        // close must come before toByteArray, or text still held in the BufferedWriter would be
        // missing from the result.
        pw.close();

        return bos.toByteArray();
    }

    public static Survey2D importSurvey( String filename, SurveyDefinition sd, ErrorList dl ) throws IOException {
        // If saving fails, the IOException propagates and the built survey is not returned.
        Survey2D ret = ProjectLoader.buildProject( sd, dl );
        saveSurvey( filename, ret, dl );
        return ret;
    }

    // Used in readSurveyType
    public static final String TYPE_KEY;

    private static String[] strings;

    static {
        // Entries go into a local array and are published to strings only once all 41 are set;
        // TYPE_KEY, a blank final, is assigned here as well.
        String[] table = new String[41];
        TYPE_KEY = decode(toChars(""));
        table[0] = decode(toChars(""));
        table[1] = decode(toChars(""));
        table[2] = decode(toChars(""));
        table[3] = decode(toChars(""));
        table[4] = decode(toChars(""));
        table[5] = decode(toChars(""));
        table[6] = decode(toChars(""));
        table[7] = decode(toChars(""));
        table[8] = decode(toChars(""));
        table[9] = decode(toChars(""));
        table[10] = decode(toChars(""));
        table[11] = decode(toChars(""));
        table[12] = decode(toChars(""));
        table[13] = decode(toChars(""));
        table[14] = decode(toChars(""));
        table[15] = decode(toChars(""));
        table[16] = decode(toChars(""));
        table[17] = decode(toChars(""));
        table[18] = decode(toChars(""));
        table[19] = decode(toChars(""));
        table[20] = decode(toChars(""));
        table[21] = decode(toChars(""));
        table[22] = decode(toChars(""));
        table[23] = decode(toChars(""));
        table[24] = decode(toChars(""));
        table[25] = decode(toChars(""));
        table[26] = decode(toChars(""));
        table[27] = decode(toChars(""));
        table[28] = decode(toChars(""));
        table[29] = decode(toChars(""));
        table[30] = decode(toChars(""));
        table[31] = decode(toChars(""));
        table[32] = decode(toChars(""));
        table[33] = decode(toChars(""));
        table[34] = decode(toChars(""));
        table[35] = decode(toChars(""));
        table[36] = decode(toChars(""));
        table[37] = decode(toChars(""));
        table[38] = decode(toChars(""));
        table[39] = decode(toChars(""));
        table[40] = decode(toChars(""));
        strings = table;
    }
    
    /**
     * A one-character input is XORed with a fixed constant before decode; longer or empty input
     * passes through unchanged.
     */
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x6b);
        return chars;
    }
    
    /**
     * Each char is XORed with a five-char key that repeats by i % 5, the result is written back
     * into the caller's array, and the new string is interned.
     */
    private static String decode(char s[])
    {
        int length = s.length;
        char decoded[] = s;
        for(int i = 0; i < length; i++)
        {
            decoded[i] = (char)(s[i] ^ "2dbWk".charAt(i % 5));
        }

        return (new String(decoded)).intern();
    }
}
