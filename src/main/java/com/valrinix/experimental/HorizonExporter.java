/*
 * Writes each horizon of a seismic viewer model as nested named sections through the writer
 * inherited from ModelSerializer. exportHorizons opens one outer section, and exportHorizon writes
 * each horizon's common properties, endpoints and attributes. It then dispatches on the runtime
 * horizon type to write sampling, propagator and seed-point data. Every method that opens a
 * section with writeValue(name) closes it with closeSection in a finally block, so the nesting
 * stays balanced even when a write throws. Label strings come from a static table that is decoded
 * once when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.InterpolateHorizonProcessor;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;
import com.valrinix.experimental.viewer.model.horizon.UtmHorizonModel;
import com.valrinix.util.AbstractWriter;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Exporter for seismic viewer model data.
 */
public class HorizonExporter extends ModelSerializer
{
    /**
     * Thirty labels are decoded during class initialization, before any exporter exists. Methods
     * refer to them only by array index, so the order of entries is part of the output layout.
     */
    private static String[] exportStrings = new String[]{
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
    };

    // #region Constructors

    /**
     * Constructs a new exporter on top of the specified writer.
     *
     * @param writer the abstract writer to use for output
     */
    public HorizonExporter(AbstractWriter writer)
    {
        // The given writer is handed to ModelSerializer. Every writeX and closeSection call in
        // this class goes through it.
        super(writer);
    }

    // #endregion

    // #region Exporting

