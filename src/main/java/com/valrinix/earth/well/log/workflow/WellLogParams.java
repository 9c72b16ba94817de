/*
 * Holds the parameters for a well-log workflow step, mostly as Locatable references plus a depth
 * shift, data filter, well context and scale. Callers fill it through setters, call validate to
 * check the required fields, and call toTable to get label/value pairs for display. Labels and
 * validation messages come from a 27-entry masked string table built when the class loads.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.filter.BoundedFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.Locatable;

import org.apache.commons.lang.StringUtils;

public class WellLogParams {
    private Locatable startDepth;
    private Locatable stopDepth;
    private Locatable stepSize;
    private Locatable outputPath;
    private Locatable nullValue;
    private Locatable depthCurve;
    /**
     * A boxed Double, so null means no shift; validate accepts a shift in place of a depth curve.
     */
    private Double depthShift;
    private Locatable velocity;
    private Locatable densityCurve;
    private Locatable porosityCurve;
    private Locatable dataSet;
    private Locatable lithology;
    private Locatable referenceDepth;
    private BoundedFilter dataFilter;
    private FluidMixingModel wellContext;
    private Locatable unit;
    private Locatable comment;
    /**
     * A primitive that defaults to 0.0 and is not checked by validate.
     */
    private double scale;

    public WellLogParams() {
    }

    public Locatable getDataSet() {
        return dataSet;
    }

    public void setDataSet(Locatable dataSet) {
        this.dataSet = dataSet;
    }

    public Locatable getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(Locatable outputPath) {
        this.outputPath = outputPath;
    }

    public Locatable getStepSize() {
        return stepSize;
    }

    public void setStepSize(Locatable stepSize) {
        this.stepSize = stepSize;
    }

    public BoundedFilter getDataFilter() {
        return dataFilter;
    }

    public void setDataFilter(BoundedFilter dataFilter) {
        this.dataFilter = dataFilter;
    }

    public Locatable getNullValue() {
        return nullValue;
    }

    public void setNullValue(Locatable nullValue) {
        this.nullValue = nullValue;
    }

    public Locatable getReferenceDepth() {
        return referenceDepth;
    }

    public void setReferenceDepth(Locatable referenceDepth) {
        this.referenceDepth = referenceDepth;
    }

    public Locatable getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(Locatable startDepth) {
        this.startDepth = startDepth;
    }

    public Locatable getStopDepth() {
        return stopDepth;
    }

    public void setStopDepth(Locatable stopDepth) {
        this.stopDepth = stopDepth;
    }

    public Locatable getDepthCurve() {
        return depthCurve;
    }

    public void setDepthCurve(Locatable depthCurve) {
        this.depthCurve = depthCurve;
    }

    public void setLithology(Locatable locatable) {
        lithology = locatable;
    }

    /**
     * Empty or null text clears the shift. Otherwise the text is parsed, and the parsed value is
     * kept only while singleEntryMode is 0; in any other mode the code falls through and clears
     * the shift.
     */
    public void setDepthShift(String shiftString) {
        if (!StringUtils.isEmpty(shiftString)) {
            // new Double throws NumberFormatException for non-numeric text; the exception reaches
            // the caller before assignment, so the previous shift is kept.
            depthShift = new Double(shiftString);
            if (LogBlockingConfig.singleEntryMode == 0)
                return;
        }

        depthShift = null;
    }

    public Double getDepthShift() {
        return depthShift;
    }

    public void setWellContext(FluidMixingModel well) {
        this.wellContext = well;
    }

    public FluidMixingModel getWellContext() {
        return wellContext;
    }

    public void setVelocity(Locatable vel) {
        velocity = vel;
    }

    public void setDensityCurve(Locatable dens) {
        densityCurve = dens;
    }

    public void setPorosityCurve(Locatable por) {
        porosityCurve = por;
    }

    public Locatable getDensityCurve() {
        return densityCurve;
    }

    public Locatable getLithology() {
        return lithology;
    }

    public Locatable getVelocity() {
        return velocity;
    }

    public Locatable getPorosityCurve() {
        return porosityCurve;
    }

    public Locatable getComment() {
        return comment;
    }

    public void setComment(Locatable comment) {
        this.comment = comment;
    }

    public Locatable getUnit() {
        return unit;
    }

    public void setUnit(Locatable unit) {
        this.unit = unit;
    }

    public void setScale(double d) {
        this.scale = d;
    }

    /**
     * Fields are checked in a fixed order and the first missing one throws, so only one message is
     * reported at a time. velocity, densityCurve, porosityCurve, unit, comment, wellContext and
     * scale are not required.
     */
    public void validate() throws ValidationException2{
        if (startDepth == null)
            throw new ValidationException2(messages[18]);
        if (stopDepth == null)
            throw new ValidationException2(messages[23]);
        if (outputPath == null)
            throw new ValidationException2(messages[25]);
        if (stepSize == null)
            throw new ValidationException2(messages[20]);
        if (nullValue == null)
            throw new ValidationException2(messages[21]);
        if (dataSet == null)
            throw new ValidationException2(messages[26]);
        if (dataFilter == null)
            throw new ValidationException2(messages[24]);
        if (lithology == null)
            throw new ValidationException2(messages[19]);
        // Depth can come from either a curve or a numeric shift; the check fails only when both
        // are missing.
        if (depthCurve == null && depthShift == null)
            throw new ValidationException2(messages[17]);
        if (referenceDepth == null)
            throw new ValidationException2(messages[22]);
    }

    private static String[] messages = {
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")),
        WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars("")), WellLogParams.unmaskToString(WellLogParams.toMaskedChars(""))
    };

    /**
     * Builds 17 two-element rows of label and value. Values are made by string concatenation, so a
     * missing required field shows as "null". A null depth curve or shift shows as an empty
     * string, and a null velocity, density or porosity curve shows the text messages[6].
     */
    public String[][] toTable() {
        int singleEntry = LogBlockingConfig.singleEntryMode;
        String array[][] = {
        {
            messages[1], startDepth + ""
        }, {
            messages[2], stopDepth + ""
        }, {
            messages[13], stepSize + ""
        }, {
            messages[4], outputPath + ""
        }, {
            messages[5], nullValue + ""
        }, {
            messages[3], depthCurve == null ? "" : depthCurve + ""
        }, {
            messages[14], depthShift == null ? "" : depthShift + ""
        }, {
            messages[0], velocity == null ? messages[6] : velocity + ""
        }, {
            messages[15], densityCurve == null ? messages[6] : densityCurve + ""
        }, {
            messages[15], porosityCurve == null ? messages[6] : porosityCurve + ""
        }, {
            messages[11], dataSet + ""
        }, {
            messages[8], lithology + ""
        }, {
            messages[10], referenceDepth + ""
        }, {
            messages[12], dataFilter + ""
        }, {
            messages[16], wellContext + ""
        }, {
            messages[7], unit + ""
        }, {
            messages[9], comment + ""
        }
        };
        if (Memento.counter != 0)
            LogBlockingConfig.singleEntryMode = ++singleEntry;
        return array;
    }

    public double getScale() {
        return scale;
    }

    /**
     * A one-character input is XORed with 1 before the cyclic pass; longer inputs are returned
     * unchanged.
     */
    private static char[] toMaskedChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 1);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5 (119, 70, 24, 113, 1); for example
     * index 3 uses 113 and index 6 wraps back to 70. Returns the interned string.
     */
    private static String unmaskToString(char chars[]) {
        int len = chars.length;
        char chars2[] = chars;
        for (int i = 0; (len = chars2.length) > i; i++) {
            char chars1[] = chars2;
            int dp = i;
            char c = chars2[dp];
            int key;
            switch (i % 5) {
            case 0:
                key = 119;
                break;

            case 1:
                key = 70;
                break;

            case 2:
                key = 24;
                break;

            case 3:
                key = 113;
                break;

            default:
                key = 1;
                break;
            }
            chars1[dp] = (char)(c ^ key);
        }

        return (new String(chars2)).intern();
    }
}
