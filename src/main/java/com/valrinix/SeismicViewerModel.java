package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.TaskBuilder;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.logging.RecentLogHandler;

import fj.F;
import fj.F2;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SeismicViewerModel {
    private static String[] strings = {
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars(""))};
    public final ObservableValue title = new ObservableValue(strings[5]);
    public final ValueWrapper mainVar;
    public final RecentLogHandler logBuffer;
    public final ValueWrapper logRecords;
    public final WellDataModel settings;
    public final WellLogModel context;
    public final ValueWrapper firstSeries;
    public final ValueWrapper secondSeries;
    public final ValueWrapper derivedSeries;
    public final ValueWrapper syntheticSeries;
    public final ValueWrapper residualSeries;
    public final ValueWrapper observedSeries;
    public final ValueWrapper selectedSeries;
    private final boolean active = true;
    private final Logger logger;
    public List cachedItems;
    private F firstFunction;
    F secondFunction;
    F thirdFunction;
    F fourthFunction;
    F fifthFunction;
    F sixthFunction;
    F seventhFunction;
    F eighthFunction;
    F2 pairFunction;

    public SeismicViewerModel(WellLogModel context, WellDataModel settings) {
        this.logBuffer = new RecentLogHandler(250, Level.INFO);
        this.logger = Logger.getLogger(SeismicViewerModel.class.getName() + "" + System.nanoTime());
        this.logRecords = this.logBuffer.messageView;
        this.firstFunction = new SectionFactory(this);
        this.secondFunction = new ValueExtractor5(this);
        this.thirdFunction = new GroupExtractorFn(this);
        this.fourthFunction = new DisplayValueFunction(this);
        this.fifthFunction = new FieldExtractor2(this);
        this.sixthFunction = new SampleValueMapper(this);
        this.seventhFunction = new SampleFieldGetter(this);
        this.eighthFunction = new RangeFromInterval(this);
        this.pairFunction = new ResultMapper2(this);
        this.logger.addHandler(logBuffer);
        this.context = context;
        this.mainVar = Thunk.quote(strings[0] + context.getName() + "" + settings.getLabel())
                .derive(title, firstFunction);
        this.settings = settings;
        this.firstSeries = this.buildVariable(context, strings[3], secondFunction);
        this.secondSeries = this.buildVariable(context, strings[6], thirdFunction);
        this.derivedSeries = this.buildCombined(context, firstSeries);
        this.syntheticSeries = this.buildSeries(context, strings[1], fifthFunction);
        this.residualSeries = this.buildSeries(context, strings[2], sixthFunction);
        this.observedSeries = this.buildSeries(context, strings[4], seventhFunction);
        this.selectedSeries = this.mainVar.derive(Boolean.valueOf(false), new GridFunction(this));
    }

    public ValueWrapper createTraceSeries(CellAttribute attribute) {
        CellAttributeSourceFunction function = new CellAttributeSourceFunction(this, attribute);
        return buildSeries(context, attribute.toString(), function);
    }

    public ValueWrapper createSpectrumSeries(Settings settings) {
        SettingsSourceFunction function = new SettingsSourceFunction(this, settings);
        return this.buildDerivedSeries(context, settings.toString(), function);
    }

    public AsyncTaskBase createSeriesItem(TrackSettings job, SeriesBase kind, int index) {
        if (kind == SeriesBase.Residuals) {
            return null;
        }
        boolean synthetic = kind == SeriesBase.Synthetics;
        ValueWrapper observated = kind == SeriesBase.Synthetics ? this.syntheticSeries : this.observedSeries;
        return new PairedCurveTask(this, this.context, this, synthetic, false, index, kind, observated);
    }

    public void clearSelection() {
        SeismicProcessor processor = (SeismicProcessor) mainVar.getValue();
        if (processor != null) {
            processor.cache.dirty.setValueNotify(Boolean.valueOf(true));
        }
        title.setValueNotify(null);
    }

    private boolean warnIfNull(String string, Object object) {
        if (object == null) {
            logger.warning(strings[10] + string + strings[11]);
            return false;
        }
        return true;
    }

    private ValueWrapper buildSeries(WellLogModel context, String string, F function) {
        String name = context.getName();
        String key = string + "" + name;
        TaskBuilder res = Thunk.quoteIfNeeded(key);
        return res.orElse(this.mainVar.self(), new ResultMapper3(this, function, context, string, name));
    }

    private ValueWrapper buildDerivedSeries(WellLogModel context, String string, F function) {
        String name = context.getName();
        String key = string + "" + name;
        TaskBuilder lookup = Thunk.quoteIfNeeded(key);
        return lookup.orElse(this.mainVar.self(), new ResultMapper(this, function, context, string, name));
    }

    private Thunk buildVariable(WellLogModel context, String string, F function) {
        String namePart = context.getName();
        String keyName = string + "" + namePart;
        TaskBuilder lookup = Thunk.quoteIfNeeded(keyName);
        return lookup.orElse(this.mainVar.self(), new SeriesFactory(this, context, string, namePart, function));
    }

    private Thunk buildCombined(WellLogModel context, ValueWrapper config) {
        Thunk variable = this.buildVariable(context, strings[9], fourthFunction);
        Thunk list1 = Thunk.quoteIfNeeded(strings[8] + context.getName())
                .zip3Uncurried(config, variable, mainVar.self().map(eighthFunction), new ProductCombiner(this));
        return list1;
    }

    public ValueWrapper seriesFor(ViewKind kind) {
        switch (SeriesKindOrdinalMap.ordinals[kind.ordinal()]) {
            case 1: {
                return this.firstSeries;
            }
            case 2: {
                return this.secondSeries;
            }
            case 3: {
                return this.derivedSeries;
            }
        }
        return ConstantProperty.nullValue;
    }

    static boolean warnIfNullOf(SeismicViewerModel model, String name, Object value) {
        return model.warnIfNull(name, value);
    }

    static Logger loggerOf(SeismicViewerModel model) {
        return model.logger;
    }

    @Override
    public String toString() {
        return strings[7] + this.context.getName() + "" + this.settings.getLabel();
    }

    private static char[] toXorChars(String string) {

        char[] stringChars = string.toCharArray();
        if (stringChars.length == 1) stringChars[0] ^= '\u0001';
        return stringChars;
    }

    // Reverses the XOR obfuscation of the embedded strings.
    private static String decodeString(char[] stringChars) {
        int i = 0;
        int stringCharsLen = stringChars.length;
        while (i < stringCharsLen) {
            int k = i % 5;
            stringChars[i] = (char)(stringChars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? '\u0001' : '|' : '3' : '\u0011' : '*'));
            i++;
        }
        return new String(stringChars).intern();
    }

}
