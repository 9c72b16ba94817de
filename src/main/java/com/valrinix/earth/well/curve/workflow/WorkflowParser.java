/*
 * Parses a line-based workflow definition from a reader into a name, an ordered list of
 * WellCurveParameter entries, input and output CurveSets and a list of zone parameter names. The
 * constructor reads line by line: header lines set the current WorkflowSection, and every other
 * line is handled according to that section. Parameter values and constraints are parsed and
 * type-checked with one shared ReplSession. Parsing fails if no name has been set by the end. The
 * class is also a MementoProvider, where getMemento delegates to getDetailsMemento, and a
 * ResultListener, which hands a result store to NameLoader or a failure writer to
 * WorkflowDataWriter.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.skippy.BoolLiteral;
import com.valrinix.skippy.IndexedList;
import com.valrinix.skippy.Interpreter;
import com.valrinix.skippy.ReplSession;
import com.valrinix.skippy.Value;
import com.valrinix.skippy.ValueType;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkflowParser
    implements MementoProvider, ResultListener
{
    /**
     * Current section. It starts at START; START and IDLE fall to the switch default, so lines
     * read while in either state are ignored.
     */
    WorkflowSection state;
    /**
     * Set from the file argument and overwritten by a matching key in the SKIPPY section; it must
     * be non-null when the reading constructor finishes.
     */
    String name;
    /**
     * Parameters in the order their lines appear in the PARAMETERS section.
     */
    List<WellCurveParameter> curves;
    CurveSet inputCurves;
    CurveSet outputCurves;
    /**
     * Raw list of identifier strings, in file order; duplicates are kept because ArrayList.add
     * does not check for them.
     */
    List zoneParameters;
    /**
     * Message and key texts used for matching and for error messages; each entry goes through
     * toCharsXor and then xorDecode once, during class initialisation.
     */
    private static String[] strings = {
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor("")),
        xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor(""))
        ,
        xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor(""))
        , xorDecode(toCharsXor(""))};

    /**
     * Builds the same empty collections as the reading constructor, but leaves name null and reads
     * nothing, so the non-null name check is not applied.
     */
    WorkflowParser()
    {
        this.state = WorkflowSection.START;
        this.name = null;
        this.curves = new ArrayList();
        this.inputCurves = new CurveSet();
        this.outputCurves = new CurveSet();
        this.zoneParameters = new ArrayList();
    }

    public WorkflowParser(BufferedReader rdr, String curFile)
        throws IOException
    {
        // The flag is read once per call; every branch below takes its ordinary path when it is
        // zero.
        int stopFlag = WellCurveWorkflowClass.stopFlag;

        this.state = WorkflowSection.START;
        this.name = curFile;
        this.curves = new ArrayList();
        this.inputCurves = new CurveSet();
        this.outputCurves = new CurveSet();
        this.zoneParameters = new ArrayList();

        int lineNum = 0;

        // A single session with a fresh Interpreter parses every value in the file, so all lines
        // are checked by the same parser.
        ReplSession skippy = new ReplSession(null, null, new Interpreter());

        String line = rdr.readLine();
        while (line != null)
        {
            ++lineNum;

            processLine:
            {

                // A line matching this check moves the state to IDLE; lines after it are ignored
                // until a new section header appears.
                if (line.trim().equals(""))
                {
                    this.state = WorkflowSection.IDLE;
                    if (stopFlag == 0)
                    {
                        break processLine;
                    }
                }

                // This unlabelled break leaves the whole while loop, not just processLine, so the
                // first line without the expected prefix ends parsing and nothing after it is
                // read.
                if (!line.trim().startsWith(""))
                {
                    break;
                }

                // Drops the first character of the trimmed line, then trims again, so the later
                // checks see only the content after the prefix.
                line = line.trim().substring(1).trim();

                if (line.trim().equals(""))
                {
                    this.state = WorkflowSection.IDLE;
                    if (stopFlag == 0)
                    {
                        break processLine;
                    }
                }

                // Header line: the text after the first character is compared, ignoring case, with
                // each section name after underscores are replaced by spaces. For example, "input
                // curves" selects INPUT_CURVES. Whether or not a section matches, the header line
                // itself is then skipped; an unknown header leaves the state as it was.
                if (line.startsWith(""))
                {
                    line = line.substring(1);

                    WorkflowSection[] sections = WorkflowSection.values();
                    int count = sections.length;

                    int index = 0;

                    while (true)
                    {
                        match:
                        {
                            if (index < count)
                            {
                                WorkflowSection sec = sections[index];

                                if (line.equalsIgnoreCase(sec.toString().replace('_', ' ')))
                                {
                                    this.state = sec;
                                    if (stopFlag == 0)
                                    {
                                        break match;
                                    }
                                }

                                ++index;
                                if (stopFlag == 0)
                                {
                                    continue;
                                }
                            }
                        }

                        if (stopFlag != 0)
                        {
                            break;
                        }
                        break processLine;
                    }
                }

                int i;

                sectionCase:
                {

                    switch (this.state)
                    {

                        // A SKIPPY line must have the form key:value, split at the first colon; a
                        // line with no colon throws with its line number.
                        case SKIPPY:

                            i = line.indexOf(':');
                            if (i == -1)
                            {
                                throw new RuntimeException(strings[8] + lineNum + strings[12]);
                            }

                            String key = line.substring(0, i).trim();
                            String value = line.substring(i + 1).trim();

                            // The key matching strings[16] (ignoring case) sets the workflow name.
                            // The key matching strings[15] is accepted and ignored, and any other
                            // key throws.
                            if (key.equalsIgnoreCase(strings[16]))
                            {
                                this.name = value;
                                if (stopFlag == 0)
                                {
                                    break processLine;
                                }
                            }

                            if (!key.equalsIgnoreCase(strings[15]))
                            {
                                throw new RuntimeException(strings[8] + lineNum + strings[7] + key);
                            }
                            break processLine;
                        // A parameter line is: an optional quoted alias, then a type with an
                        // optional ':' constraint, then a name, then an optional '=' default. Each
                        // part is removed from the front of line once it has been used.
                        case PARAMETERS:

                            WellCurveParameter par = new WellCurveParameter();

                            if (line.startsWith(""))
                            {
                                // The alias ends at the next double quote (char 34) after position
                                // 1; an unterminated alias throws.
                                int j = line.indexOf(34, 1);
                                if (j == -1)
                                {
                                    throw new RuntimeException(strings[8] + lineNum + strings[13]);
                                }

                                par.alias = line.substring(1, j);
                                line = line.substring(j + 1);
                            }

                            line = line.trim();

                            // j is the first space and k the first colon. A colon only counts as a
                            // constraint when it comes before the first space, so a colon later in
                            // the name or default is left alone.
                            int j = line.indexOf(32);
                            int k = line.indexOf(':');
                            if (j == -1)
                            {
                                throw new RuntimeException(strings[8] + lineNum + strings[21]);
                            }

                            ValueType varInType = ValueType.none;

                            ValueType link;

                            if (k != -1 && k < j)
                            {
                                link = ValueType.literal(line.substring(0, k));

                                par.shortName = link.toString();

                                // Whatever follows the colon must begin with a bracketed
                                // constraint. An empty remainder throws, and errors from
                                // extractBalanced are rethrown with the line number added.
                                String tmpExp = line.substring(k + 1);

                                if (tmpExp.length() == 0)
                                {
                                    throw new RuntimeException(strings[8] + lineNum + strings[20]);
                                }

                                String paramList;

                                try
                                {
                                    paramList = extractBalanced(tmpExp);
                                } catch (Exception e)
                                {
                                    throw new RuntimeException(strings[8] + lineNum + strings[9] + e.getMessage());
                                }

                                constraint:
                                {
                                    // A '{' (char 123) constraint is a list of allowed values. It
                                    // is parsed as an IndexedList, and each element must be a
                                    // subtype of the declared type, then stored as its string form
                                    // in par.parameters.
                                    if (paramList.charAt(0) == 123)
                                    {
                                        IndexedList list = (IndexedList) skippy.parse(paramList);

                                        par.parameters = new ArrayList(list.size());

                                        int x = 0;

                                        while (x < list.size())
                                        {
                                            Value v = list.get(x);

                                            if (!v.type().isSubClass(link))
                                            {
                                                throw new RuntimeException(strings[8] + lineNum + strings[18] + v.toString() + strings[3] + link.toString());
                                            }

                                            par.parameters.add(v.toString());
                                            ++x;
                                            if (stopFlag != 0)
                                            {
                                                break;
                                            }
                                        }

                                        if (stopFlag == 0)
                                        {
                                            break constraint;
                                        }
                                    }

                                    // bracketed pair: both ends must have the declared type and pass a check expression
                                    if (paramList.charAt(0) == 91)
                                    {
                                        // The split is at the first comma (char 44). The
                                        // description comes from the text between '[' and that
                                        // comma, and the code from the text between the comma and
                                        // the final character. For "[0,10]" these are "0" and
                                        // "10". If there is no comma, idx is -1 and substring
                                        // throws before any line number is added.
                                        int idx = paramList.indexOf(44);

                                        Value descript = skippy.parse(paramList.substring(1, idx));

                                        if (!descript.type().isSubClass(link))
                                        {
                                            throw new RuntimeException(strings[8] + lineNum + strings[4] + link.toString());
                                        }

                                        String hack = paramList.substring(idx + 1, paramList.length() - 1);

                                        Value nCode = skippy.parse(hack);

                                        if (!nCode.type().isSubClass(link))
                                        {
                                            throw new RuntimeException(strings[8] + lineNum + strings[23] + link.toString());
                                        }

                                        // The check expression is built from fixed texts around
                                        // both parsed values. Its result must be a BoolLiteral, or
                                        // the cast fails, and a false value throws with the line
                                        // number.
                                        Value stripped = skippy.parse(strings[10] + descript.toString() + strings[11] + nCode.toString() + strings[19]);

                                        if (!((BoolLiteral) stripped).getValue())
                                        {
                                            throw new RuntimeException(strings[8] + lineNum + strings[14]);
                                        }

                                        par.description = descript.toString();
                                        par.code = nCode.toString();
                                    }
                                }

                                // Continues with the text after the constraint; paramList.length()
                                // is the length of the bracketed prefix that extractBalanced
                                // returned.
                                line = tmpExp.substring(paramList.length());
                                if (stopFlag != 0)
                                {
                                    link = ValueType.literal(line.substring(0, j));
                                    par.shortName = link.toString();
                                    line = line.substring(j + 1);
                                }
                            }
                            else
                            {
                                // Without a constraint, the type is the text before the first
                                // space and the rest of the line follows it.
                                link = ValueType.literal(line.substring(0, j));
                                par.shortName = link.toString();
                                line = line.substring(j + 1);
                            }

                            // For the bool type, par.parameters is replaced by the two fixed
                            // entries strings[22] and strings[17], which overrides any list given
                            // by a '{' constraint.
                            if (link == ValueType.bool)
                            {
                                par.parameters = new ArrayList();
                                par.parameters.add(strings[22]);
                                par.parameters.add(strings[17]);
                            }

                            // The name is the first space-delimited word of what remains. If there
                            // is no further space, the whole remainder is the name and nothing is
                            // left for a default.
                            String tmpLabel = line.trim();

                            j = tmpLabel.indexOf(32);

                            if (j == -1)
                            {
                                par.name = tmpLabel;
                                tmpLabel = "";
                                if (stopFlag != 0)
                                {
                                    par.name = tmpLabel.substring(0, j);
                                    tmpLabel = tmpLabel.substring(j + 1);
                                }
                            }
                            else
                            {
                                par.name = tmpLabel.substring(0, j);
                                tmpLabel = tmpLabel.substring(j + 1);
                            }

                            line = tmpLabel.trim();

                            // A default follows the first '=' (char 61) and must parse to a
                            // subtype of the declared type. For example, the remainder "x = 3"
                            // gives name "x", and the value is then parsed from " 3".
                            j = line.indexOf(61);
                            if (j != -1)
                            {
                                Value lbl = skippy.parse(line.substring(j + 1));

                                if (!lbl.type().isSubClass(link))
                                {
                                    throw new RuntimeException(strings[8] + lineNum + strings[6] + link.toString());
                                }

                                par.label = lbl.toString();
                            }

                            this.curves.add(par);
                            if (stopFlag != 0)
                            {
                                break;
                            }
                            break processLine;
                        // Both curve sections run the shared code after the switch; curveSet below
                        // picks which set receives the names.
                        case INPUT_CURVES:
                        case OUTPUT_CURVES:
                            break;
                        // Zone lines skip the curve code and go straight to the name-list loop
                        // below.
                        case ZONE_PARAMETERS:
                            break sectionCase;
                        default:
                            break processLine;
                    }

                    CurveSet curveSet = this.state == WorkflowSection.INPUT_CURVES ? this.inputCurves : this.outputCurves;

                    // An optional "Class: names" prefix assigns a WellCurveWorkflowClass to every
                    // name on the line. With no colon, i is -1, so substring(0) takes the whole
                    // line and clazz stays null.
                    i = line.indexOf(':');
                    WellCurveWorkflowClass clazz = null;
                    if (i != -1)
                    {
                        try
                        {
                            clazz = WellCurveWorkflowClass.byName(line.substring(0, i).trim());
                        } catch (IllegalArgumentException e)
                        {
                            // An unknown class name becomes a ValidationException carrying the
                            // line number and the text that was given.
                            throw new ValidationException(strings[8] + lineNum + strings[5] + line.substring(0, i) + "");
                        }
                    }

                    // Every name on the line is added to the chosen set with the same clazz, in
                    // the order written.
                    Iterator names = parseNames(line.substring(i + 1).trim(), lineNum).iterator();

                    do
                    {
                        if (!names.hasNext())
                        {
                            break;
                        }

                        String name = (String) names.next();

                        curveSet.addCurve(name, clazz);
                    } while (stopFlag == 0);

                    if (stopFlag == 0)
                    {
                        break processLine;
                    }
                }

                // Each identifier on a zone line is appended to zoneParameters.
                Iterator zoneNames = parseNames(line, lineNum).iterator();

                do
                {
                    if (!zoneNames.hasNext())
                    {
                        break processLine;
                    }

                    String al = (String) zoneNames.next();
                    this.zoneParameters.add(al);
                } while (stopFlag == 0);
            }

            line = rdr.readLine();
            if (stopFlag != 0)
            {
                break;
            }
        }

        // The name must come from curFile or from a SKIPPY key; if neither supplied one, the parse
        // is rejected after the whole input has been read.
        if (this.name == null)
        {
            throw new RuntimeException(strings[2]);
        }
    }

    public String getName()
    {
        return this.name;
    }

    // returns the leading bracketed expression, up to and including its matching closing bracket
    private static String extractBalanced(String text)
    {
        int stopFlag = WellCurveWorkflowClass.stopFlag;

        text = text.trim();

        // The closing bracket is chosen from the opening character; any other opening character
        // throws with the character in the message. An empty or all-space text makes charAt(0)
        // throw.
        char start = text.charAt(0);
        char end = start;

        switch (start)
        {

            case '(':
                end = ')';
                if (stopFlag == 0)
                {
                    break;
                }
            case '[':

                end = ']';
                if (stopFlag == 0)
                {
                    break;
                }
            case '{':

                end = '}';
                if (stopFlag == 0)
                {
                    break;
                }
            default:

                throw new RuntimeException(strings[1] + start);
        }

        // Only brackets of the opening kind change the depth. For "[1,[2]] x" the depth goes 1, 2,
        // 1, 0, and at index 6 the method returns "[1,[2]]". If the depth never returns to 0,
        // strings[0] is thrown.
        int depth = 0;

        int i = 0;
        while (i < text.length())
        {
            char chr = text.charAt(i);

            counting:
            {
                if (chr == start)
                {
                    ++depth;
                    if (stopFlag == 0)
                    {
                        break counting;
                    }
                }

                if (chr == end && --depth == 0)
                {
                    return text.substring(0, i + 1);
                }
            }

            ++i;
            if (stopFlag != 0)
            {
                break;
            }
        }

        throw new RuntimeException(strings[0]);
    }

    /**
     * Splits the line, trims each chunk and skips empty chunks. Every remaining chunk must pass
     * Interpreter.isIdentifier or the method throws with the line number and the chunk; the names
     * come back in input order.
     */
    private static List parseNames(String line, int lineNum)
    {
        int stopFlag = WellCurveWorkflowClass.stopFlag;

        List vals = new ArrayList();

        String[] parts = line.split("");
        int count = parts.length;

        int index = 0;
        while (index < count)
        {
            String chunk = parts[index];

            chunk = chunk.trim();

            check:
            {
                if (chunk.length() > 0)
                {
                    if (Interpreter.isIdentifier(chunk))
                    {
                        vals.add(chunk);
                        if (stopFlag == 0)
                        {
                            break check;
                        }
                    }

                    throw new RuntimeException(strings[8] + lineNum + strings[24] + chunk);
                }
            }

            ++index;
            if (stopFlag != 0)
            {
                break;
            }
        }

        return vals;
    }

    /**
     * The generic memento lookup for this instance is cast to SkippyCanDetailsMemento, so a lookup
     * that returns another Memento type fails with ClassCastException.
     */
    public SkippyCanDetailsMemento getDetailsMemento()
        throws SerialisationException
    {
        return (SkippyCanDetailsMemento) Memento.getForInstance(this, SkippyCanDetailsMemento.class);
    }

    /**
     * Hands the store to a NameLoader bound to this parser and loads from it straight away.
     */
    @Override
    public void onResult(GraphSettingsStore store)
    {
        (new NameLoader(this, store)).load();
    }

    /**
     * On failure, writes this parser's data to the given writer through WorkflowDataWriter.
     */
    @Override
    public void onFailure(AbstractWriter writer)
    {
        (new WorkflowDataWriter(this, writer)).writeData();
    }

    @Override
    public Memento getMemento()
        throws SerialisationException
    {
        return getDetailsMemento();
    }

    /**
     * Only a one-character array is changed, by XOR with a fixed char; every other length is
     * returned as it was. The change is made in place.
     */
    private static char[] toCharsXor(String message)
    {
        char[] chars = message.toCharArray();

        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ '9');
        }

        return chars;
    }

    /**
     * XORs each char with key[pos % 5] in place and returns the interned String.
     */
    private static String xorDecode(char[] chars)
    {
        char[] key = new char[]{23, 1, 28, 105, 57};
        char[] modified = chars;
        int length = chars.length;

        for (int pos = 0; length > pos; ++pos)
        {
            char current = modified[pos];
            char mask = key[pos % 5];
            modified[pos] = (char) (current ^ mask);
        }

        return (new String(modified)).intern();
    }
}
