/*
 * Reads a line-oriented project description of key/value pairs into a SurveyDefinition and checks
 * it. The text must begin with a type entry that picks a 2D or 3D layout, and a state machine
 * routes every later line to the handler for the section it is in. Section keys in one handler
 * switch the state and hand the same line back, so the new handler opens the section. After the
 * last line, validate() rejects name clashes and drops repeated track points. toTransform() then
 * pairs the three reference points into an AffineTranslator.
 */
package com.valrinix.earth.project;

import com.valrinix.earth.location.ilcl.AffineTranslator;
import com.valrinix.romulus.core.DataFormat;
import com.valrinix.romulus.core.Spec;
import com.valrinix.romulus.core.SpecParser;
import com.valrinix.romulus.core.SampleRange;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.IntSequence;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One parser per input: the state, the section cursors and the result model all live in the
 * instance, so reusing an instance carries the previous input's state into the next one.
 */
public class ProjectParser {
    /**
     * The logger is named by the simple class name, so logging configuration must use that short
     * name rather than the fully qualified one.
     */
    private final static Logger logger = Logger.getLogger(ProjectParser.class.getSimpleName());

    /**
     * Builds the message with String.format from a fixed prefix plus the given template, then
     * throws a ValidationException that wraps the cause. It never returns normally, so the return
     * statements that follow its calls only satisfy the compiler.
     */
    protected static void fail(final Exception cause,
                               final String message, final Object[] values) {
        final String msg = String.format(STRING_USE_THROWF + message, values);
        throw new ValidationException(msg, cause);
    }

    /**
     * Throws a ValidationException with no cause. Every rejection of bad input in this parser ends
     * here or in fail().
     */
    public static void failWith(final String message, final Object[] values) {
        ProjectParser.fail(null, message, values);
    }

    /**
     * Warnings carry their own fixed prefix and do not stop parsing. Callers use them where the
     * first value is kept and a later repeat is ignored.
     */
    protected static void warn(final String message, final Object[] values) {
        logger.warning(String.format(STRING_LOGGING + message, values));
    }

    protected static void info(final String message, final Object[] values) {
        logger.info(String.format(message, values));
    }

