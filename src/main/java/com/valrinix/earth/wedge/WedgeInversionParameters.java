/*
 * Holds the settings for a three-layer wedge inversion: sample count, smoothing, gain, scale,
 * three elastic defaults, three angles, three media, offset, duration, thickness, layer index and
 * a data file with a lazily loaded seismic curve. toSpec and applySpec move the geometry, media
 * and data between these settings and a WedgeModel, and toModelParameters fills a
 * WedgeModelBuilder from the numeric settings. copy and clone make a deep copy by writing a
 * memento to XML and reading it back. Package-level static accessors read and write the same
 * private fields as the instance getters and setters.
 */
package com.valrinix.earth.wedge;

import com.valrinix.util.InvalidEnumException;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.util.List;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;

import com.valrinix.earth.seismic.WaveType;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.medium.LithologyLabel;

public class WedgeInversionParameters implements MementoProvider {

    /**
     * Starting values for the P-impedance, S-impedance and density slots; these are the fields
     * read back through getParameter and handed to the builder as its velocity and density
     * defaults.
     */
    public static final double DEFAULT_P_IMPEDANCE = 4000;
    public static final double DEFAULT_S_IMPEDANCE = 2000;
    public static final double DEFAULT_DENSITY = 2;
    public static final int DEFAULT_SAMPLES = 250;
    public static final double DEFAULT_GAIN_FACTOR = 2;
    public static final double DEFAULT_SCALE = 1;
    public static final double DEFAULT_SIGMA = 0.1;

    /* Init/Serialization parameters */

    private int samples = DEFAULT_SAMPLES;
    /**
     * Numeric settings that toModelParameters passes to the builder. sigma becomes the smoothing,
     * scale the time step and gainFactor the peak frequency.
     */
    private double gainFactor=DEFAULT_GAIN_FACTOR;
    private double scale=DEFAULT_SCALE;
    private double sigma=DEFAULT_SIGMA;
    /**
     * The three fields that getParameter and setParameter reach by WaveType (PImp, SImp, Rho);
     * there are no public per-field accessors for them.
     */
    private double pImpedance = DEFAULT_P_IMPEDANCE;
    private double sImpedance = DEFAULT_S_IMPEDANCE;
    private double density = DEFAULT_DENSITY;
    /**
     * Default angles of 0, 15 and 30 degrees, returned by getAngles in start, mid, end order; the
     * setters accept null, which later breaks toDetailedString.
     */
    private Angle startAngle = (Angle) Quantity.valueOf(0, NonSI.DEGREE_ANGLE);
    private Angle midAngle = (Angle) Quantity.valueOf(15, NonSI.DEGREE_ANGLE);
    private Angle endAngle = (Angle) Quantity.valueOf(30, NonSI.DEGREE_ANGLE);
    private LithologyLabel topMedium;
    private LithologyLabel middleMedium;
    private LithologyLabel bottomMedium;
    /**
     * Only read by toModelParameters, which passes it as the builder's thickness step, and by
     * formatSummary.
     */
    private double offset=0;
    private Duration duration;
    private Length thickness;
    /**
     * Filled from and passed back as the WedgeModel sample count by applySpec and toSpec.
     */
    private int layerIndex;
    /**
     * Source of the lazily read seismic curve; equals compares it by absolute path.
     */
    private File dataFile;

    // transient so it won't get serialized
    private transient UniformSampleCurve seismicData;
    /**
     * Starts at WedgeModel's default and is the only argument toSpec gives the new model; equals
     * and hashCode ignore it.
     */
    private Duration timeStep= WedgeModel.defaultTimeStep;

    public Length getThickness() {
        return this.thickness;
    }

    public void setThickness(Length thickness) {
        this.thickness = thickness;
    }

