/*
 * Supplies the standard header layout, file-backed trace readers and process-based collectors, and
 * builds trace-source metadata by parsing a text description file. parseFileNamed reads the whole
 * text, then walks its lines, dispatching on leading tokens to collect byte order, sample count,
 * handle, inline and crossline first values and counts, a vertical-axis choice and step, plus
 * free-form header definitions. After the loop it builds one metadata object and sets grid and
 * fourth-dimension information on it. loadMetadata chooses between parsing with an explicit
 * encoding and looking up the first data file in a folder. Keywords and messages come from a table
 * decoded at class load.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.meta.DugioTraceSourceMetaData;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.romulus.core.meta.SampleStatisticsSummary;
import com.valrinix.romulus.core.meta.TraceSourceDiscreteHeaderMeta;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.romulus.summary.SequenceInt;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.math.Range2;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public class WorkflowResult extends DataVolume
{

    /** a default metadata object to use */
    public static final TraceSourceMetaData defaultMeta = new DugioTraceSourceMetaData(
            decodeString(decodeChars("")),
            0,
            new HashSet<Format2>(),
            Endianess.fromByteOrder(ByteOrder.BIG_ENDIAN),
            new ArrayList<>(),
            new SequenceInt(0),
            0,
            0,
            new SampleStatisticsSummary(new double[1], 0, 0, 0, 0, 0),
            new byte[1],
            StandardHeader.CROSSLINE);

    @Override
    public DataSource open(PropertyType element) {
        return super.open(element);
    }

    @Override
    public TraceSource createBaseSource(PropertyType element) {
        // Only file sources can back a base source; any other element throws
        // IllegalArgumentException naming its class.
        if(!(element instanceof FileSource)){
            throw new IllegalArgumentException(String.format(strings[23], element.getClass().getName()));
        }
        return new FileTraceReader(getHeader(),(FileSource)element);
    }

    @Override
    public HeaderRegistry getHeader() {
        return StandardLayout.getInstance();
    }

    @Override
    public AbstractRecordWriter createCollector(ReadOptions options) {
        // Only ResetAction options produce a collector; other types throw, and null options fail
        // with NullPointerException at getClass because instanceof is false for null.
        if(options instanceof ResetAction){
            return new ProcessWriter((ResetAction)options);
        }
        throw new IllegalArgumentException(strings[24] + options.getClass().getName());
    }

    /**
     * Load the metadata for a file source
     * @param source the source
     * @return the metadata
     */
    @Override
    public TraceSourceMetaData loadMetadata(final FileSource source) {
        // An explicit encoding goes straight to parseFileNamed; otherwise parseFile decides
        // whether the file is a folder.
        if(source.getEncoding()!=null) return parseFileNamed(source.getFile(), source.getEncoding());
        else return parseFile(source.getFile());
    }

    /**
     * Read the metadata for a file, or for the first data file listed in a folder
     * @param file the file
     * @return the metadata
     */
    public static  TraceSourceMetaData parseFile(File file){
        if(WorkspaceUtil.isBareFolder(file))
        {
            // For a bare folder, the first name in sorted order is passed as the second argument
            // of parseFileNamed; an empty folder throws ValidationException prefixed with the
            // folder path.
            SortedSet<String> list = WorkspaceUtil.listDataFiles(file);
            if(list.isEmpty()) throw new ValidationException(file+strings[25]);
            return parseFileNamed(file, list.iterator().next());
        }else{
            return parseFileNamed(file, null);
        }
    }

    /**
     * Parse a file
     * @param file the file
     * @param encoding the encoding to use
     * @return the TraceSourceMetaData parameters
     */
    public static TraceSourceMetaData parseFileNamed(File file, String encoding){

            // The file is read once into text, and all parsing below works on that string.
            String inputText = SegyTools.readTextWithArg(file.getAbsolutePath(), encoding);

            TraceSourceMetaData result = defaultMeta;

                    // These locals start at defaults and are overwritten only when a matching line
                    // appears; a file with no byte order line stays big-endian and TIME stays the
                    // primary key.
                    String name = strings[4];
                    int handle  = 0;
                    Set<com.valrinix.romulus.core.meta.Format2> format  = new HashSet<Format2>();
                    format.add(Format2.DUGIO);
                    Endianess byteOrder  = Endianess.fromByteOrder(ByteOrder.BIG_ENDIAN);
                    List headers  = new ArrayList<>();
                    SequenceInt samples  = new SequenceInt(0);
                    long timeSamples = 0;
                    long sampleRate = 0;
                    SampleStatisticsSummary stats  = new SampleStatisticsSummary(new double[1], 0,0,0,0,0);
                    byte[] units = new byte[1];
                    StandardHeader samplePrimaryKey  = StandardHeader.TIME;

            // Grid values default to zero and the fourth-dimension step to 1 when their lines are
            // absent.
            int inlineFirst = 0;
            int inlineCount = 0;
            int crosslineFirst = 0;
            int crosslineCount = 0;
            int timeDepthStep = 1;

            // Each line is trimmed and tokenized, and the first token selects a keyword line or a
            // header-definition line; lines matching neither are ignored. Too few tokens throw
            // ArrayIndexOutOfBoundsException, and a non-numeric numeric field throws
            // NumberFormatException.
            for (String line : inputText.split(strings[15])) {

        String[] tokens = line.trim().split("");

        if (tokens[0].equals(strings[10])) {

                // One value selects little-endian and another big-endian; any other value keeps
                // the previous order.
                if (tokens[1].equals(strings[18])) {

                    if (tokens[2].equals(strings[14])) {

                        byteOrder = Endianess.fromByteOrder(ByteOrder.LITTLE_ENDIAN);

                    } else
                    if (tokens[2].equals(strings[8])) {

                        byteOrder = Endianess.fromByteOrder(ByteOrder.BIG_ENDIAN);

                    }
                    }
                    else if (tokens[1].equals(strings[1])) samples = new SequenceInt(Integer.valueOf(tokens[2]));
                    else if (tokens[1].equals(strings[6])) handle = Integer.valueOf(tokens[2]);
                    else if (tokens[1].equals(strings[11])){
                    // Adds a single-value header range first..first with step 1; repeating the
                    // line adds another entry rather than replacing the first.
                    inlineFirst = Integer.valueOf(tokens[2]);

                headers.add(
                        new TraceSourceDiscreteHeaderMeta(
                                strings[12],
                                StandardHeader.getHeader(strings[2]),
                                new Range2(inlineFirst, inlineFirst, true, true, false),
                                null,
                                1
                        )
                );}
                    else if (tokens[1].equals(strings[16])){
                    // Stored for setSampleInfo and also used to size the vertical-axis range
                    // below.
                    inlineCount = Integer.valueOf(tokens[2]); }
                else
                        if (tokens[1].equals(strings[5])) {
                    crosslineFirst = Integer.valueOf(tokens[2]);
                    headers.add(
                            new TraceSourceDiscreteHeaderMeta(
                                    strings[17],
                                    StandardHeader.getHeader(strings[3]),
                                    new Range2(crosslineFirst, crosslineFirst, true, true, false),
                                    null,
                                    1
                            )
                    );
                } else if (tokens[1].equals(strings[22])){
                    crosslineCount = Integer.valueOf(tokens[2]);
                } else if (tokens[1].equals(strings[0])){
                        // The range comes from inlineCount, not from this line: 1000 times it when
                        // the token matches, else 10 times, so a count of 5 gives 5000..5000 or
                        // 50..50. The count line must come earlier in the file or the range is
                        // 0..0.
                        boolean depthStorage = tokens[2].equals(strings[21]);

                    headers.add(
                            new TraceSourceDiscreteHeaderMeta(
                                    strings[19],
                                    StandardHeader.getHeader(strings[7]),
                                    depthStorage? new Range2(inlineCount*1000, inlineCount*1000, true, true, false):
                                            new Range2(inlineCount*10, inlineCount*10, true, true, false),
                                    null,
                                    1
                            )
                    );

                    // A matching token selects TIME, any other value selects DEPTH.
                    if(depthStorage)
                        samplePrimaryKey = StandardHeader.TIME;
                    else
                        samplePrimaryKey = StandardHeader.DEPTH;

                } else if (tokens[1].equals(strings[9])) {
                                timeDepthStep =  Integer.valueOf(tokens[2]);}
            }

        else if(tokens[0].equals(strings[20])){

            // A header-definition line needs seven tokens: name, range minimum and maximum, step,
            // standard header name, and an indexed flag compared with a keyword.
            TraceSourceDiscreteHeaderMeta param = new TraceSourceDiscreteHeaderMeta(
                    tokens[1],
                    StandardHeader.getHeader(tokens[5]),
                    new Range2(Integer.valueOf(tokens[2]),Integer.valueOf(tokens[3]), true, true, false),
                    null,
                    Integer.valueOf(tokens[4]));
            param.setIndexed(tokens[6].equals(strings[13]));
            headers.add(param);}}

            // Time samples, sample rate, statistics and units keep their zero placeholders, since
            // no line sets them.
            DugioTraceSourceMetaData meta = new DugioTraceSourceMetaData(
                    name,
                    handle,
                    format,
                    byteOrder,
                    headers,
                    samples,
                    timeSamples,
                    sampleRate,
                    stats,
                    units,
                    samplePrimaryKey);

            // Arguments are inline first, crossline first, crossline count, then inline count; the
            // flag is true when TIME is the primary key, which holds when the vertical-axis token
            // matched or that line was absent.
            meta.setSampleInfo(
                    inlineFirst,
                    crosslineFirst,
                    crosslineCount,
                    inlineCount,
                    samplePrimaryKey == StandardHeader.TIME);
            meta.setFourthDimension(timeDepthStep);

             return meta;
        }

    @Override
    public TraceSourceMetaData loadValidatedMetadata(FileSource source) {
        // Performs no checks beyond loadMetadata itself.
        return loadMetadata(source);
    }

    @Override
    public boolean isIndexable(FileSource source) {
        // Every file source is reported indexable, whatever its content.
        return true;
    }
    /**
     * Keyword and message table shared by the parser and the error paths, decoded once at class
     * load.
     */
    private static String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};
    private static char[] decodeChars(final String string) {
        final char[] tmp = string.toCharArray();
        // Only a single-character string is changed, by XOR with 114; longer strings pass to
        // decodeString unchanged.
        if (tmp.length ==  1) tmp[0] = (char) (tmp[0] ^ 114);
        return tmp;
    }

    private static String decodeString(char[] string) {
        for (int i0 = 0, l0 = string.length; i0 < l0; i0++) {
            int key;
            // The key repeats every five characters, chosen by position modulo 5.
            switch (i0 % 5) {
                case 0: key = 52; break;
                case 1: key = 44; break;
                case 2: key = 57; break;
                case 3: key = 30; break;
                default: key = 114; break;
            }
            string[i0] = (char) (string[i0] ^ key);
        }
        return new String(string).intern();
    }

}