    /**
     * The isLoggable check skips String.format entirely when FINE is off, which matters because
     * every input line is logged through here.
     */
    protected static void debug(final String message, final Object[] values) {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(String.format(message, values));
        }
    }

    /**
     * A single SpecParser is reused for every value that holds a range or coordinate list.
     */
    private final SpecParser reader;
    /**
     * Starts at START so that the first meaningful line must be handled by parseHeader.
     */
    private ParseState state = ParseState.START;
    /**
     * The track most recently opened in 2D line sections. It is never reset, so every later
     * subgrid or GF section attaches to this track's override maps rather than to the model-level
     * maps.
     */
    private Track currentGrid;
    /**
     * Set when a 2D subgrid key is read. The SUBGRID_2D state is entered only on that key, so
     * later data-lines and label keys always find it set.
     */
    private SurveyProperties currentSubgrid;
    /**
     * The 3D subgrid being filled. parseQcViewBody's subgrid branch sets it, and it is also the
     * model's pointMap entry under that name.
     */
    private SurveyInfo currentQcView;
    /**
     * The GF section being filled. It is stored either in model.lineMap or in the current track's
     * clipOverrides.
     */
    private Clip currentGfGrid;

    /**
     * The group opened by the last QCVIEW key. Its title and member names are filled in place.
     */
    private LocationGroup currentTable;

    /**
     * The parse result. It is public and is filled directly as lines are read, so after a failure
     * it holds whatever was parsed before the exception.
     */
    public SurveyDefinition model;

    public ProjectParser() {
        this.model = new SurveyDefinition();
        this.reader = new SpecParser();
    }

    /**
     * A failure to open the file throws from fail(), so parse() is never reached with a null
     * reader. FileNotFoundException is an IOException and is caught here.
     */
    public void parseFile(final File file) {
        FileReader reader = null;
        try {
            reader = new FileReader(file);
        } catch (IOException e) {
            ProjectParser.fail(e, STRING_FILE_OPEN, new Object[]{file,
                    e.getMessage()});
        }
        // The absolute path becomes the model's name.
        parse(file.getAbsolutePath(), reader);
    }

    /**
     * Turns IOExceptions from reading into ValidationExceptions that name the input. The reader is
     * closed in every case, including after a ValidationException from a handler, and errors from
     * close are ignored.
     */
    public void parse(final String name, final Reader reader) {
        this.model.name = name;
        final BufferedReader in = new LineNumberReader(reader);
        try {
            parseLines(in);
        } catch (IOException e) {
            ProjectParser.fail(e, STRING_PARSING_FAILURE, new Object[]{name,
                    e.getMessage()});
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * model.inlineStart holds the type code that parseHeader stores, 3 for 3D and 2 for 2D. Before
     * the header is read it holds neither.
     */
    public boolean isThreeD() {
        return this.model.inlineStart == KEY_LINE_3D;
    }

    /**
     * Skips blank and '#' lines, splits each remaining line once into key and value, and
     * dispatches it. validate() runs only after the whole input has been read without an error.
     */
    private void parseLines(final BufferedReader reader) throws IOException {
        String line;

        while ((line = reader.readLine()) != null) {
            String s = line.trim();
            // The test runs after trim, so an indented line such as "   # note" is also skipped.
            if (s.length() <= 0 || s.charAt(0) == '#') {
                continue;
            }

            // String.split takes a regular expression. With limit 2 only the first match splits,
            // so a value can still contain the separator. Key and value are not trimmed further
            // here.
            final String[] tokens = s
                    .split(STRING_KEY_SEPARATOR, 2);
            if (tokens.length < 2) {
                ProjectParser.failWith(STRING_INPUT_SYNTAX,
                        new Object[]{s});
            }
            final String key = tokens[0];
            final String value = tokens[1];

            // A handler returns false after it switches state for a section key. The loop then
            // hands the same key to the new state's handler. For example, in PARSE_2D a line key
            // makes parseAfterHeader set LINE_2D and return false, and the second pass lets
            // parseLine2D create the Track.
            boolean done = false;
            while (!done) {
                done = parseLine(key, value);
            }
        }

        validate();
    }

    /**
     * Checks run in this order: model-level subgrid names, then each track's override subgrids,
     * then group names against track names and 3D subgrid names. Only after all of them pass are
     * repeated track points removed.
     */
    private void validate() {
        checkNameClashes(this.model.crosslineMap);

        for (final Map.Entry<String, Track> e : this.model.inlineMap
                .entrySet()) {
            checkNameClashes(e.getValue().overrides);
        }

        // A group may not share a name with a track or with a 3D subgrid. Each clash has its own
        // message.
        for (final String k : this.model.attributeMap.keySet()) {
            if (this.model.inlineMap.containsKey(k)) {
                ProjectParser.failWith(STRING_TABLE_REDUNDANT,
                        new Object[]{k});
            }
            if (this.model.pointMap.containsKey(k)) {
                ProjectParser.failWith(STRING_TABLE_CLASH,
                        new Object[]{k});
            }
        }

        // Points are sorted into their natural IndexedCoordinate order and then compared only with
        // the last kept neighbour. So for each run of points at equal easting and northing, the
        // first in sort order stays and each later one is warned about and removed.
        for (final Map.Entry<String, Track> e2 : this.model.inlineMap
                .entrySet()) {
            final Track line = e2.getValue();
            // Looping over this array copy lets the code remove entries from line.points without
            // changing the collection being iterated.
            final IndexedCoordinate[] nodes =
                    line.points.toArray(new IndexedCoordinate[0]);
            Arrays.sort(nodes);
            IndexedCoordinate prevNode = null;
            for (final IndexedCoordinate node : nodes) {
                // The coordinates are compared with exact double equality, so points that differ
                // by any rounding are both kept.
                if (prevNode != null && prevNode.easting == node.easting &&
                        prevNode.northing == node.northing) {
                    ProjectParser.warn(STRING_DUPLICATE_LINE_ATTR +
                                    line.name + STRING_DUPLICATE_POINT_INDEX +
                                    node.index + STRING_REDUNDANT_POINT,
                            new Object[0]);
                    line.points.remove(node);
                } else {
                    prevNode = node;
                }
            }
        }
    }

    /**
     * Fails on the first key of the given map that is also a track name, and then on the first key
     * that is also a group name. The track check covers all entries before the group check starts.
     */
    private void checkNameClashes(final Map<String, ?> map) {
        for (final Map.Entry<String, ?> e : map.entrySet()) {
            if (this.model.inlineMap.containsKey(e.getKey())) {
                ProjectParser.failWith(STRING_TRACE_CONFLICT,
                        new Object[]{e.getKey()});
            }
        }

        for (final Map.Entry<String, ?> e : map.entrySet()) {
            if (this.model.attributeMap.containsKey(e.getKey())) {
                ProjectParser.failWith(STRING_EXTENSION_CONFLICT,
                        new Object[]{e.getKey()});
            }
        }
    }

    /**
     * Key matching ignores case and is false for a null key, so lookups never throw on a missing
     * token.
     */
    private boolean keyMatches(final String key, final String target) {
        return key != null && key.equalsIgnoreCase(target);
    }

    // Returns true when the line was consumed; false means the state changed
    // and the same line has to be handled again.
    private boolean parseLine(final String key, final String value) {
        // The type key may appear only while the state is START, so a second header anywhere in
        // the input fails before dispatch.
        ProjectParser.debug(STRING_DEBUG_INPUT, new Object[]{this.state, key, value});
        if (keyMatches(key, KEY_TYPE) && this.state != ParseState.START) {
            ProjectParser.failWith(STRING_HEADER_REPEAT, new Object[0]);
        }
        // SUBGRID_3D is served by parseQcViewBody and QCVIEW by parseQcView. A section's handler
        // must match the state that its opening key sets.
        switch (this.state) {
            case START: {
                return parseHeader(key, value);
            }
            case PARSE_2D: {
                return parseAfterHeader(key, value);
            }
            case SUBGRID_2D: {
                return parseSubgrid(key, value);
            }
            case LINE_2D: {
                return parseLine2D(key, value);
            }
            case PARSE_3D: {
                return parseGrid(key, value);
            }
            case SUBGRID_3D: {
                return parseQcViewBody(key, value);
            }
            case GF_4D: {
                return parseGf(key, value);
            }
            case QCVIEW: {
                return parseQcView(key, value);
            }
            // Reached only if ParseState has a constant that none of the cases list.
            default: {
                ProjectParser.failWith(STRING_BAD_STATE,
                        new Object[]{this.state});
                return true;
            }
        }
    }

    /**
     * Before the type entry, only the title and description keys are accepted. The type value
     * chooses the state and stores the type code that isThreeD() reads later. Any other type value
     * fails.
     */
    private boolean parseHeader(final String key, final String value) {
        if (keyMatches(key, KEY_TYPE)) {
            if (keyMatches(value, STRING_TYPE_2D)) {
                this.state = ParseState.PARSE_2D;
                this.model.inlineStart = KEY_LINE_2D;
                return true;
            }
            if (keyMatches(value, STRING_TYPE_3D)) {
                this.state = ParseState.PARSE_3D;
                this.model.inlineStart = KEY_LINE_3D;
                return true;
            }
            ProjectParser.failWith(STRING_FILE_SYNTAX,
                    new Object[]{value});
            return true;
        } else {
            // Any key other than title or description before the header fails as a missing type.
            if (!parseCommonLine(key, value)) {
                ProjectParser.failWith(STRING_TYPE_MISSING, new Object[0]);
            }
            return true;
        }
    }

    /**
     * Handles the model-level title and description for both layouts. Returns false for any other
     * key so the caller can try its own keys.
     */
    private boolean parseCommonLine(final String key, final String value) {
        if (keyMatches(key, KEY_TITLE)) {
            // A repeated title is an error.
            if (this.model.title != null) {
                ProjectParser.failWith(STRING_TITLE_REPEAT, new Object[0]);
            }
            this.model.title = value;
            return true;
        } else if (keyMatches(key, KEY_DESCRIPTION)) {
            if (this.model.description != null) {
                ProjectParser.warn(STRING_DESCRIPTION_REPEAT,
                        new Object[]{value});
                return true;
            }
            this.model.description = value;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Top level of a 2D input. Common keys are consumed here, and each section key switches state
     * and is handed back for the new handler to open. Unknown keys fail.
     */
    private boolean parseAfterHeader(final String key, final String value) {
        if (!parseCommonLine(key, value)) {
            if (keyMatches(key, KEY_LINE) || keyMatches(key, KEY_LINE_ALT)) {
                this.state = ParseState.LINE_2D;
                return false;
            }
            if (keyMatches(key, KEY_SUBGRID)) {
                this.state = ParseState.SUBGRID_2D;
                return false;
            }
            if (keyMatches(key, KEY_QCVIEW)) {
                this.state = ParseState.QCVIEW;
                return false;
            }
            if (keyMatches(key, KEY_GF)) {
                this.state = ParseState.GF_4D;
                return false;
            }
            ProjectParser.failWith(STRING_INPUT_ANYTHING,
                    new Object[]{key});
        }
        return true;
    }

    /**
     * Opens or fills a 2D subgrid. Its data lines fill the inline range and step and the depth
     * extents, with each value as a single range. Line, QCVIEW and GF keys leave the section.
     * There is no way back to the top level, so title and description are rejected once a subgrid
     * has started.
     */
    private boolean parseSubgrid(final String key, final String value) {
        if (keyMatches(key, KEY_SUBGRID)) {
            this.currentSubgrid = new SurveyProperties();
            this.currentSubgrid.name = value;

            // A subgrid read before any track goes into the model-wide crosslineMap. After a track
            // has been read, it goes into that track's overrides. Each map rejects its own
            // duplicates, and validate() later rejects names shared with tracks or groups.
            if (this.currentGrid == null) {
                if (this.model.crosslineMap.containsKey(value)) {
                    ProjectParser.failWith(STRING_TRACE_DUPLICATE,
                            new Object[]{value});
                }
                this.model.crosslineMap.put(value, this.currentSubgrid);
                return true;
            }

            if (this.currentGrid.overrides.containsKey(value)) {
                ProjectParser.failWith(STRING_TRACE_MULTI,
                        new Object[]{value, this.currentGrid.name});
            }
            this.currentGrid.overrides.put(value, this.currentSubgrid);
            return true;
        }

        // A value may hold several specs. Each must be a single range with a positive step,
        // checked by singleValue before its format is examined.
        if (keyMatches(key, KEY_DATA_LINES)) {
            final List<Spec> entries = this.reader.parseAll(value);

            for (Spec e : entries) {
                SampleRange r = singleValue(e, KEY_DATA_LINES, value);
                // The int casts truncate toward zero, and values beyond the int range clamp: 12.9
                // becomes 12, and 3e10 becomes Integer.MAX_VALUE.
                if (e.descriptor == DataFormat.CDP) {
                    this.currentSubgrid.inlineStart = (int) r.start;
                    this.currentSubgrid.inlineEnd = (int) r.end;
                    this.currentSubgrid.crosslineStart = (int) r.step;
                    // This assignment changes the SampleRange held in the parsed Spec. Because end
                    // now equals Integer.MAX_VALUE, the branch below depends on whether start
                    // equals Integer.MIN_VALUE: if it does, the description holds only the step;
                    // otherwise it holds start, end and step.
                    r.end = 2147483647.0;
                    if (r.start == -2.147483648E09 && r.end == 2.147483647E09) {
                        this.currentSubgrid.description = STRING_STEP_ONLY_PREFIX +
                                this.currentSubgrid.crosslineStart + "";
                    } else {
                        this.currentSubgrid.description = STRING_RANGE_PREFIX +
                                this.currentSubgrid.inlineStart + "" +
                                this.currentSubgrid.inlineEnd + "" +
                                this.currentSubgrid.crosslineStart + "";
                    }
                } else if (e.descriptor == DataFormat.DEPTH_SIGN ||
                        e.descriptor == DataFormat.DEPTH_OFFSET) {
                    // For a depth spec, start and end go to crosslineEnd and sampleCount, and the
                    // step must be exactly 1. A step of 2 passes singleValue but fails here.
                    this.currentSubgrid.extents = e.descriptor;
                    this.currentSubgrid.crosslineEnd = (int) r.start;
                    this.currentSubgrid.sampleCount = (int) r.end;
                    if (1.0 != r.step) {
                        ProjectParser.failWith(STRING_Z_STEP_UNEVEN,
                                new Object[]{this.currentSubgrid.name});
                    }
                } else {
                    ProjectParser.failWith(STRING_BAD_DATA_LINES,
                            new Object[]{this.currentSubgrid.name, e.descriptor.code});
                }
            }
            return true;
        }

        // The first subgrid label wins. Later ones warn and are ignored.
        if (keyMatches(key, KEY_LABEL_SUBGRID)) {
            if (this.currentSubgrid.title != null) {
                ProjectParser.warn(STRING_SUBGRID_BAD_TITLE,
                        new Object[]{value});
                return true;
            }
            this.currentSubgrid.title = value;
            return true;
        }

        // Both line keys leave the subgrid and reopen line parsing, which creates a new Track that
        // later subgrids and GF sections attach to.
        if (keyMatches(key, KEY_LINE) || keyMatches(key, KEY_LINE_ALT)) {
            this.state = ParseState.LINE_2D;
            return false;
        }
        if (keyMatches(key, KEY_QCVIEW)) {
            this.state = ParseState.QCVIEW;
            return false;
        }
        if (keyMatches(key, KEY_GF)) {
            this.state = ParseState.GF_4D;
            return false;
        }

        ProjectParser.failWith(STRING_INPUT_ANYTHING,
                new Object[]{key});
        return true;
    }

    /**
     * Reads one entry that must be in the CDP format and holds a single range with a positive
     * step. Used for a track's value key.
     */
    private SampleRange readSingleValue(final String value,
                                        final String subkey) {
        final Spec spec = this.reader.parseEntry(value, false);
        if (spec.descriptor != DataFormat.CDP) {
            ProjectParser.failWith(STRING_LINE_NOT_CDP,
                    new Object[]{spec.descriptor.code});
        }

        return singleValue(spec, subkey, value);
    }

    /**
     * Fills the current track. The line keys create it, each in its own map entry. The value key
     * sets its bounds, a point key adds a coordinate, and the label or description key sets its
     * title.
     */
    private boolean parseLine2D(final String key, final String value) {
        if (keyMatches(key, KEY_LINE) || keyMatches(key, KEY_LINE_ALT)) {
            this.currentGrid = new Track();
            this.currentGrid.name = value;
            if (this.model.inlineMap.containsKey(value)) {
                ProjectParser.failWith(STRING_LINE_REPEATED,
                        new Object[]{value});
            }
            this.model.inlineMap.put(value, this.currentGrid);
            return true;
        }

        // KEY_VALUE is passed for both spellings, so error messages always name that key.
        if (keyMatches(key, KEY_VALUE) || keyMatches(key, KEY_VALUE_ALT)) {
            final SampleRange r = readSingleValue(value, KEY_VALUE);
            // Together with singleValue's positive-step rule, this means the stored resolution is
            // always 1.
            requireUnitScale(r);
            this.currentGrid.lowerBound = (int) r.start;
            this.currentGrid.upperBound = (int) r.end;
            this.currentGrid.resolution = (int) r.step;
            this.currentGrid.tag = value;
            return true;
        }

        // Points are added as read. Repeated coordinates are only dropped later by validate().
        if (keyMatches(key, KEY_POINT) || keyMatches(key, KEY_POINT_ALT)) {
            final IndexedCoordinate node = parseNode(key, value);
            this.currentGrid.points.add(node);
            return true;
        }

        // In this state the description key sets the track's title, not the model's description,
        // because parseCommonLine is not consulted here.
        if (keyMatches(key, KEY_LABEL) || keyMatches(key, KEY_DESCRIPTION)) {
            if (this.currentGrid.title == null) {
                this.currentGrid.title = value;
                return true;
            }
            ProjectParser.warn(STRING_DESCRIPTION_REPEAT,
                    new Object[]{value});
            return true;
        }

        if (keyMatches(key, KEY_SUBGRID)) {
            this.state = ParseState.SUBGRID_2D;
            return false;
        }
        if (keyMatches(key, KEY_QCVIEW)) {
            this.state = ParseState.QCVIEW;
            return false;
        }
        if (keyMatches(key, KEY_GF)) {
            this.state = ParseState.GF_4D;
            return false;
        }

        ProjectParser.failWith(STRING_INPUT_ANYTHING,
                new Object[]{key});
        return true;
    }

    /**
     * Top level of a 3D input. Besides title and description, it reads the grid's index ranges and
     * the origin and two axis-end reference points that toTransform() uses. Subgrid, GF and QCVIEW
     * keys leave this state, and there is no line section in 3D.
     */
    private boolean parseGrid(final String key, final String value) {
        if (keyMatches(key, KEY_TYPE)) {
            ProjectParser.failWith(STRING_HEADER_REPEAT, new Object[0]);
        }
        if (parseCommonLine(key, value)) {
            return true;
        }

        // The value must hold exactly two specs, each a single range with step 1. The INLINE spec
        // fills inlineEnd and crosslineStart, and the CROSSLINE spec fills crosslineEnd and
        // sampleCount.
        if (keyMatches(key, KEY_VALUE_ALT)) {
            final List<Spec> coords = this.reader.parseAll(value);

            for (Spec e : coords) {
                SampleRange s = singleValue(e, KEY_VALUE_ALT, value);
                // The count is checked inside the loop, after singleValue has already checked the
                // first spec.
                if (coords.size() != 2) {
                    ProjectParser.failWith(STRING_VALUE_SYNTAX,
                            new Object[]{value});
                }
                requireUnitScale(s);
                if (e.descriptor == DataFormat.INLINE) {
                    this.model.inlineEnd = (int) s.start;
                    this.model.crosslineStart = (int) s.end;
                } else if (e.descriptor == DataFormat.CROSSLINE) {
                    this.model.crosslineEnd = (int) s.start;
                    this.model.sampleCount = (int) s.end;
                } else {
                    ProjectParser.failWith(STRING_BAD_VALUE_LINES,
                            new Object[]{e.descriptor.code});
                }
            }
            return true;
        }

        // These two keys give the same four model fields from integer sequences, using only each
        // sequence's minimum and maximum. The sequence step is ignored, and the later of the two
        // forms for a field wins.
        if (keyMatches(key, STRING_INLINE_SEQUENCE)) {
            final IntSequence crosslines = IntSequence.parse(value);
            this.model.inlineEnd = crosslines.getMin();
            this.model.crosslineStart = crosslines.getMax();
            return true;
        }

        if (keyMatches(key, STRING_CROSSLINE_SEQNENCE)) {
            final IntSequence samples = IntSequence.parse(value);
            this.model.crosslineEnd = samples.getMin();
            this.model.sampleCount = samples.getMax();
            return true;
        }

        // The reference points may be written in the Spec form or as four plain numbers. See
        // parseRect.
        if (keyMatches(key, KEY_ORIGIN)) {
            this.model.origin = parseRect(key, value);
            return true;
        }

        if (keyMatches(key, KEY_XAXIS_END)) {
            this.model.xAxisEnd = parseRect(key, value);
            return true;
        }

        if (keyMatches(key, KEY_YAXIS_END)) {
            this.model.yAxisEnd = parseRect(key, value);
            return true;
        }

        // A 3D subgrid section can move on only to GF and QCVIEW, so grid-level keys such as the
        // origin must come before the first subgrid.
        if (keyMatches(key, KEY_SUBGRID)) {
            this.state = ParseState.SUBGRID_3D;
            return false;
        }
        if (keyMatches(key, KEY_GF)) {
            this.state = ParseState.GF_4D;
            return false;
        }
        if (keyMatches(key, KEY_QCVIEW)) {
            this.state = ParseState.QCVIEW;
            return false;
        }

        ProjectParser.failWith(STRING_INPUT_ANYTHING,
                new Object[]{key});
        return true;
    }

    /**
     * Parses a value of exactly two ranges, with DEPTH_FLAG passed to the SpecParser as the
     * format. The first range's start, truncated to int, is the point's index, and the second
     * range's start and end are its easting and northing.
     */
    private IndexedCoordinate parseNode(final String key, final String value) {
        final Spec spec =
                this.reader.parseEntries(DataFormat.DEPTH_FLAG, value, false);
        if (spec.values.size() != 2) {
            ProjectParser.failWith(STRING_POINT_SYNTAX,
                    new Object[]{value});
        }
        final SampleRange inline = spec.values.get(0);
        final SampleRange xy = spec.values.get(1);

        return new IndexedCoordinate((int) inline.start, xy.start,
                xy.end);
    }

    /**
     * Reads a reference point as two ranges: inline and crossline from the first range's start and
     * end, truncated to int, and the x and y coordinates from the second.
     */
    private GridPoint parseRect(final String key, final String value) {
        try {
            final Spec rect = this.reader.parseEntries(
                    DataFormat.DEPTH_FLAG, value, false);
            if (rect.values.size() != 2) {
                ProjectParser.failWith(STRING_RECT_SYNTAX,
                        new Object[]{value});
            }

            final SampleRange inline = rect.values.get(0);
            final SampleRange xy = rect.values.get(1);

            return new GridPoint((int) inline.start, (int) inline.end, xy.start,
                    xy.end);
        } catch (RuntimeException e) {
            // Any RuntimeException from the Spec form, including one raised when the range count
            // is not two, triggers a try of the plain four-number form.
            final GridPoint result = parseRectFallback(value);
            if (result != null) {
                return result;
            }
            // If the fallback also fails, the original exception is rethrown, so the error reports
            // the Spec-form problem rather than the fallback's.
            throw e;
        }
    }

    // Accepts four plain numbers: inline, crossline, easting, northing.
    private GridPoint parseRectFallback(final String value) {
        // The separator is a regular expression. Any count other than four tokens returns null, so
        // parseRect rethrows its first error.
        final String[] tokens = value.split(STRING_RECT_SEPARATOR);
        if (tokens.length != 4) {
            return null;
        }
        try {
            // Double.parseDouble ignores surrounding whitespace. The index values are truncated,
            // so "10.9" gives inline 10.
            final int inline = (int) Double.parseDouble(tokens[0]);
            final int crossline = (int) Double.parseDouble(tokens[1]);
            final double easting = Double.parseDouble(tokens[2]);
            final double northing = Double.parseDouble(tokens[3]);
            return new GridPoint(inline, crossline, easting, northing);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Fills 3D subgrids, each stored by name in model.pointMap. The data-lines value can give
     * inline, crossline and depth ranges and a DEPTH_FLAG spec. The range keys give the same
     * fields as integer sequences. Only GF and QCVIEW keys leave this state.
     */
    protected boolean parseQcViewBody(final String key, final String value) {
        if (keyMatches(key, KEY_SUBGRID)) {
            // The duplicate check comes before anything is created, so a repeated name fails
            // without replacing the earlier subgrid.
            if (this.model.pointMap.containsKey(value)) {
                ProjectParser.failWith(STRING_SUBGRID_DUPLICATE,
                        new Object[]{value});
            }
            this.currentQcView = new SurveyInfo();
            this.currentQcView.key = value;
            this.model.pointMap.put(value, this.currentQcView);
            return true;
        }

        // The raw value is kept as the subgrid's name before it is parsed.
        if (keyMatches(key, KEY_DATA_LINES)) {
            this.currentQcView.name = value;
            final List<Spec> entries = this.reader.parseAll(value);

            for (Spec e : entries) {
                SampleRange r = null;
                if (e.descriptor == DataFormat.INLINE) {
                    r = singleValue(e, STRING_INLINE_KEY, value);
                    this.currentQcView.inlineStart = (int) r.start;
                    this.currentQcView.inlineEnd = (int) r.end;
                    this.currentQcView.crosslineStart = (int) r.step;
                } else if (e.descriptor == DataFormat.CROSSLINE) {
                    r = singleValue(e, STRING_CROSSLINE_KEY, value);
                    this.currentQcView.crosslineEnd = (int) r.start;
                    this.currentQcView.sampleStart = (int) r.end;
                    this.currentQcView.sampleEnd = (int) r.step;
                } else if (e.descriptor == DataFormat.DEPTH_FLAG) {
                    this.currentQcView.coordinateSystem = e;
                    continue;
                } else if (e.descriptor == DataFormat.DEPTH_SIGN ||
                        e.descriptor == DataFormat.DEPTH_OFFSET) {
                    r = singleValue(e, e.descriptor.code, value);
                    this.currentQcView.extents = e.descriptor;
                    this.currentQcView.zStart = (int) r.start;
                    this.currentQcView.zEnd = (int) r.end;
                    if (1.0 != r.step) {
                        ProjectParser.failWith(STRING_Z_STEP_UNEVEN,
                                new Object[]{this.currentQcView.key});
                    }
                } else {
                    ProjectParser.failWith(STRING_QC_DATA_LINES,
                            new Object[]{e.descriptor});
                }
            }
            // With a DEPTH_FLAG spec present, both step fields must be zero. Since singleValue
            // requires a positive step, an inline or crossline entry with step 1 or more in the
            // same value makes this check fail. The fields may also hold values set by an earlier
            // line of this subgrid.
            if (this.currentQcView.coordinateSystem != null &&
                    (this.currentQcView.crosslineStart != 0
                            || this.currentQcView.sampleEnd != 0)) {
                ProjectParser.failWith(STRING_POINT_RESTRICT,
                        new Object[]{this.currentQcView.key});
            }
            return true;
        }

        // Min, max and step of the integer sequence fill the same three fields as an INLINE
        // data-lines spec. The later of the two forms wins.
        if (keyMatches(key, STRING_INLINE_RANGE_KEY)) {
            final IntSequence crosslines = IntSequence.parse(value);
            this.currentQcView.inlineStart = crosslines.getMin();
            this.currentQcView.inlineEnd = crosslines.getMax();
            this.currentQcView.crosslineStart = crosslines.getStep();
            return true;
        }

        if (keyMatches(key, STRING_CROSSLINE_RANGE_KEY)) {
            final IntSequence samples = IntSequence.parse(value);
            this.currentQcView.crosslineEnd = samples.getMin();
            this.currentQcView.sampleStart = samples.getMax();
            this.currentQcView.sampleEnd = samples.getStep();
            return true;
        }

        if (keyMatches(key, KEY_LABEL_SUBGRID)) {
            if (this.currentQcView.title != null) {
                ProjectParser.warn(STRING_SUBGRID_BAD_TITLE,
                        new Object[]{value});
                return true;
            }
            this.currentQcView.title = value;
            return true;
        }

        // Re-reading a subgrid key here opens another subgrid in the same state, so only GF and
        // QCVIEW need a state change.
        if (keyMatches(key, KEY_GF)) {
            this.state = ParseState.GF_4D;
            return false;
        }
        if (keyMatches(key, KEY_QCVIEW)) {
            this.state = ParseState.QCVIEW;
            return false;
        }

        ProjectParser.failWith(STRING_INPUT_ANYTHING,
                new Object[]{key});
        return true;
    }

    /**
     * Accepts a spec only if it holds one range with a strictly positive step. For example, a step
     * of 0 or -1 fails, and a spec with two ranges fails naming the key and value.
     */
    private SampleRange singleValue(final Spec spec, final String key,
                                    final String value) {
        if (spec.values.size() > 1) {
            ProjectParser.failWith(STRING_BAD_COMMA_LIST,
                    new Object[]{key, value});
        }
        final SampleRange r = spec.values.get(0);
        if (r.step <= 0.0) {
            ProjectParser.failWith(STRING_NEGATIVE_STEP,
                    new Object[]{value});
        }
        return r;
    }

    /**
     * Opens and fills a GF section, which stores one repeatable-format range as a Clip. It leaves
     * the section for a subgrid of the current layout, a QCVIEW group or, by the KEY_LINE spelling
     * only, a track.
     */
    private boolean parseGf(final String key, final String value) {
        if (keyMatches(key, KEY_GF)) {
            // As with subgrids, a GF section read before any track goes to the model's lineMap.
            // After a track it goes to that track's clipOverrides, and each map rejects its own
            // duplicates.
            if (this.currentGrid == null) {
                if (this.model.lineMap.containsKey(value)) {
                    ProjectParser.failWith(STRING_2D_DUPLICATE,
                            new Object[]{value});
                }
                this.currentGfGrid = new Clip();
                this.currentGfGrid.name = value;
                this.model.lineMap.put(value, this.currentGfGrid);
                return true;
            }

            if (this.currentGrid.clipOverrides.containsKey(value)) {
                ProjectParser.failWith(STRING_3D_DUPLICATE,
                        new Object[]{value, this.currentGrid.name});
            }
            this.currentGfGrid = new Clip();
            this.currentGfGrid.name = value;
            this.currentGrid.clipOverrides.put(value,
                    this.currentGfGrid);
            return true;
        }

        // The value must parse to exactly one spec in a repeatable format, with a single range and
        // positive step. Start, end and step are truncated into the clip's bounds and scale, and
        // the raw value is kept as its label.
        if (keyMatches(key, KEY_GF_VALUE)) {
            final List<Spec> entries = this.reader.parseAll(value);
            if (entries.size() != 1) {
                ProjectParser.failWith(STRING_GF_VALUE_SYNTAX,
                        new Object[]{value});
            }
            final Spec spec = entries.get(0);
            if (!spec.descriptor.isRepeatable()) {
                ProjectParser.failWith(STRING_BAD_VALUE_GRID,
                        new Object[]{spec.descriptor.code});
            } else {
                this.currentGfGrid.source = spec.descriptor;
            }
            final SampleRange r = singleValue(spec, KEY_GF_VALUE, value);
            this.currentGfGrid.lowerBound = (int) r.start;
            this.currentGfGrid.upperBound = (int) r.end;
            this.currentGfGrid.scale = (int) r.step;
            this.currentGfGrid.label = value;
            return true;
        }

        // Unlike the other labels, a repeated GF label is dropped without a warning.
        if (keyMatches(key, KEY_LABEL_GF)) {
            if (this.currentGfGrid.title != null) {
                return true;
            }
            this.currentGfGrid.title = value;
            return true;
        }

        // The subgrid state is chosen from the header type, since GF sections occur in both
        // layouts.
        if (keyMatches(key, KEY_SUBGRID)) {
            this.state = isThreeD() ? ParseState.SUBGRID_3D : ParseState.SUBGRID_2D;
            return false;
        }
        if (keyMatches(key, KEY_QCVIEW)) {
            this.state = ParseState.QCVIEW;
            return false;
        }
        if (keyMatches(key, KEY_GF)) {
            this.state = ParseState.GF_4D;
            return false;
        }
        if (keyMatches(key, KEY_LINE)) {
            this.state = ParseState.LINE_2D;
            return false;
        }

        ProjectParser.failWith(STRING_INPUT_ANYTHING,
                new Object[]{key});
        return true;
    }

    /**
     * Opens and fills a named group of member names, stored in model.attributeMap. Subgrid, line
     * (2D only) and GF keys leave the section.
     */
    private boolean parseQcView(final String key, final String value) {
        if (keyMatches(key, KEY_QCVIEW)) {
            this.currentTable = new LocationGroup();
            this.currentTable.name = value;
            // The new group becomes current before the duplicate check, but a duplicate throws and
            // the earlier map entry is not replaced.
            if (this.model.attributeMap.containsKey(value)) {
                ProjectParser.failWith(STRING_TABLE_REPEAT,
                        new Object[]{value});
            }
            this.model.attributeMap.put(value, this.currentTable);
            return true;
        }

        if (keyMatches(key, KEY_LABEL_TABLE)) {
            if (this.currentTable.title != null) {
                ProjectParser.warn(STRING_TABLE_BAD_TITLE,
                        new Object[]{value});
                return true;
            }
            this.currentTable.title = value;
            return true;
        }

        if (keyMatches(key, KEY_MEMBERS)) {
            // The separator is a regular expression. Empty pieces, such as those between two
            // adjacent separators, are skipped. Members accumulate across repeated member keys,
            // and duplicates are kept.
            for (final String s : value.split(STRING_MEMBER_SEPARATOR)) {
                if (s.length() > 0) {
                    this.currentTable.memberNames.add(s);
                }
            }
            return true;
        }

        if (keyMatches(key, KEY_SUBGRID)) {
            this.state = isThreeD() ? ParseState.SUBGRID_3D : ParseState.SUBGRID_2D;
            return false;
        }
        // A line key is accepted here only in a 2D input. In 3D it falls through to the
        // unknown-key failure.
        if ((keyMatches(key, KEY_LINE) || keyMatches(key, KEY_LINE_ALT)) && !isThreeD()) {
            this.state = ParseState.LINE_2D;
            return false;
        }
        if (keyMatches(key, KEY_GF)) {
            this.state = ParseState.GF_4D;
            return false;
        }

        ProjectParser.failWith(STRING_INPUT_LINE_UNKNOWN,
                new Object[]{key});
        return true;
    }

    /**
     * Requires a step of exactly 1.0. The message shows the step truncated to int, so a step of
     * 1.5 is reported as 1.
     */
    private void requireUnitScale(final SampleRange r) {
        if (r.step != 1.0) {
            ProjectParser.failWith(STRING_STEP_NOT_ONE,
                    new Object[]{(int) r.step});
        }
    }

    /**
     * Must run after parsing has set the origin and both axis ends. Each of the three reference
     * points gives one pair of an inline/crossline position and an x/y position, and three such
     * pairs are enough to fix a plane affine mapping.
     */
    public AffineTranslator toTransform() {
        final Point2D inlineOriginCoord = point(this.model.origin.inline,
                this.model.origin.crossline);
        final Point2D eastingOriginCoord = point(this.model.origin.x,
                this.model.origin.y);
        final Point2D inlineXCoord = point(this.model.xAxisEnd.inline,
                this.model.xAxisEnd.crossline);
        final Point2D eastingXCoord = point(this.model.xAxisEnd.x,
                this.model.xAxisEnd.y);
        final Point2D inlineYCoord = point(this.model.yAxisEnd.inline,
                this.model.yAxisEnd.crossline);
        final Point2D eastingYCoord = point(this.model.yAxisEnd.x,
                this.model.yAxisEnd.y);
        return new AffineTranslator(inlineOriginCoord,
                eastingOriginCoord, inlineXCoord, eastingXCoord,
                inlineYCoord, eastingYCoord);
    }

    /**
     * The int inline and crossline values widen to double here.
     */
    protected static Point2D point(final double x, final double y) {
        return new Point2D.Double(x, y);
    }

    /**
     * Type codes stored in model.inlineStart by parseHeader and compared by isThreeD().
     */
    private final static int KEY_LINE_3D = 3;
    private final static int KEY_LINE_2D = 2;

    /**
     * Keys are compared ignoring case, through keyMatches.
     */
    private final static String KEY_TYPE = decodeChars(initChars(""));
    private final static String KEY_TITLE = decodeChars(initChars(""));
    private final static String KEY_DESCRIPTION = decodeChars(initChars(""));
    private final static String KEY_LINE = decodeChars(initChars(""));
    private final static String KEY_LINE_ALT = decodeChars(initChars(""));
    private final static String KEY_LABEL = decodeChars(initChars(""));
    private final static String KEY_VALUE = decodeChars(initChars(""));
    private final static String KEY_VALUE_ALT = decodeChars(initChars(""));
    private final static String KEY_POINT = decodeChars(initChars(""));
    private final static String KEY_POINT_ALT = decodeChars(initChars(""));
    private final static String KEY_ORIGIN = decodeChars(initChars(""));
    private final static String KEY_XAXIS_END = decodeChars(initChars(""));
    private final static String KEY_YAXIS_END = decodeChars(initChars(""));
    protected final static String KEY_SUBGRID = decodeChars(initChars(""));
    protected final static String KEY_DATA_LINES = decodeChars(initChars(""));
    private final static String KEY_LABEL_SUBGRID = decodeChars(initChars(""));
    private final static String KEY_GF = decodeChars(initChars(""));
    private final static String KEY_LABEL_GF = decodeChars(initChars(""));
    private final static String KEY_GF_VALUE = decodeChars(initChars(""));
    private final static String KEY_QCVIEW = decodeChars(initChars(""));
    private final static String KEY_LABEL_TABLE = decodeChars(initChars(""));
    private final static String KEY_MEMBERS = decodeChars(initChars(""));

    /**
     * These strings are used as String.format templates or prefixes, so any format specifier in
     * them consumes the arguments passed with them.
     */
    private static final String STRING_USE_THROWF = decodeChars(initChars(""));
    private static final String STRING_2D_DUPLICATE = decodeChars(initChars(""));
    private static final String STRING_3D_DUPLICATE = decodeChars(initChars(""));
    private static final String STRING_BAD_VALUE_GRID = decodeChars(initChars(""));
    private static final String STRING_INPUT_ANYTHING = decodeChars(initChars(""));
    private static final String STRING_GF_VALUE_SYNTAX = decodeChars(initChars(""));
    private static final String STRING_NEGATIVE_STEP = decodeChars(initChars(""));
    private static final String STRING_BAD_COMMA_LIST = decodeChars(initChars(""));
    private static final String STRING_TYPE_2D = decodeChars(initChars(""));
    private static final String STRING_FILE_SYNTAX = decodeChars(initChars(""));
    private static final String STRING_TYPE_MISSING = decodeChars(initChars(""));
    private static final String STRING_TYPE_3D = decodeChars(initChars(""));
    private static final String STRING_TRACE_MULTI = decodeChars(initChars(""));
    private static final String STRING_TRACE_DUPLICATE = decodeChars(initChars(""));
    private static final String STRING_SUBGRID_BAD_TITLE = decodeChars(initChars(""));
    private static final String STRING_BAD_DATA_LINES = decodeChars(initChars(""));
    private static final String STRING_STEP_ONLY_PREFIX = decodeChars(initChars(""));
    private static final String STRING_RANGE_PREFIX = decodeChars(initChars(""));
    private static final String STRING_Z_STEP_UNEVEN = decodeChars(initChars(""));
    private static final String STRING_BAD_STATE = decodeChars(initChars(""));
    private static final String STRING_DEBUG_INPUT = decodeChars(initChars(""));
    private static final String STRING_HEADER_REPEAT = decodeChars(initChars(""));
    private static final String STRING_RECT_SYNTAX = decodeChars(initChars(""));
    private static final String STRING_LINE_NOT_CDP = decodeChars(initChars(""));
    private static final String STRING_CROSSLINE_RANGE_KEY = decodeChars(initChars(""));
    private static final String STRING_CROSSLINE_KEY = decodeChars(initChars(""));
    private static final String STRING_POINT_RESTRICT = decodeChars(initChars(""));
    private static final String STRING_INLINE_RANGE_KEY = decodeChars(initChars(""));
    private static final String STRING_SUBGRID_DUPLICATE = decodeChars(initChars(""));
    private static final String STRING_INLINE_KEY = decodeChars(initChars(""));
    private static final String STRING_QC_DATA_LINES = decodeChars(initChars(""));
    private static final String STRING_PARSING_FAILURE = decodeChars(initChars(""));
    private static final String STRING_RECT_SEPARATOR = decodeChars(initChars(""));
    private static final String STRING_DESCRIPTION_REPEAT = decodeChars(initChars(""));
    private static final String STRING_LINE_REPEATED = decodeChars(initChars(""));
    private static final String STRING_TRACE_CONFLICT = decodeChars(initChars(""));
    private static final String STRING_EXTENSION_CONFLICT = decodeChars(initChars(""));
    private static final String STRING_FILE_OPEN = decodeChars(initChars(""));
    private static final String STRING_TITLE_REPEAT = decodeChars(initChars(""));
    private static final String STRING_MEMBER_SEPARATOR = decodeChars(initChars(""));
    private static final String STRING_INPUT_LINE_UNKNOWN = decodeChars(initChars(""));
    private static final String STRING_TABLE_REPEAT = decodeChars(initChars(""));
    private static final String STRING_TABLE_BAD_TITLE = decodeChars(initChars(""));
    private static final String STRING_LOGGING = decodeChars(initChars(""));
    private static final String STRING_POINT_SYNTAX = decodeChars(initChars(""));
    private static final String STRING_STEP_NOT_ONE = decodeChars(initChars(""));
    private static final String STRING_CROSSLINE_SEQNENCE = decodeChars(initChars(""));
    private static final String STRING_VALUE_SYNTAX = decodeChars(initChars(""));
    private static final String STRING_BAD_VALUE_LINES = decodeChars(initChars(""));
    private static final String STRING_INLINE_SEQUENCE = decodeChars(initChars(""));
    private static final String STRING_DUPLICATE_LINE_ATTR = decodeChars(initChars(""));
    private static final String STRING_REDUNDANT_POINT = decodeChars(initChars(""));
    private static final String STRING_DUPLICATE_POINT_INDEX = decodeChars(initChars(""));
    private static final String STRING_TABLE_REDUNDANT = decodeChars(initChars(""));
    private static final String STRING_TABLE_CLASH = decodeChars(initChars(""));
    private static final String STRING_INPUT_SYNTAX = decodeChars(initChars(""));
    /**
     * Used as a regular expression by String.split in parseLines.
     */
    private static final String STRING_KEY_SEPARATOR = decodeChars(initChars(""));

    // Decodes an obfuscated string constant.
    private static char[] initChars(String str) {
        // Only a one-character input has its single character changed here. Inputs of any other
        // length pass through as plain char arrays.
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] ^= 's';
        }
        return result;
    }

    /**
     * Each character is XORed with one of five fixed offsets, chosen by its position modulo 5, and
     * the array is changed in place.
     */
    private static String decodeChars(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char subResult = chars[i];
            int offset;
            switch (i % 5) {
                case 0: {
                    offset = 89;
                    break;
                }
                case 1: {
                    offset = 96;
                    break;
                }
                case 2: {
                    offset = 43;
                    break;
                }
                case 3: {
                    offset = 13;
                    break;
                }
                default: {
                    offset = 's';
                }
            }
            chars[i] = (char) (subResult ^ offset);
        }
        // The result is interned, so equal constants share one String instance.
        return new String(chars).intern();
    }

}