    /**
     * Exports seismic viewer model to output.
     */
    public void exportHorizons(SeismicViewerModel model, File outputFolder, boolean skipWrite)
    {
        // loopGuard is read once here. If it is nonzero, the loop below stops after exporting only
        // the first horizon.
        int marker = ProjectLoader2.loopGuard;

        // The outer section is opened before the try block, so the finally block closes exactly
        // the section that was opened.
        writeValue(exportStrings[19]);
        try
        {
            for ( Horizon horizon : model.getHorizons() )
            {
                exportHorizon( horizon, outputFolder, model, skipWrite );

                if ( marker != 0 ) {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * Writes one horizon as a section named by its identifier, with its fields in a fixed order.
     * Reordering the calls changes the output layout.
     */
    private void exportHorizon(Horizon horizon, File outputFolder, SeismicViewerModel model, boolean skipWrite)
    {
        writeValue( horizon.getIdentifier() );
        try
        {
            writePair(exportStrings[15], horizon.getDataSet().name());
            writeHorizonType(horizon.getHorizonType());
            writePair(exportStrings[6], Units.nameOf(horizon.getSampleType()));
            writePair(exportStrings[9], horizon.getSamples());
            writeValue(exportStrings[8], horizon.getLastFile());
            writeDouble(exportStrings[12], horizon.getSize());
            writeStringValue(exportStrings[16], horizon.xAxisProperty);
            writeStringValue(exportStrings[11], horizon.environmentProperty);
            writeStringValue(exportStrings[7], horizon.dateProperty);

            // The file entry is written only when the horizon reports one. Output for a horizon
            // without a file has no such key.
            if (horizon.hasFile())
            {
                writeFile(exportStrings[14], horizon.getFile());
            }

            writeBooleanValue(exportStrings[17], horizon.enabledProperty);
            exportEndpoints(horizon);
            // A null product type omits the product entry rather than writing an empty value.
            if (horizon.getProductType() != null)
            {
                writePair(exportStrings[10], horizon.getProductType().getName());
            }

            exportAttributes(horizon, model.getFieldsHolder());
            // These bindings are passed with no label argument, unlike the labelled writes above.
            writeBooleanBinding(horizon.propagatorProperty);
            writeEnumBinding( horizon.sampleMap );
            writeBooleanBinding( horizon.sampleProperty );
            writeDoubleValue( exportStrings[13], horizon.environmentValue );
            writeBooleanBinding( horizon.sizeHolder );
            writeBooleanBinding( horizon.depthProperty );

            // At most one of these three type branches runs. The HorizonLayer check below is
            // separate, so it can also apply to a horizon that matched one of them.
            if ( horizon instanceof InlineCrosslineHorizonModel )
            {
                this.exportSurfaceHorizon( (InlineCrosslineHorizonModel) horizon );
            }
            else if ( horizon instanceof UtmHorizonModel )
            {
                this.exportGridHorizon( (UtmHorizonModel) horizon );
            }
            else if ( horizon instanceof KdTreeHorizon )
            {
                this.exportPlaceholderHorizon( (KdTreeHorizon) horizon );
            }
            if ( horizon instanceof HorizonLayer )
            {
                this.exportHorizonExtras( (HorizonLayer) horizon );
                // For HorizonLayer the flag is cleared and the method returns early, so
                // setExportState is never reached for layers. The finally block still closes the
                // section.
                horizon.setFlag( false );
                return;
            }

            // When skipWrite is set, the horizon's export state is left untouched.
            if (!skipWrite)
            {
                horizon.setExportState(exportState());
            }
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * A KdTreeHorizon gets no type-specific entries beyond the common ones.
     */
    private void exportPlaceholderHorizon( KdTreeHorizon horizon )
    {
    }


    private void exportHorizonExtras( HorizonLayer horizon )
    {
        writePair( exportStrings[20], horizon.getDataModel().getName() );
        this.exportHorizonIds( horizon );
        // Which exportSamples overload runs is fixed at compile time by each getter's declared
        // return type.
        this.exportSamples( horizon.getSurfaceSamples() );
        this.exportSamples( horizon.copySurfaces() );
    }

    /**
     * Writes a map from seismic lines to sample grids as one section, with one subsection per
     * line. Iteration order is whatever the map's entrySet yields.
     */
    private void exportSamples( Map<SeismicLine, ?> map )
    {
        int marker = ProjectLoader2.loopGuard;

        writeValue( exportStrings[26] );
        try
        {
            for ( Map.Entry<SeismicLine, ?> entry : map.entrySet() )
            {
                // Each value is cast to Grid2D. A value of another type would throw
                // ClassCastException here, and the finally block would still close the section.
                this.exportSampleValues( entry.getKey(), (Grid2D) entry.getValue() );

                if ( marker != 0 ) {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * Writes one line's grid as a section named after the line, with one text line per valid
     * sample.
     */
    private void exportSampleValues( SeismicLine source, Grid2D values )
    {
        int marker = ProjectLoader2.loopGuard;

        writeValue( source.getName() );
        try
        {
            for ( int i = 0; i < values.size(); i++ )
            {
                // The sample time comes from the grid's base axis at index i, rounded to an int.
                // The value comes from the same index.
                int sampleTime = values.getBase().roundedValue( i );
                float value = values.getFloat( i );

                // NaN samples are dropped, so a grid that is all NaN yields an empty section.
                if ( !Float.isNaN( value ) )
                {
                    // A null Locale tells String.format to apply no localization, so numbers are
                    // formatted the same on every platform.
                    writeLine( String.format( (Locale) null, exportStrings[29], sampleTime, value ) );
                }

                if ( marker != 0 ) {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * The axis description for UTM horizons uses the slice grid where the inline-crossline variant
     * uses inline sampling. The picker binding is written before the ids and samples.
     */
    private void exportGridHorizon( UtmHorizonModel horizon )
    {
        writePair( exportStrings[18], com.valrinix.experimental.horizon.Horizon.describeAxes( horizon.getSliceGrid(),
                horizon.getCrosslineSampling(), horizon.getSample() ) );
        writeIntBinding( horizon.pickerProperty );
        this.exportHorizonIds( horizon );
        this.exportSamples( horizon.getSurfaceSamples() );
        this.exportSamples( horizon.getPicker() );
    }

    /**
     * Writes the layer name and axis description, then the ids, surface samples and picker data,
     * using the same keys as the UTM and layer variants.
     */
    public void exportSurfaceHorizon( InlineCrosslineHorizonModel horizon )
    {
        writePair( exportStrings[20], horizon.getLayer().getName() );
        writePair( exportStrings[18], com.valrinix.experimental.horizon.Horizon.describeAxes( horizon.getInlineSampling(),
                horizon.getCrosslineSampling(), horizon.getSample() ) );

        this.exportHorizonIds( horizon );
        this.exportSamples( horizon.getSurfaceSamples() );
        this.exportSamples( horizon.getPicker() );
    }

    /**
     * Writes the two integer fields as labelled values, shared by all three horizon variants that
     * carry grids.
     */
    private void exportHorizonIds( Horizon horizon )
    {
        writeIntValue( exportStrings[4], horizon.lineCount );
        writeIntValue( exportStrings[5], horizon.sampleRate );
    }

    /** The propagation settings and the seed point settings, saved where the samples of the lines are. */
    private void exportSamples( HorizonPropagator propagator )
    {
        exportPropagator( propagator );
    }

    /**
     * This overload delegates to exportSeedPoints, while the HorizonPropagator overload delegates
     * to exportPropagator. Callers pick one through the argument's static type.
     */
    private void exportSamples( InterpolateHorizonProcessor points )
    {
        exportSeedPoints( points );
    }

    /**
     * Writes the five propagator bindings inside one labelled section.
     */
    private void exportPropagator( HorizonPropagator binding )
    {
        writeValue( exportStrings[27] );
        try
        {
            writeDoubleBinding( binding.searchDistance );
            writeDoubleBinding( binding.angleLimit );
            writeDoubleBinding( binding.smoothing );
            writeIntBinding( binding.opacity );
            writeBooleanBinding( binding.clipToBounds );
        }
        finally
        {
            this.closeSection();
        }
    }

    /**
     * The method binding is written unlabelled. The window size, distance and point count are
     * written with explicit labels.
     */
    private void exportSeedPoints( InterpolateHorizonProcessor points )
    {
        writeValue( exportStrings[3] );
        try
        {
            writeEnumBinding( points.method );
            writeIntValue( exportStrings[0], points.windowSize );
            writeDoubleValue( exportStrings[2], points.maxDistance );
            writeIntValue( exportStrings[1], points.maxPoints );
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * The x and y bindings share one section, in that order.
     */
    private void exportEndpoints( Horizon horizon )
    {
        writeValue( exportStrings[25] );
        try
        {
            this.writeDoubleBinding( horizon.getXProperty() );
            this.writeDoubleBinding( horizon.getYProperty() );
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * Attribute entries follow the map's iteration order. Each surviving entry becomes its own
     * subsection.
     */
    private void exportAttributes( Horizon horizon, ViewerCurveRegistry curveRegistry )
    {
        int marker = ProjectLoader2.loopGuard;

        writeValue( exportStrings[28] );
        try
        {
            Map<HorizonAttribute, ViewerModel> map = horizon.getDatabaseMap();

            for ( Map.Entry<HorizonAttribute, ViewerModel> entry : map.entrySet() )
            {
                HorizonAttribute key = entry.getKey();
                // This continue skips the loopGuard check too, so SKIPPED entries never end the
                // loop early.
                if ( key == HorizonAttribute.SKIPPED )
                {
                    continue;
                }

                ViewerModel model = entry.getValue();
                // A null key writes nothing but still reaches the loopGuard check below.
                if ( key != null )
                {
                    exportAttribute( key, model, curveRegistry );
                }

                if ( marker != 0 ) {
                    break;
                }
            }
        }
        finally
        {
            this.closeSection();
        }
    }

    /**
     * The section is named by the attribute's key and holds the model's title, auto-fit flag and
     * region size.
     */
    private void exportAttribute( HorizonAttribute attribute, ViewerModel model, ViewerCurveRegistry curveRegistry )
    {
        writeValue( attribute.getKey() );
        try
        {
            writePair( exportStrings[22], model.getTitle() );
            writeBoolean( exportStrings[21], model.autoFit );
            writeDouble( exportStrings[24], model.regionHeight );
            writeDouble( exportStrings[23], model.regionWidth );
        }
        finally
        {
            closeSection();
        }
    }

    // #endregion


    // #region Helper Methods

    private static char[] toXorChars(String str) {
        // toCharArray returns a fresh array, so decoding in place never touches the literal.
        char[] chars = str.toCharArray();
        // Strings shorter than two characters get an extra XOR on their first character
        if (chars.length == 1) {
            // For a one-character string, this XOR with 5 combines with the index-0 key of 96 in
            // decryptToString. The net XOR is 5 ^ 96 = 101.
            chars[0] ^= 5;
        }
        return chars;
    }

    private static String decryptToString(char[] chars) {
        final int len = chars.length;
        // The key is picked by i % 5. For example, index 7 gives 7 % 5 = 2, so the character is
        // XORed with 61. An empty array passes through unchanged.
        for (int i = 0; i < len; i++) {
            // Each character is xor'ed with a key that
            // repeats every five positions
            switch (i % 5) {
                case 0:
                    chars[i] = (char)(96 ^ chars[i]);
                    break;
                
                case 1:
                    chars[i] = (char)(55 ^ chars[i]);
                    break;
                
                case 2:
                    chars[i] = (char)(61 ^ chars[i]);
                    break;
                
                case 3:
                    chars[i] = (char)(85 ^ chars[i]);
                    break;
                
                case 4:
                    chars[i] = (char)(5 ^ chars[i]);
                    break;
                
            }
        }

        // Interning returns the canonical pooled instance, so equal decoded labels share one
        // String object.
        return new String(chars).intern();
}

    // #endregion
}