    public int getSamples() {
        return this.samples;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    public double getSigma() {
        return this.sigma;
    }

    public void setSigma(double sigma) {
        this.sigma = sigma;
    }

    public LithologyLabel getBottomMedium() {
        return this.bottomMedium;
    }

    public void setBottomMedium(LithologyLabel bottomMedium) {
        this.bottomMedium = bottomMedium;
    }

    public LithologyLabel getMiddleMedium(){
        return this.middleMedium;
    }

    public void setMiddleMedium(LithologyLabel middleMedium){
        this.middleMedium = middleMedium;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public Angle getEndAngle(){
        return this.endAngle;
    }

    public void setEndAngle(Angle endAngle){
        this.endAngle = endAngle;
    }

    public Angle getMidAngle(){
        return this.midAngle;
    }

    public void setMidAngle(Angle midAngle){
        this.midAngle = midAngle;
    }

    public Angle getStartAngle(){
        return this.startAngle;
    }

    public void setStartAngle(Angle startAngle){
        this.startAngle = startAngle;
    }

    public double getOffset(){
        return this.offset;
    }

    public void setOffset(double offset){
        this.offset = offset;
    }

    public Duration getDuration() {
        return this.duration;
    }

    public void setDuration(Duration timeWindow) {
        this.duration = timeWindow;
    }

    public LithologyLabel getTopMedium() {
        return this.topMedium;
    }

    public void setTopMedium(LithologyLabel topMedium) {
        this.topMedium = topMedium;
    }

    public double getGainFactor() {
        return this.gainFactor;
    }

    public void setGainFactor(double gainFactor) {
        this.gainFactor = gainFactor;
    }

    /**
     * Reads the curve from dataFile only on the first call that finds no cached curve and a file
     * that exists, then keeps the cached result. If dataFile is null or missing, this returns null
     * and leaves the cache empty, so a later call tries the read again.
     */
    public UniformSampleCurve getSeismicData() {
        if (this.seismicData == null && this.dataFile != null && this.dataFile.exists()) {
            this.seismicData = SeismicFileIo.getInstance().readFile(this.dataFile);
        }
        return this.seismicData;
    }

    /**
     * Sets the path without validation and does not clear a curve already cached for the previous
     * file, so getSeismicData keeps returning the old curve until setDataFileChecked replaces it.
     */
    public void setDataFile(File dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * Validates the curve with WedgeModel.validate before touching any field. If validation
     * reports one or more errors, it throws ValidationException and keeps the previous file and
     * curve, so the two fields change together or not at all.
     */
    public void setDataFileChecked(File dataFile, UniformSampleCurve seismicData) {
        List errors = WedgeModel.validate(seismicData);
        if (errors.size() > 0) {
            throw new ValidationException(errors);
        }
        this.dataFile = dataFile;
        this.seismicData = seismicData;
    }

    /**
     * Builds a new array on each call, so callers can change the array without affecting these
     * fields; the Angle objects themselves are shared.
     */
    public Angle[] getAngles() {
        return new Angle[]{this.startAngle, this.midAngle, this.endAngle};
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    /**
     * Builds a new WedgeModel on this instance's time step and copies duration, thickness as
     * distance, the three angles, the data file with its curve (loading it lazily first) and the
     * layer index as the sample count. Media are set last.
     */
    public WedgeModel toSpec() {
        WedgeModel spec = new WedgeModel(timeStep);
        spec.setDuration(this.getDuration());
        spec.setDistance(this.getThickness());
        spec.setAngles(this.getAngles());
        spec.load(this.getDataFile(), this.getSeismicData());
        spec.setSampleCount(this.getLayerIndex());
        spec.setMedia(this.getTopMedium(), this.getMiddleMedium(), this.getBottomMedium());
        return spec;
    }

    public File getDataFile() {
        return dataFile;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    /**
     * Reverse of toSpec for duration, distance, sample count and the three media, copied in that
     * order, but not the angles. The data file comes last through setDataFileChecked, so if the
     * model's curve fails validation the earlier fields are already overwritten while the file and
     * curve stay as they were.
     */
    public void applySpec(WedgeModel spec) {
        this.setDuration(spec.getDuration());
        this.setThickness(spec.getDistance());
        this.setLayerIndex(spec.getSampleCount());
        this.setTopMedium(spec.getFirstMedium());
        this.setMiddleMedium(spec.getSecondMedium());
        this.setBottomMedium(spec.getThirdMedium());
        this.setDataFileChecked(spec.getFile(), spec.getSeismicData());
    }

    /**
     * Wraps the given model in a builder and fills it from this object's values. samples becomes
     * the sample count, sigma the smoothing, scale the time step, the three WaveType slots the P,
     * S and density defaults, gainFactor the peak frequency and offset the thickness step.
     */
    public WedgeModelBuilder toModelParameters(WedgeModel model) {
        WedgeModelBuilder builder = new WedgeModelBuilder(model);
        builder.setSampleCount(getSamples());
        builder.setSmoothing(getSigma());
        builder.setTimeStep(getScale());
        builder.setPVelocityDefault(getParameter(WaveType.PImp));
        builder.setSVelocityDefault(getParameter(WaveType.SImp));
        builder.setDensityDefault(getParameter(WaveType.Rho));
        builder.setPeakFrequency(getGainFactor());
        builder.setThicknessStep(getOffset());
        return builder;
    }


    @Override
    public String toString() {
        return formatSummary();
    }

    /**
     * Fills the format at strings[3] with the offset and the three media names, in top, middle,
     * bottom order. strings[4] stands in for any medium that is null, so the result never fails on
     * missing media.
     */
    public String formatSummary() {
        String top = this.topMedium == null ? strings[4] : this.topMedium.getName();
        String middle = this.middleMedium == null ? strings[4] : this.middleMedium.getName();
        String bottom = this.bottomMedium == null ? strings[4] : this.bottomMedium.getName();
        double offset = this.getOffset();
        return String.format(strings[3], offset, top, middle, bottom);
    }

    /**
     * Builds the memento through Memento.getForInstance for this exact memento class; copy relies
     * on it being this type.
     */
    public WedgeInversionParametersMemento createMemento() throws SerialisationException {
        return (WedgeInversionParametersMemento) Memento.getForInstance(this, WedgeInversionParametersMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return createMemento();
    }

    /**
     * Mixes each field with the usual 31-multiplier scheme, folding each double's 64 bits into 32
     * with a high-to-low XOR. thickness, samples, timeStep and seismicData take no part.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(sigma);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((bottomMedium == null) ? 0 : bottomMedium.hashCode());
        result = prime * result + ((middleMedium == null) ? 0 : middleMedium.hashCode());
        temp = Double.doubleToLongBits(scale);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(pImpedance);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(density);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(sImpedance);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((endAngle == null) ? 0 : endAngle.hashCode());
        result = prime * result + ((midAngle == null) ? 0 : midAngle.hashCode());
        result = prime * result + ((startAngle == null) ? 0 : startAngle.hashCode());
        temp = Double.doubleToLongBits(offset);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + layerIndex;
        result = prime * result + ((duration == null) ? 0 : duration.hashCode());
        result = prime * result + ((topMedium == null) ? 0 : topMedium.hashCode());
        temp = Double.doubleToLongBits(gainFactor);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((dataFile == null) ? 0 : dataFile.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WedgeInversionParameters other = (WedgeInversionParameters) obj;
        if (thickness == null) {
            if (other.thickness != null)
                return false;
        } else if (!thickness.equals(other.thickness))
            return false;
        if (samples != other.samples)
            return false;
        if (Double.doubleToLongBits(sigma) != Double.doubleToLongBits(other.sigma))
            return false;
        if (bottomMedium == null) {
            if (other.bottomMedium != null)
                return false;
        } else if (!bottomMedium.equals(other.bottomMedium))
            return false;
        if (middleMedium == null) {
            if (other.middleMedium != null)
                return false;
        } else if (!middleMedium.equals(other.middleMedium))
            return false;
        if (Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale))
            return false;
        if (Double.doubleToLongBits(pImpedance) != Double.doubleToLongBits(other.pImpedance))
            return false;
        if (Double.doubleToLongBits(density) != Double.doubleToLongBits(other.density))
            return false;
        if (Double.doubleToLongBits(sImpedance) != Double.doubleToLongBits(other.sImpedance))
            return false;
        if (endAngle == null) {
            if (other.endAngle != null)
                return false;
        } else if (!endAngle.approxEquals(other.endAngle))
            return false;
        if (midAngle == null) {
            if (other.midAngle != null)
                return false;
        } else if (!midAngle.approxEquals(other.midAngle))
            return false;
        if (startAngle == null) {
            if (other.startAngle != null)
                return false;
        } else if (!startAngle.approxEquals(other.startAngle))
            return false;
        if (Double.doubleToLongBits(offset) != Double.doubleToLongBits(other.offset))
            return false;
        if (layerIndex != other.layerIndex)
            return false;
        if (duration == null) {
            if (other.duration != null)
                return false;
        } else if (!duration.equals(other.duration))
            return false;
        if (topMedium == null) {
            if (other.topMedium != null)
                return false;
        } else if (!topMedium.equals(other.topMedium))
            return false;
        if (Double.doubleToLongBits(gainFactor) != Double.doubleToLongBits(other.gainFactor))
            return false;
        if (dataFile == null) {
            if (other.dataFile != null)
                return false;
        } else if (other.dataFile == null || !dataFile.getAbsoluteFile().equals(other.dataFile.getAbsoluteFile()))
            return false;
        return true;
    }

    /**
     * Turns the memento into XML with the reporting serializer, parses it back, and returns the
     * originator of the parsed memento, so the copy shares no mutable state reachable through the
     * memento. A SerialisationException at any step is rethrown unchecked.
     */
    public WedgeInversionParameters copy() {
        try {
            WedgeInversionParametersMemento memento = this.createMemento();
            ReportingSerializer serializer = new ReportingSerializer();
            memento = (WedgeInversionParametersMemento) serializer.fromXml(serializer.checkedToXmlAuto(memento));

            return (WedgeInversionParameters) memento.getOriginator();

        } catch (SerialisationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps the three WaveType cases to their fields; any other WaveType throws
     * InvalidEnumException rather than returning a value.
     */
    public double getParameter(WaveType p) {
        switch (p) {
            case PImp:
                return pImpedance;
            case SImp:
                return sImpedance;
            case Rho:
                return density;
            default:
                throw new InvalidEnumException(p);
        }
    }

    /**
     * Same mapping as getParameter. An unsupported WaveType throws before any field changes.
     */
    public void setParameter(WaveType p, double value) {
        switch (p) {
            case PImp:
                this.pImpedance = value;
                break;
            case SImp:
                this.sImpedance = value;
                break;
            case Rho:
                this.density = value;
                break;
            default:
                throw new InvalidEnumException(p);
        }
    }

    public void setTimeStep(Duration timeStep) {
        this.timeStep = timeStep;
    }

    /**
     * Fills strings[2] with the summary, the numeric settings, the three angle texts, the three
     * elastic values and the data file. All three angles must be non-null because toString is
     * called on each.
     */
    public String toDetailedString() {
        return String.format(strings[2],
                this.toString(),
                this.samples, this.sigma, this.gainFactor, this.scale,
                this.startAngle.toString(), this.midAngle.toString(), this.endAngle.toString(),
                this.pImpedance, this.sImpedance, this.density,
                this.dataFile);
    }

    /**
     * Copies every field by reference, including timeStep and the cached curve, so the two objects
     * then share the same Angle, Length, Duration, label and curve objects. It also writes one
     * line about the sample count to standard error, and that line reads the field after it has
     * been overwritten.
     */
    public void copyFrom(WedgeInversionParameters other) {
        this.thickness = other.thickness;
        this.samples = other.samples;
        System.err.println(strings[1] + this.samples + strings[0] + other.samples);
        this.sigma = other.sigma;
        this.bottomMedium = other.bottomMedium;
        this.middleMedium = other.middleMedium;
        this.topMedium = other.topMedium;
        this.scale = other.scale;
        this.timeStep = other.timeStep;
        this.pImpedance = other.pImpedance;
        this.sImpedance = other.sImpedance;
        this.density = other.density;
        this.endAngle = other.endAngle;
        this.midAngle = other.midAngle;
        this.startAngle = other.startAngle;
        this.offset = other.offset;
        this.layerIndex = other.layerIndex;
        this.duration = other.duration;
        this.gainFactor = other.gainFactor;
        this.seismicData = other.seismicData;
        this.dataFile = other.dataFile;
    }

    public Duration getTimeStep() {
        return this.timeStep;
    }

    /**
     * Delegates to copy, so it never throws CloneNotSupportedException; serialisation failures
     * surface as RuntimeException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public static boolean instrumented;

    private static String[] strings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Package-level static setters write the private field of the given instance directly,
     * skipping the instance setters, and return the argument so the call can be used inside an
     * expression.
     */
    static int setSamples(WedgeInversionParameters instance, int arg) {
        instance.samples = arg;
        return arg;
    }

    static double setGainFactor(WedgeInversionParameters instance, double arg) {
        instance.gainFactor = arg;
        return arg;
    }

    static double setScale(WedgeInversionParameters instance, double arg) {
        instance.scale = arg;
        return arg;
    }

    static double setSigma(WedgeInversionParameters instance, double arg) {
        instance.sigma = arg;
        return arg;
    }

    static double setPImpedance(WedgeInversionParameters instance, double arg) {
        instance.pImpedance = arg;
        return arg;
    }

    static double setSImpedance(WedgeInversionParameters instance, double arg) {
        instance.sImpedance = arg;
        return arg;
    }

    static double setDensity(WedgeInversionParameters instance, double arg) {
        instance.density = arg;
        return arg;
    }

    static Angle setStartAngle(WedgeInversionParameters instance, Angle arg) {
        instance.startAngle = arg;
        return arg;
    }

    static Angle setMidAngle(WedgeInversionParameters instance, Angle arg) {
        instance.midAngle = arg;
        return arg;
    }

    static Angle setEndAngle(WedgeInversionParameters instance, Angle arg) {
        instance.endAngle = arg;
        return arg;
    }

    static LithologyLabel setTopMedium(WedgeInversionParameters instance, LithologyLabel arg) {
        instance.topMedium = arg;
        return arg;
    }

    static LithologyLabel setMiddleMedium(WedgeInversionParameters instance, LithologyLabel arg) {
        instance.middleMedium = arg;
        return arg;
    }

    static LithologyLabel setBottomMedium(WedgeInversionParameters instance, LithologyLabel arg) {
        instance.bottomMedium = arg;
        return arg;
    }

    static double setOffset(WedgeInversionParameters instance, double arg) {
        instance.offset = arg;
        return arg;
    }

    static Duration setDuration(WedgeInversionParameters instance, Duration arg) {
        instance.duration = arg;
        return arg;
    }

    static Length setThickness(WedgeInversionParameters instance, Length arg) {
        instance.thickness = arg;
        return arg;
    }

    static int setLayerIndex(WedgeInversionParameters instance, int arg) {
        instance.layerIndex = arg;
        return arg;
    }

    static File setDataFile(WedgeInversionParameters instance, File arg) {
        instance.dataFile = arg;
        return arg;
    }

    /**
     * Package-level static getters return the raw field of the given instance; the impedance and
     * density ones are the only direct readers of those fields besides getParameter.
     */
    static int getSamples(WedgeInversionParameters instance) {
        return instance.samples;
    }

    static double getGainFactor(WedgeInversionParameters instance) {
        return instance.gainFactor;
    }

    static double getScale(WedgeInversionParameters instance) {
        return instance.scale;
    }

    static double getSigma(WedgeInversionParameters instance) {
        return instance.sigma;
    }

    static double getPImpedance(WedgeInversionParameters instance) {
        return instance.pImpedance;
    }

    static double getSImpedance(WedgeInversionParameters instance) {
        return instance.sImpedance;
    }

    static double getDensity(WedgeInversionParameters instance) {
        return instance.density;
    }

    static Angle getStartAngle(WedgeInversionParameters instance) {
        return instance.startAngle;
    }

    static Angle getMidAngle(WedgeInversionParameters instance) {
        return instance.midAngle;
    }

    static Angle getEndAngle(WedgeInversionParameters instance) {
        return instance.endAngle;
    }

    static LithologyLabel getTopMedium(WedgeInversionParameters instance) {
        return instance.topMedium;
    }

    static LithologyLabel getMiddleMedium(WedgeInversionParameters instance) {
        return instance.middleMedium;
    }

    static LithologyLabel getBottomMedium(WedgeInversionParameters instance) {
        return instance.bottomMedium;
    }

    static double getOffset(WedgeInversionParameters instance) {
        return instance.offset;
    }

    static int getLayerIndex(WedgeInversionParameters instance) {
        return instance.layerIndex;
    }

    static Duration getDuration(WedgeInversionParameters instance) {
        return instance.duration;
    }

    static Length getThickness(WedgeInversionParameters instance) {
        return instance.thickness;
    }

    static File getDataFile(WedgeInversionParameters instance) {
        return instance.dataFile;
    }

    /**
     * Flips the bits of a single-character string's one character with the key character also used
     * for index positions 3 and above mod 5 in xorDecode; strings of any other length pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '\u004d';
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five key characters picked by i % 5, so positions
     * 0, 5, 10 share a key, positions 1, 6, 11 share the next, and so on. The input array is
     * changed, not copied, and the result is interned, so equal outputs are the same String
     * instance.
     */
    private static String xorDecode(char[] input) {
        int len = input.length;
        char[] decoded = input;
        for (int i = 0; len > i; i++) {
            int l;
            switch (i % 5) {
                case (0):
                    l = '\u0072';
                    break;
                case (1):
                    l = '\u0028';
                    break;
                case (2):
                    l = '\u004c';
                    break;
                case (3):
                    l = '\u0044';
                    break;
                default:
                    l = '\u004d';
            }
            decoded[i] = (char) (decoded[i] ^ l);
        }
        return new String(decoded).intern();
    }

  // Accessors in the form the callers use.
  double getDensity() {
    return getDensity(this);
  }
  double getPImpedance() {
    return getPImpedance(this);
  }
  double getSImpedance() {
    return getSImpedance(this);
  }
}
