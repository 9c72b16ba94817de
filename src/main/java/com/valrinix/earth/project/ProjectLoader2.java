/*
 * Reads a project text that must describe a 3D survey and turns it into a Survey3DDefinition. One
 * FixedSurfaceCS is built from the parser's transform and two index ranges, and every line,
 * surface and group refers to it. Each parsed SurveyInfo becomes either a PolylineSpec or a
 * LabelledSurface, and these are stored in an ExtentSurface. Each LocationGroup is then resolved
 * against those entries: it may hold at most one Clip, and that Clip's extent is applied to copies
 * of the other members. loadFile only opens the file and delegates to parseProject, which holds
 * all the logic.
 */
package com.valrinix.earth.project;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.location.ilcl.ExtentSurface;
import com.valrinix.earth.location.ilcl.LabelledSurface;
import com.valrinix.earth.location.ilcl.PolylineSpec;
import com.valrinix.earth.properties.source.dugio.DugioRequestBuilder;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Parses project files into Survey3DDefinition objects.
 */
public class ProjectLoader2 {

    /**
     * Built once at class load by passing each literal through toXorChars and then decode. The
     * entries are used by index as message fragments for failures, for debug output and for the
     * exceptions thrown while groups are resolved.
     */
    private static String messages[] = {
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars(""))
    };
    /**
     * @return Survey3DDefinition for the contents of the input file
     */
    static Survey3DDefinition loadFile(File projectFile) {
        // The absolute path becomes the source name, so parser messages and the fallback survey
        // name refer to the full path rather than to the relative one given.
        String sourceName = projectFile.getAbsolutePath();
        try {
            // FileReader reads with the platform's default charset.
            FileReader continuous8BitReader = new FileReader(projectFile);
            return parseProject(sourceName, continuous8BitReader);
        } catch (IOException e) {
            // The IOException is passed to rethrowUnchecked; the return of null below is reached
            // only if that call returns normally.
            ExceptionHandler.rethrowUnchecked(e);
            return null;
        }
    }

    /**
     * @param sourceName descriptive name of text source (like, a file full name)
     * @return Survey3DDefinition for contents of input text stream
     */
    static Survey3DDefinition parseProject(String sourceName, Reader source) {
        // This File is never opened; it only supplies the file name for messages and for the
        // fallback survey name.
        File projectFile = new File(sourceName);
        String name;
        String description;
        Survey3DDefinition rval;
        { // scan for 3D
            // One parse fills scanner.model, and everything below reads from that model.
            ProjectParser scanner = new ProjectParser();
            scanner.parse(sourceName, source);
            // A project that is not 3D is reported through failWith with the file as its argument,
            // before any model field is read.
            if (!scanner.isThreeD())
                scanner.failWith(messages[0], new Object[] {projectFile});

            description = scanner.model.description;
            name = scanner.model.name;
            // Without an explicit name in the project, the survey is named after the file.
            if (name == null) {
                scanner.debug(messages[3], new Object[0]);
                name = FileNames.removeExtension(projectFile.getName()); // discard file extension
            }
            // Each of origin, xAxisEnd and yAxisEnd is checked before toTransform and the surface
            // are built.
            if (scanner.model.origin == null || scanner.model.xAxisEnd == null || scanner.model.yAxisEnd == null)
                scanner.failWith(messages[5], new Object[] {projectFile});
            {
                // A single-element array holds the one surface; the lines, surfaces, group copies
                // and the result all use surface[0].
                FixedSurfaceCS[] surface = new FixedSurfaceCS[1];
                // The first range runs from inlineEnd to crosslineStart and the second from
                // crosslineEnd to sampleCount, both with step 1; for example inlineEnd 100 and
                // crosslineStart 500 give 100..500.
                surface[0] = FixedSurfaceCS.create(
                        scanner.toTransform(),
                        DoubleRange.of(scanner.model.inlineEnd, scanner.model.crosslineStart, 1),
                        DoubleRange.of(scanner.model.crosslineEnd, scanner.model.sampleCount, 1));


                // The master area spans the surface points at the two opposite corners of those
                // ranges, (inlineEnd, crosslineEnd) and (crosslineStart, sampleCount).
                ExtentSurface masterList = new ExtentSurface(
                        surface[0].pointAt(scanner.model.inlineEnd, scanner.model.crosslineEnd),
                        surface[0].pointAt(scanner.model.crosslineStart, scanner.model.sampleCount));

                // Entries with a coordinate system become polylines in getLines(); all others
                // become gridded surfaces in getSurfaces(). Both are keyed by s.key.
                for (SurveyInfo s : (Collection<SurveyInfo>) scanner.model.pointMap.values()) {
                    if (s.coordinateSystem != null) {
                        PolylineSpec linePoints = new PolylineSpec(s.key, surface[0], s.title);
                        linePoints.setLabel(s.name);

                        // The optional vertical extent is resolved from the extents code through
                        // DugioRequestBuilder.fromName and spans zStart to zEnd.
                        if (s.extents != null) {
                            linePoints.setEndExtent(new Extent(DugioRequestBuilder.fromName(s.extents.code), s.zStart, s.zEnd));
                        }
                        masterList.getLines().put(s.key, linePoints);

                    } else {
                        // unset ranges default to the whole survey area
                        if (s.crosslineStart == 0) {
                            // This writes into the parsed SurveyInfo itself, so the model keeps
                            // the defaulted values. A zero crosslineStart, which serves as the
                            // step of the first sequence, marks the range as unset and is replaced
                            // by the master X span with step 1.
                            s.inlineStart = masterList.getXStart();
                            s.inlineEnd = masterList.getXEnd();
                            s.crosslineStart = 1;
                        }
                        // In the same way, a zero sampleEnd, the step of the second sequence, is
                        // replaced by the master Y span with step 1.
                        if (s.sampleEnd == 0) {
                            s.crosslineEnd = masterList.getYStart();
                            s.sampleStart = masterList.getYEnd();
                            s.sampleEnd = 1;
                        }
                        // Each IntSequence takes start, end and step in that order. The first uses
                        // inlineStart, inlineEnd and crosslineStart; the second uses crosslineEnd,
                        // sampleStart and sampleEnd.
                        LabelledSurface s2d = new LabelledSurface(
                                s.key,
                                surface[0],
                                new IntSequence(s.inlineStart, s.inlineEnd, s.crosslineStart),
                                new IntSequence(s.crosslineEnd, s.sampleStart, s.sampleEnd));

                        if (s.extents != null) {
                            s2d.extendWithSurface(new Extent(DugioRequestBuilder.fromName(s.extents.code), s.zStart, s.zEnd));
                        }
                        s2d.setNote(s.title);
                        s2d.setLabel(s.name);
                        masterList.getSurfaces().put(s.key, s2d);
                    }
                }

                // resolve the members of each group
                for (LocationGroup g : (Collection<LocationGroup>) scanner.model.attributeMap.values()) {
                    // Collects the group's resolved members in member order, as a mix of
                    // LabelledSurface and PolylineSpec objects.
                    List flatList = new ArrayList<>();

                    Clip voxelRange = null;
                    Extent resultantExtent = null;
                    // all member surfaces of a group must match each other
                    LabelledSurface defaultXY = null;

                    // The first pass only validates the group: it looks for at most one Clip and
                    // checks that the member surfaces agree, and it builds nothing.
                    for (String layer : (List<String>) g.memberNames) {
                        Clip c = (Clip) scanner.model.lineMap.get(layer);
                        if (c != null) {
                            // A second Clip among the members of one group raises a
                            // ValidationException naming the group.
                            if (voxelRange != null)
                                throw new ValidationException(messages[10] + g.name + messages[11]);
                            voxelRange = c;

                            // voxelRange was just set to c, so the max and min compare c with
                            // itself. The extent therefore spans c.lowerBound to c.upperBound with
                            // c.scale; for example bounds 200 and 800 give 200..800.
                            resultantExtent = new Extent(DugioRequestBuilder.fromName(voxelRange.source.code),
                                    Math.max(voxelRange.lowerBound, c.lowerBound),
                                    Math.min(voxelRange.upperBound, c.upperBound), c.scale);
                        }

                        LabelledSurface ls = masterList.getSurface(layer);
                        if (ls != null) {
                            // The first member surface becomes the reference, and each later
                            // surface must satisfy matches() against it or the group is rejected,
                            // with both surface names in the message.
                            if (defaultXY == null)
                                defaultXY = ls;
                            else if (!defaultXY.matches(ls)) {
                                throw new ValidationException(messages[8] + g.name + messages[7] + messages[4] + defaultXY.getName() + messages[9] + ls.getName() + messages[2]);
                            }
                        }
                    }

                    // The second pass builds the members, now that any Clip extent for the group
                    // is known.
                    for (String layer : (List<String>) g.memberNames) {
                        // The Clip member is skipped, so it is neither looked up as a surface or
                        // line nor reported as missing.
                        if (voxelRange != null && layer.equals(voxelRange.name))
                            continue;
                        Object flat = null;
                        LabelledSurface surfacePoints = masterList.getSurface(layer);
                        if (surfacePoints != null) {
                            if (resultantExtent != null) {
                                // The extent is set on a new LabelledSurface built from the master
                                // entry rather than on the entry itself. Groups without a Clip add
                                // the master object as it is.
                                surfacePoints = new LabelledSurface(surfacePoints);
                                surfacePoints.setInlineExtent(resultantExtent);
                            }
                            flat = surfacePoints;
                        }
                        // A surface takes precedence over a line with the same key; lines are
                        // consulted only when no surface matched.
                        if (flat == null) {
                            PolylineSpec linePoints = masterList.getLine(layer);
                            if (linePoints != null) {
                                if (resultantExtent != null) {
                                    linePoints = new PolylineSpec(linePoints);
                                    linePoints.setStartExtent(resultantExtent);
                                }
                                flat = linePoints;
                            }

                        }
                        if (flat != null)
                            flatList.add(flat);
                        else {
                            // A member that is neither the group's Clip, a surface nor a line
                            // causes a ValidationException naming both the member and the group.
                            throw new ValidationException(messages[6] + layer + messages[1] + g.name);
                        }
                    }

                    // The group's list is stored under its name, and a later group with the same
                    // name replaces it.
                    masterList.getGroups().put(g.name, flatList);
                }
                rval = new Survey3DDefinition(name, description);
                rval.setLocation(surface[0]);
                rval.setLayer(masterList);
            }
        }

        return rval;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * resulting string.
     */
    private static String decode(char[] scrambled) {
        for (int i = 0, len = scrambled.length; i < len; i++) {
            int scrX = 0;
            switch (i % 5) {
                case 0:
                    scrX = 8;
                    break;
                case 1:
                    scrX = 93;
                    break;
                case 2:
                    scrX = 51;
                    break;
                case 3:
                    scrX = 25;
                    break;
                default:
                    scrX = 1;
                    break;
            }
            scrambled[i] ^= scrX;
        }
        return new String(scrambled).intern();
    }
    /**
     * A one-character string gets an extra XOR with 1 before decode; longer strings pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if(cs.length == 1) cs[0] ^= 1;
        return cs;
    }

}
