/*
 * Writes a text report of a project to a Writer. The report has a header with the serialized
 * project, a units block, a summary of the top material, and one section per node in sorted order.
 * Each part wraps the shared Writer in a new Formatter and flushes it at its end, so output
 * appears in call order. Values are converted from base units with the UnitSystem read from the
 * project's display settings at construction. Format patterns and labels come from a table decoded
 * when the class loads.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.lib.math.Matrix;
import com.valrinix.proto.CurveCollection;
import com.valrinix.proto.DerivedModelList;
import com.valrinix.proto.NamedCurve;
import com.valrinix.proto.PropertyPair;
import com.valrinix.proto.PropertySource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.Date;
import java.util.Formatter;
import java.util.TreeSet;

public class ReportWriter
{
    private final TreeModelBuilder project;
    private UnitSystem units;

    public ReportWriter(TreeModelBuilder project)
    {
        this.project = project;
        // Units are captured once here, so later unit changes in the project do not affect this
        // writer.
        units = ((DisplaySettings) project.getModel().unitSystem.getValue()).units;
    }

    public void writeReport(Writer target) throws IOException {

        // When CounterHolder.count is nonzero, collapsed nodes are included and the loop stops
        // after its first node.
        boolean debugMode = CounterHolder.count != 0;

        writeHeader(target);
        writeUnits(target);
        writeSummary(target);

        // A TreeSet sorts nodes by their natural ordering and keeps only one of any nodes that
        // compare equal; a RockNode that is not Comparable makes it throw ClassCastException.
        TreeSet<RockNode> sortedAnchors = new TreeSet<RockNode>(project.getData().getAllNodes());

        for (RockNode candidate:sortedAnchors) {
            // Collapsed nodes are skipped, and only nodes with depth above zero get a section.
            if (!candidate.isExpanded() && !debugMode) continue;
            if (candidate.getDepth() > 0)
            {
                writeSection(target, candidate);
            }
            if (debugMode) break;
        }
    }

     private void writeSection(Writer starget, RockNode info)
    {
        CurveCollection sets = (CurveCollection) info.getProperties();
        // Nodes with fewer than four valid curves are left out of the report.
        if (sets.countValid() < 4) return;
        writeSectionBody(starget, sets, info.getSortKey(), info.isReady());

    }


    private void writeSectionBody(Writer starget, CurveCollection columns, String areaName, boolean inRange)
    {
        boolean debugMode = CounterHolder.count != 0;

        // strings[33] is treated as a regular expression, and every match is removed from the
        // name.
        String cleanName = areaName.replaceAll(strings[33], "");
        Formatter target = new Formatter(starget);
        target.format(strings[34], areaName);

        String abbrev = cleanName.replaceAll("", "");
        target.format(strings[32],abbrev, strings[36], inRange ? strings[28] : strings[31]);

        for (PropertyPair colPair: PropertyDisplaySettings.velocityPairs) {
            writeMeasurement(target, abbrev, columns, colPair);
            if (debugMode) break;
        }

        // Only derived lists add the model's P and S velocities, and the density only while the
        // proxy flag is off.
        if (columns instanceof DerivedModelList )
        {
            DerivedModelList fluxCols = (DerivedModelList) columns;
            NamedCurve mod = ((DerivedModelList) columns).getModel();
            target.format(strings[35], abbrev, this.units.convertFromBase(mod.getPVelocity(), PropertyType.PVelocity));
            target.format(strings[30], abbrev, this.units.convertFromBase(mod.getSVelocity(), PropertyType.SVelocity));
            if (!(Boolean) fluxCols.proxyEnabled.getValue())
                target.format(strings[29], abbrev, this.units.convertFromBase(mod.getDensity(), PropertyType.Density));
        }

        // Entries (0,1), (0,2) and (1,2) are written: the upper triangle of the first three rows
        // of the normalized covariance.
        Matrix norm = columns.getNormalizedCovariance();

        writeMatrixEntry(abbrev, target, norm, 0, 1);
        writeMatrixEntry(abbrev, target, norm, 0, 2);
        writeMatrixEntry(abbrev, target, norm, 1, 2);

        target.format(strings[5]);
         target.flush();
    }

    private void writeMatrixEntry(String abbrev, Formatter target, Matrix norm, int y, int x)
    {
        double e = norm.getDoubleValue(y, x);
        // NaN is written as 0, and indices print one-based, so entry (0,2) appears as 1 and 3.
        if (Double.isNaN(e)) {
            e = 0;
        }
        target.format(strings[22], abbrev, y+1, x+1, e);        
    }


    private void writeMeasurement(Formatter target, String abbrev, CurveCollection columns, PropertyPair properties)
    {
        // Curves without a data source, or whose formatting gives null, are left out silently.
        PropertySource curve = columns.getCurveWithMode(properties.from, properties.to, units).getDataSource();
        if (curve == null) return;

        String content = curve.format(abbrev, propertyLabel(properties.to));
        if (content == null) return;

        target.format(strings[21], content);
    }

    /**
     * Known property types map to fixed labels; any other type falls back to its enum name.
     */
    private String propertyLabel(PropertyType to)
    {
        switch (to) {
            case Density:
                return strings[27];
            case Porosity:
                return strings[26];
            case VpOverVs:
                return strings[25];
            case PVelocity:
                return strings[24];
            case SVelocity:
                return strings[23];

            default:
                return to.name();
        }
    }

    private void writeHeader(Writer starget) throws IOException {
        boolean debugMode = CounterHolder.count != 0;

        // The project is serialized first, then echoed line by line between the header's opening
        // and closing patterns.
        String text = project.getData().serialize();

        Formatter target = new Formatter(starget);

        target.format(strings[20]);
        target.format(strings[19], System.getenv(strings[17]));
        target.format(strings[16], new Date());
        target.format(strings[18]);
        String line;
        BufferedReader reader = new BufferedReader(new StringReader(text));
        while (null != (line = reader.readLine())) {
            target.format(strings[14], line);
            if (debugMode) break;
        }
        target.format(strings[15]);
        target.flush();
    }

    /**
     * Like the summary and each section, this block ends with strings[5].
     */
    private void writeUnits(Writer starget)
    {
        Formatter target = new Formatter(starget);
        target.format(strings[3]);
        target.format(strings[2], units.getVelocityUnit());
        target.format(strings[4], units.getDimensionlessUnit());
        target.format(strings[0], units.getDensityUnit());
        target.format(strings[1], units.getLengthUnit());
        target.format(strings[5]);
        target.flush();
    }

    private void writeSummary(Writer starget)
    {
        Formatter target = new Formatter(starget);

        // The summary uses a fixed abbreviation instead of a node name.
        String abbrev = strings[13];

        MaterialPanel top = project.getData().getDataModel();

        target.format(strings[11]);

        target.format(strings[6], abbrev, strings[7]);
        // Velocity and density come from the material panel's current values, formatted by the
        // project model; the other lines always print 0.
        target.format(strings[12], abbrev, project.getModel().formatNumber(PropertyType.PVelocity, ((Double) top.velocity.getValue()).doubleValue()));
        target.format(strings[8], abbrev, Integer.valueOf(0));
        target.format(strings[10], abbrev, project.getModel().formatNumber(PropertyType.Density, ((Double) top.density.getValue()).doubleValue()));
        target.format(strings[9], abbrev, Integer.valueOf(0));

        target.format(strings[5]);
        target.flush();
    }



    /**
     * Thirty-seven patterns and labels decoded in declaration order at class load; every index
     * used above depends on this order.
     */
    private static String[] strings = {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars(""))
    };

    /**
     * A one-character input is XORed with 91 first; decode then applies 110 at index 0.
     */
    private static char[] toChars(String s)
    {
        char[] text = s.toCharArray();
        if (text.length == 1)
            text[0] ^= 91;

        return text;
    }

    // strings are stored XOR-masked with a five-value key
    private static String decode(char[] text)
    {
        int n = text.length;
        for (int i = 0; i < n; i++)
            text[i] ^= new int[]{110, 100, 29, 84, 91}[i % 5];

        return new String(text).intern();
    }

}
