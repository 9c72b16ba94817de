/*
 * Keeps the pick state for one product on one horizon. It holds nine sample maps, mapA to mapI,
 * each with a dirty flag and a file reference, plus chains of actions and derived values built
 * from the product's parameters. Pick edits go through putSample and clearSample on mapC, which
 * notify mapC's listeners and set sampleCDirty. That flag feeds anyDirty and bindingC. save writes
 * the dirty maps to disk, while exportTo and saveAll write maps to given or current files and
 * reload the others. Subclasses supply the map factory, the view converter and indexer, the file
 * writer and the map passed to buildSampleMap.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.PickFileIo;
import com.valrinix.experimental.SampleMap;
import com.valrinix.experimental.SampleStore;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonSaveOption;
import com.valrinix.util.ActionBase;
import com.valrinix.util.Thunk;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import fj.F;

import java.io.File;
import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeListener;

public abstract class AbstractProductModel {
   /**
    * The product and horizon this model belongs to; getBaseName builds output file names from both
    * of their names.
    */
   public final GatherSetProduct product;
   public final Horizon horizon;
   /**
    * Starts as RunStatus.OK under the name in strings[11].
    */
   public final ObservableValue status;
   /**
    * One dirty flag per map A to I, all false at construction; save only writes maps whose flag is
    * true.
    */
   public final ObservableValue sampleADirty;
   public final ObservableValue sampleBDirty;
   public final ObservableValue sampleCDirty;
   public final ObservableValue sampleDDirty;
   public final ObservableValue sampleEDirty;
   public final ObservableValue sampleFDirty;
   public final ObservableValue sampleGDirty;
   public final ObservableValue sampleHDirty;
   public final ObservableValue sampleIDirty;
   /**
    * Built from all nine dirty flags with Thunk.combineAny; isModified reads its value as a
    * Boolean, and save does nothing while it is false.
    */
   public final ValueWrapper anyDirty;
   /**
    * Its value is read as a Surface by currentSample, which treats null as "no surface yet"; it is
    * a change source for secondaryComputation and computationS.
    */
   public final ActionBase primaryComputation;
   /**
    * Lists the product's trace, size, visibility, spacing, volume and horizon parameters and
    * primaryComputation as its change sources.
    */
   final ActionBase secondaryComputation;
   /**
    * Lists secondaryComputation, the visibility flag and the four order parameters as its change
    * sources; its value comes from createStatistics over maps A, B, F and G.
    */
   final ActionBase tertiaryComputation;
   /**
    * File references, one per map; a null value means no current file, and flushFile,
    * flushFileWith and saveIfDirty clear them before writing and writeFileMap sets them only after
    * a successful write.
    */
   public final ObservableValue fileA;
   public final ObservableValue fileB;
   public final ObservableValue fileC;
   public final ObservableValue fileD;
   public final ObservableValue fileE;
   public final ObservableValue fileF;
   public final ObservableValue fileG;
   public final ObservableValue fileH;
   public final ObservableValue fileI;
   /**
    * Sample maps keyed by line name; each starts as its own map from createSampleMap, and the edit
    * methods cast mapC's values to UpdatableGenericSample2D.
    */
   public final ObservableValue mapA;
   public final ObservableValue mapB;
   public final ObservableValue mapC;
   public final ObservableValue mapD;
   public final ObservableValue mapE;
   public final ObservableValue mapF;
   public final ObservableValue mapG;
   public final ObservableValue mapH;
   public final ObservableValue mapI;
   public final ValueWrapper bindingA;
   public final ValueWrapper bindingB;
   public final ValueWrapper bindingC;
   public final ValueWrapper bindingD;
   public final ValueWrapper bindingE;
   public final ValueWrapper bindingF;
   public final ValueWrapper bindingG;
   public final ValueWrapper bindingH;
   public final ValueWrapper bindingI;
   /**
    * Unlike secondaryComputation it also lists the limit and step parameters and mapC, so pick
    * edits that notify mapC reach it.
    */
   final ActionBase computationS;
   /**
    * Same role as tertiaryComputation, but chained on computationS instead of
    * secondaryComputation.
    */
   final ActionBase computationT;
   /**
    * Each is product.baseValue mapped through its own factory, so all four follow the same base
    * value.
    */
   public final ValueWrapper stateA;
   public final ValueWrapper stateB;
   public final ValueWrapper stateC;
   public final ValueWrapper stateD;
   /**
    * Zips pickTarget with stateA to stateD through PickSelector; resultA to resultC are each
    * reduced from it, and mapListener watches it.
    */
   public final ValueWrapper combinedState;
   /**
    * Attached to combinedState at the end of the constructor.
    */
   private final ChangeListener mapListener;
   /**
    * Attached to both the gathers and the progress observables of the product.
    */
   private final ChangeListener gatherListener;
   public final ValueWrapper resultA;
   public final ValueWrapper resultB;
   public final ValueWrapper resultC;
   /**
    * Zips resultB with mapC through MapSampleMerger using the cached options, so it updates when
    * either the chosen entry or the local edits change.
    */
   public final ValueWrapper mergedMap;
   /** The shown picks by line (mergedMap: the chosen entry's, the model's own edits winning), as the curve products and pick layers read them. */
   public final ValueWrapper enabled, enabledFlag, source;
   /** The chosen entry's second map by line (resultC), the values the curve products show beside the picks. */
   public final ValueWrapper busyFlag, value;
   /**
    * Views of maps A, B, D and E through one shared converter; mapC and mapF to mapI get no view.
    */
   public final ValueWrapper mapAView;
   public final ValueWrapper mapBView;
   public final ValueWrapper mapDView;
   public final ValueWrapper mapEView;
   /**
    * Index views of the same four maps, built through one shared indexer.
    */
   public final ValueWrapper mapAIndex;
   public final ValueWrapper mapBIndex;
   public final ValueWrapper mapDIndex;
   public final ValueWrapper mapEIndex;
   /**
    * A SelectedItemsTask whose change sources are bindings A, B, D and E paired with stateA to
    * stateD.
    */
   public final Thunk errorNotifier;
   /**
    * Names, file suffixes and message parts, read by index in the constructor and in the save and
    * export paths; the array is built once when the class loads.
    */
   private static String[] strings = new String[] {
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")) };

   /**
    * Order matters: product and horizon are assigned before the first createSampleMap call,
    * because SimpleProduct builds maps from product. The maps exist before the actions that list
    * mapC, and the listeners are attached last, once every derived value they read exists.
    */
   public AbstractProductModel(GatherSetProduct product, Horizon horizon) {
      int flag = RMOProduct.stopFlag;
      this.status = new ObservableValue(AbstractProductModel.strings[11], RunStatus.OK);
      this.sampleADirty = ObservableValue.ofValue(false);
      this.sampleBDirty = ObservableValue.ofValue(false);
      this.sampleCDirty = ObservableValue.ofValue(false);
      this.sampleDDirty = ObservableValue.ofValue(false);
      this.sampleEDirty = ObservableValue.ofValue(false);
      this.sampleFDirty = ObservableValue.ofValue(false);
      this.sampleGDirty = ObservableValue.ofValue(false);
      this.sampleHDirty = ObservableValue.ofValue(false);
      this.sampleIDirty = ObservableValue.ofValue(false);
      this.anyDirty = Thunk.combineAny(new ValueWrapper[]{sampleADirty, sampleBDirty, sampleCDirty, sampleDDirty, sampleEDirty, sampleFDirty, sampleGDirty, sampleHDirty, sampleIDirty});
      this.fileA = ObservableValue.ofNamed(AbstractProductModel.strings[14]);
      this.fileB = ObservableValue.ofNamed(AbstractProductModel.strings[18]);
      this.fileC = ObservableValue.ofNamed(AbstractProductModel.strings[10]);
      this.fileD = ObservableValue.ofNamed(AbstractProductModel.strings[8]);
      this.fileE = ObservableValue.ofNamed(AbstractProductModel.strings[12]);
      this.fileF = ObservableValue.ofNamed(AbstractProductModel.strings[25]);
      this.fileG = ObservableValue.ofNamed(AbstractProductModel.strings[13]);
      this.fileH = ObservableValue.ofNamed(AbstractProductModel.strings[24]);
      this.fileI = ObservableValue.ofNamed(AbstractProductModel.strings[20]);
      this.mapA = ObservableValue.ofNamed(AbstractProductModel.strings[16]);
      this.mapB = ObservableValue.ofNamed(AbstractProductModel.strings[22]);
      this.mapC = ObservableValue.ofNamed(AbstractProductModel.strings[9]);
      this.mapD = ObservableValue.ofNamed(AbstractProductModel.strings[7]);
      this.mapE = ObservableValue.ofNamed(AbstractProductModel.strings[17]);
      this.mapF = ObservableValue.ofNamed(AbstractProductModel.strings[19]);
      this.mapG = ObservableValue.ofNamed(AbstractProductModel.strings[21]);
      this.mapH = ObservableValue.ofNamed(AbstractProductModel.strings[23]);
      this.mapI = ObservableValue.ofNamed(AbstractProductModel.strings[15]);
      this.mapListener = new ProductStateListener(this);
      this.gatherListener = new ModelRefreshListener(this);
      this.product = product;
      this.horizon = horizon;
      // Each of the nine maps gets a separate createSampleMap result, so an edit to mapC does not
      // show up in the other maps.
      this.mapA.setValueNotify(this.createSampleMap());
      this.mapB.setValueNotify(this.createSampleMap());
      this.mapC.setValueNotify(this.createSampleMap());
      this.mapD.setValueNotify(this.createSampleMap());
      this.mapE.setValueNotify(this.createSampleMap());
      this.mapF.setValueNotify(this.createSampleMap());
      this.mapG.setValueNotify(this.createSampleMap());
      this.mapH.setValueNotify(this.createSampleMap());
      this.mapI.setValueNotify(this.createSampleMap());
      this.primaryComputation = new DataSourceLoader(this, new ChangeSource[]{horizon.unitsProperty}, product, horizon);
      this.secondaryComputation = new VolumeLoader(this, new ChangeSource[]{product.maxTracesParam,
              product.widthParam,
              product.heightParam,
              product.visibleFlag,
              product.spacingParam,
              this.primaryComputation,
              product.volumeParam,
              product.horizonParam}, product);
      this.tertiaryComputation = new ResultComputation(this, new ChangeSource[]{
              this.secondaryComputation,
              product.visibleFlag,
              product.primaryOrder,
              product.secondaryOrder,
              product.tertiaryOrder,
              product.quaternaryOrder});
      this.computationS = new ProductCreateTask(this, new ChangeSource[]{
              product.maxTracesParam,
              product.widthParam,
              product.heightParam,
              product.visibleFlag,
              product.spacingParam,
              product.limitParam,
              product.minStepParam,
              product.stepParam,
              this.primaryComputation,
              product.volumeParam,
              product.horizonParam,
              this.mapC}, product);
      this.computationT = new ProductFactoryTask(this, new ChangeSource[]{
              this.computationS,
              product.visibleFlag,
              product.primaryOrder,
              product.secondaryOrder,
              product.tertiaryOrder,
              product.quaternaryOrder});
      this.bindingA = Thunk.combineAny(new ValueWrapper[]{product.saveGathersFlag, Thunk.writeEnumBinding(this.fileA)});
      this.bindingB = Thunk.combineAny(new ValueWrapper[]{Thunk.combine(product.saveGathersFlag, product.mapStepFlag), Thunk.writeEnumBinding(this.fileB)});
      this.bindingC = Thunk.combineAny(new ValueWrapper[]{this.sampleCDirty, Thunk.writeEnumBinding(this.fileC)});
      this.bindingD = Thunk.combineAny(new ValueWrapper[]{product.saveProductsFlag, Thunk.writeEnumBinding(this.fileD)});
      this.bindingE = Thunk.combineAny(new ValueWrapper[]{Thunk.combine(product.saveProductsFlag, product.mapStepFlag), Thunk.writeEnumBinding(this.fileE)});
      this.bindingF = Thunk.combineAny(new ValueWrapper[]{this.sampleFDirty, Thunk.writeEnumBinding(this.fileA)});
      this.bindingG = Thunk.combineAny(new ValueWrapper[]{Thunk.combine(this.sampleGDirty, product.mapStepFlag), Thunk.writeEnumBinding(this.fileB)});
      this.bindingH = Thunk.combineAny(new ValueWrapper[]{this.sampleHDirty, Thunk.writeEnumBinding(this.fileD)});
      this.bindingI = Thunk.combineAny(new ValueWrapper[]{Thunk.combine(this.sampleIDirty, product.mapStepFlag), Thunk.writeEnumBinding(this.fileE)});
      this.stateA = product.baseValue.map(new RecordNameFactory(this));
      this.stateB = product.baseValue.map(new NamedRecordFactory(this));
      this.stateC = product.baseValue.map(new RMOSampleFactory(this));
      this.stateD = product.baseValue.map(new RMOSampleFactory2(this));
      this.combinedState = Thunk.defaultOptions().zip5Uncurried(product.pickTarget, this.stateA, this.stateB, this.stateC, this.stateD, new PickSelector(this));
      this.resultA = this.combinedState.reduceWith(new EntryModelGetter(this));
      this.resultB = this.combinedState.reduceWith(new EntryExtraOneGetter(this));
      this.resultC = this.combinedState.reduceWith(new EntryExtraTwoGetter(this));
      this.mergedMap = Thunk.cachedOptions().zip2Uncurried(this.resultB, this.mapC, new MapSampleMerger(this));
      // The three names are aliases of one value and do not hold separate state.
      this.enabled = this.enabledFlag = this.source = this.mergedMap;
      this.busyFlag = this.value = this.resultC;
      // One converter and one indexer are created and shared by all four filtered views.
      final F converter = this.createConverter();
      this.mapAView = this.mapA.filter(converter);
      this.mapBView = this.mapB.filter(converter);
      this.mapDView = this.mapD.filter(converter);
      this.mapEView = this.mapE.filter(converter);
      final F indexer = this.createIndexer();
      this.mapAIndex = this.mapA.filter(indexer);
      this.mapBIndex = this.mapB.filter(indexer);
      this.mapDIndex = this.mapD.filter(indexer);
      this.mapEIndex = this.mapE.filter(indexer);
      this.errorNotifier = new SelectedItemsTask(this, new ChangeSource[]{this.bindingA, this.stateA, this.bindingB, this.stateB, this.bindingD, this.stateC, this.bindingE, this.stateD});
      // Registered last so that no listener fires while fields are still unset.
      this.combinedState.addChangeListener(this.mapListener);
      product.gathersObservable.addChangeListener(this.gatherListener);
      product.progressObservable.addChangeListener(this.gatherListener);
      if (flag != 0) {
         int counter = Memento.counter;
         counter++;
         Memento.counter = counter;
      }
   }

   /**
    * Supplies the function applied to maps A, B, D and E for the view fields; it is called once,
    * from the constructor.
    */
   protected abstract F createConverter();

   /**
    * Supplies the function applied to maps A, B, D and E for the index fields; it is called once,
    * from the constructor.
    */
   protected abstract F createIndexer();

   /**
    * Returns null until primaryComputation holds a surface; otherwise it wraps that surface in a
    * new ProductSample on each call.
    */
   protected final ProductSample currentSample() {
      final Surface surface = (Surface) this.primaryComputation.getValue();
      if (surface == null) {
         return null;
      }
      return new ProductSample(surface);
   }

   /**
    * Called nine times during construction and again by refresh for mapC, so each call should
    * return a separate map.
    */
   protected abstract Map createSampleMap();

   /**
    * Replaces mapC with a fresh map. If mapC was clean, it becomes dirty only when fileC is set,
    * so dropping picks that came from a file counts as a change to save. A flag that is already
    * true stays true.
    */
   public void refresh() {
      this.mapC.setValueNotify(this.createSampleMap());
      if (!(Boolean) this.sampleCDirty.getValue()) {
         this.sampleCDirty.setValueNotify(Boolean.valueOf(this.fileC.getValue() != null));
      }
   }

   /**
    * The grid was changed in place, so listeners on mapC are told explicitly; the map is then
    * marked dirty for saving.
    */
   private void resetSamples() {
      this.mapC.fireStateChanged();
      this.sampleCDirty.setValueNotify(Boolean.valueOf(true));
   }

   /**
    * The curve is read from mapA, but the edited copy is written into mapC. Example: for key "L1"
    * at row 100 and column 5, the mapA grid for "L1" is looked up, the curve at those axis
    * positions is copied with coefficient c, and the copy is stored at the same place in mapC. It
    * does nothing if the key or the position is missing in mapA.
    */
   public void setSampleValue(final String key, final int rowIndex, final int colIndex, final float c) {
      final ParabolicCurve sample = this.findSample(key, (float) rowIndex, (float) colIndex);
      if (sample != null) {
         this.putSample(key, rowIndex, colIndex, sample.withCoefficient(c));
      }
   }

   /**
    * mapC must contain mapKey, because the lookup result is used without a null check. Positions
    * outside either axis are ignored silently, with no notification and no change to the dirty
    * flag.
    */
   public void putSample(final String mapKey, final int rowDt, final int colDt, final ParabolicCurve curve) {
      final UpdatableGenericSample2D sample = (UpdatableGenericSample2D) ((Map) this.mapC.getValue()).get(mapKey);
      final int indexIfInsideFloat = sample.getRowAxis().indexIfInsideFloat((float) rowDt);
      final int indexIfInsideFloat2 = sample.getColumnAxis().indexIfInsideFloat((float) colDt);
      if (indexIfInsideFloat >= 0 && indexIfInsideFloat2 >= 0) {
         sample.setValue(indexIfInsideFloat, indexIfInsideFloat2, curve);
         this.resetSamples();
      }
   }

   /**
    * Unlike the mapC methods, a key missing from mapA gives null instead of failing.
    */
   private ParabolicCurve findSample(final String mapKey, final float rowDt, final float colDt) {
      final SeriesSource sample = (SeriesSource) ((Map) this.mapA.getValue()).get(mapKey);
      if (sample == null) {
         return null;
      }
      final int indexIfInsideFloat = sample.getRowAxis().indexIfInsideFloat(rowDt);
      final int indexIfInsideFloat2 = sample.getColumnAxis().indexIfInsideFloat(colDt);
      if (indexIfInsideFloat >= 0 && indexIfInsideFloat2 >= 0) {
         return (ParabolicCurve) sample.valueAt(indexIfInsideFloat, indexIfInsideFloat2);
      }
      return null;
   }

   /**
    * Uses indexOfFloat rather than indexIfInsideFloat for the lookup. It is true only when both
    * indices are 0 or more and the cell is non-null; the curve's key must be present in mapC.
    */
   public boolean containsSample(final ParabolicCurve curve) {
      if (curve == null) {
         return false;
      }
      final UpdatableGenericSample2D sample = (UpdatableGenericSample2D) ((Map) this.mapC.getValue()).get(curve.getKey());
      final int indexOfFloat = sample.getRowAxis().indexOfFloat((float) curve.getRowIndex());
      final int indexOfFloat2 = sample.getColumnAxis().indexOfFloat((float) curve.getColumnIndex());
      return indexOfFloat >= 0 && indexOfFloat2 >= 0 && sample.valueAt(indexOfFloat, indexOfFloat2) != null;
   }

   /**
    * Clears the cell at the curve's own key, row and column, so any curve with the same
    * coordinates removes the stored one.
    */
   public boolean removeSample(final ParabolicCurve curve) {
      if (curve == null) {
         return false;
      }
      final int rowIndex = curve.getRowIndex();
      final int columnIndex = curve.getColumnIndex();
      return this.clearSample(curve.getKey(), rowIndex, columnIndex);
   }

   /**
    * setValue returns the previous cell value. Only a non-null previous value counts as a removal,
    * so clearing an empty cell or a position outside the axes returns false and leaves the dirty
    * state as it is.
    */
   private boolean clearSample(final String mapKey, final int rowDt, final int colDt) {
      final UpdatableGenericSample2D sample = (UpdatableGenericSample2D) ((Map) this.mapC.getValue()).get(mapKey);
      final int indexIfInsideFloat = sample.getRowAxis().indexIfInsideFloat((float) rowDt);
      final int indexIfInsideFloat2 = sample.getColumnAxis().indexIfInsideFloat((float) colDt);
      if (indexIfInsideFloat >= 0 && indexIfInsideFloat2 >= 0) {
         final boolean clearSample = sample.setValue(indexIfInsideFloat, indexIfInsideFloat2, null) != null;
         if (clearSample) {
            this.resetSamples();
         }
         return clearSample;
      }
      return false;
   }

   public boolean isModified() {
      return (Boolean) this.anyDirty.getValue();
   }

   public void save(final MessageList messages) {
      if (this.isModified() && this.product.saveMode.getValue() != HorizonSaveOption.DontSave) {
         try {
            FileUtil.ensureDirectory(this.getBaseFile().getParentFile());
            this.saveIfDirty(messages, this.fileA, (Map) this.mapA.getValue(), AbstractProductModel.strings[1], this.sampleADirty);
            this.saveIfDirty(messages, this.fileB, (Map) this.mapB.getValue(), AbstractProductModel.strings[2], this.sampleBDirty);
            this.saveIfDirty(messages, this.fileC, (Map) this.mapC.getValue(), AbstractProductModel.strings[29], this.sampleCDirty);
            this.saveIfDirty(messages, this.fileD, (Map) this.mapD.getValue(), AbstractProductModel.strings[4], this.sampleDDirty);
            this.saveIfDirty(messages, this.fileE, (Map) this.mapE.getValue(), AbstractProductModel.strings[0], this.sampleEDirty);
            this.saveSingleFile(messages, this.fileF, (Map) this.mapF.getValue(), AbstractProductModel.strings[1], this.sampleFDirty);
            this.saveSingleFile(messages, this.fileG, (Map) this.mapG.getValue(), AbstractProductModel.strings[2], this.sampleGDirty);
            this.saveSingleFile(messages, this.fileH, (Map) this.mapH.getValue(), AbstractProductModel.strings[4], this.sampleHDirty);
            this.saveSingleFile(messages, this.fileI, (Map) this.mapI.getValue(), AbstractProductModel.strings[0], this.sampleIDirty);
            return;
         } catch (final IOException ex) {
            messages.addItem(Message.error(AbstractProductModel.strings[28] + this.product.getName() + AbstractProductModel.strings[27] + this.horizon.getName() + AbstractProductModel.strings[26] + ex.getMessage()));
            return;
         }
      }
   }

   /**
    * An order with no map writes nothing and is checked before the surface, so it never throws. A
    * supported order with no surface yet throws ValidationException.
    */
   public void writeSamples(final Formatter formatter, final SortOrder order) {
      final Map map = this.selectSampleMap(order);
      if (map == null) {
         return;
      }
      final ProductSample currentSample = this.currentSample();
      if (currentSample == null) {
         throw new ValidationException(product.getName() + strings[6]);
      }
      this.formatAll(formatter, map, currentSample);
   }

   protected Map selectSampleMap(final SortOrder order) {
      // PickStateMap.stateIndex turns the order's ordinal into 1 to 4; any other value, and mapC
      // in every case, yields null.
      switch (PickStateMap.stateIndex[order.ordinal()]) {
         case 1: { return (Map) this.mapA.getValue(); }
         case 2: { return (Map) this.mapB.getValue(); }
         case 3: { return (Map) this.mapD.getValue(); }
         case 4: { return (Map) this.mapE.getValue(); }
         default: { return null; }
      }
   }

   /**
    * Passes the key and value to product.getAngle unchanged.
    */
   protected double computeValue(final String key, final float c) {
      return this.product.getAngle(key, c);
   }

   /**
    * Each key's grid is visited by a FormattedOutputWriter that carries this key, the sample
    * context and the shared formatter, so all lines go to the same output.
    */
   protected final void formatAll(final Formatter formatter, final Map values, final ProductSample context) {
      final int flag = RMOProduct.stopFlag;
      for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
         final String s = (String) entry.getKey();
         ((UpdatableGenericSample2D) entry.getValue()).forEachObject2d(new FormattedOutputWriter(this, context, formatter, s));
         if (flag != 0) {
            break;
         }
      }
   }

   /**
    * The same base name feeds getBaseFile and buildFileName, so the output and derived files share
    * it.
    */
   public String getBaseName() {
      return this.product.getName() + "" + this.horizon.getName();
   }

   public File getBaseFile() {
      return this.product.getOutputFile(this.getBaseName());
   }

   /**
    * Clean maps are skipped. The file reference is cleared before writing, and the ExportCallback
    * is given the reference, the target file and the dirty flag.
    */
   private void saveIfDirty(final MessageList messages, final ObservableValue ref, final Map map, final String suffix, final ObservableValue dirty) throws IOException {
      if (!(Boolean) dirty.getValue()) {
         return;
      }
      ref.setValueNotify((Object) null);
      final File resolveFile = this.resolveFile(this.getBaseFile(), suffix);
      this.writeFile(messages, resolveFile, new ExportCallback(this, map, ref, resolveFile, dirty));
   }

   /**
    * Same steps as saveIfDirty, but the target name comes from buildFileName and the write goes
    * through a SaveTask.
    */
   private void saveSingleFile(final MessageList messages, final ObservableValue ref, final Map map, final String suffix, final ObservableValue dirty) throws IOException {
      if (!(Boolean) dirty.getValue()) {
         return;
      }
      ref.setValueNotify((Object) null);
      final File buildFileName = this.buildFileName(suffix);
      this.writeFile(messages, buildFileName, new SaveTask(this, map, ref, buildFileName, dirty));
   }

   private File resolveFile(final File base, final String suffix) {
      return this.product.resolveFile(base, suffix);
   }

   /**
    * Example: a derived name of 20 characters keeps its first 11, then the suffix and strings[31]
    * are appended. A derived name shorter than 9 characters makes substring throw
    * StringIndexOutOfBoundsException.
    */
   private File buildFileName(final String suffix) {
      final File derivedFile = this.product.getDerivedFile(this.getBaseName());
      final String name = derivedFile.getName();
      // replaces the last 9 characters of the derived name
      final String fileName = name.substring(0, name.length() - 9) + suffix + AbstractProductModel.strings[31];
      return new File(derivedFile.getParent(), fileName);
   }

   /**
    * All writes in save go through product.saveSafely, which receives the message list.
    */
   private void writeFile(final MessageList list, final File file, final ProductFileWriter writer) throws IOException {
      this.product.saveSafely(list, file, writer);
   }

   /**
    * Uses the non-short-circuit | so that all five maps are exported even after one succeeds. One
    * warning is added only if none of the five exports succeeded. mapC uses strings[5] here,
    * whereas save uses strings[29].
    */
   public void exportTo(final File baseFile, final MessageList messages) {
      if (!(false | exportFile(baseFile, messages, this.mapA, AbstractProductModel.strings[1], this.fileA) | exportFile(baseFile, messages, this.mapB, AbstractProductModel.strings[2], this.fileB) | exportFile(baseFile, messages, this.mapC, AbstractProductModel.strings[5], this.fileC)
              | exportFile(baseFile, messages, this.mapD, AbstractProductModel.strings[4], this.fileD) | exportFile(baseFile, messages, this.mapE, AbstractProductModel.strings[0], this.fileE))) {
         messages.addItem(Message.warning(baseFile + AbstractProductModel.strings[3]));
      }
   }

   /**
    * The target is built by product.resolveFile from the given base file and the suffix, not from
    * getBaseFile.
    */
   private boolean exportFile(final File file, final MessageList messages, final ObservableValue stateMap, final String suffix, final ObservableValue fileRef) {
      return this.writeFileMap(this.resolveFile(file, suffix), fileRef, stateMap, messages);
   }

   public void saveAll(final MessageList list) {
      flushFile(this.fileA, this.mapA, list);
      flushFile(this.fileB, this.mapB, list);
      flushFile(this.fileC, this.mapC, list);
      flushFile(this.fileD, this.mapD, list);
      flushFile(this.fileE, this.mapE, list);
      flushFileWith(this.fileF, this.mapA, this.mapF, list);
      flushFileWith(this.fileG, this.mapB, this.mapG, list);
      flushFileWith(this.fileH, this.mapD, this.mapH, list);
      flushFileWith(this.fileI, this.mapE, this.mapI, list);
   }

   /**
    * Returns false when there is no file. Otherwise the reference stays null unless writeFileMap
    * succeeds and sets it back.
    */
   private boolean flushFile(final ObservableValue ref, final ObservableValue stateValue, final MessageList messages) {
      final File file = (File) ref.getValue();
      if (file == null) {
         return false;
      }
      ref.setValueNotify((Object) null);
      return this.writeFileMap(file, ref, stateValue, messages);
   }

   /**
    * The reference is restored only when loadDepthPoints returns true; an IOException adds a
    * warning and leaves it null.
    */
   private void flushFileWith(final ObservableValue ref, final ObservableValue stateMap, final ObservableValue otherMapX, final MessageList messages) {
      final File file = (File) ref.getValue();
      if (file == null) {
         return;
      }
      ref.setValueNotify((Object) null);
      try {
         if (PickFileIo.loadDepthPoints(file, (Map) stateMap.getValue(), (Map) otherMapX.getValue(), messages)) {
            ref.setValueNotify(file);
         }
      } catch (final IOException ex) {
         messages.addItem(Message.warning(file + AbstractProductModel.strings[30] + ex.getMessage()));
      }
   }

   /**
    * The reference is set only after writeSamplesTo returns true. A false result leaves the
    * reference untouched, and an IOException becomes a warning with a false result.
    */
   public boolean writeFileMap(final File file, final ObservableValue ref, final ObservableValue value, final MessageList messages) {
      try {
         if (!this.writeSamplesTo(file, (Map) value.getValue(), messages)) {
            return false;
         }
         ref.setValueNotify(file);
         return true;
      } catch (final IOException ex) {
         messages.addItem(Message.warning(file + AbstractProductModel.strings[30] + ex.getMessage()));
         return false;
      }
   }

   /**
    * Returns whether the map was written; an IOException is turned into a warning by writeFileMap.
    */
   protected abstract boolean writeSamplesTo(final File p0, final Map p1, final MessageList p2) throws IOException;

   /**
    * Its result becomes part of every SampleMap built by buildSampleMap.
    */
   protected abstract Map createMapForSave();

   /**
    * Builds a SampleVisitor over ModelHolder.primary and ModelHolder.secondary.
    */
   protected ObjectSource3d createDiscreteSet() {
      return new SampleVisitor(this, ModelHolder.primary, ModelHolder.secondary);
   }

   /**
    * The row axis comes from the first entry the iteration of mapA yields, and each key's column
    * axis is collected under that key. An empty mapA gives a null row axis. The product parameters
    * are read once, so the SampleMap keeps a copy of their values at call time.
    */
   private SampleMap buildSampleMap(final Surface surface, final ObjectSource3d pickTargetMap, final Map mapA, final Map mapB, final ObservableValue saveA, final ObservableValue saveB) {
      final int flag = RMOProduct.stopFlag;
      Series series = null;
      final Map hashMap = new HashMap<>();
      for (Map.Entry entry : (Set<Map.Entry>) mapA.entrySet()) {
         final UpdatableGenericSample2D updatableGenericSample2D = (UpdatableGenericSample2D) entry.getValue();
         if (series == null) {
            series = updatableGenericSample2D.getRowAxis();
         }
         hashMap.put(entry.getKey(), updatableGenericSample2D.getColumnAxis());
         if (flag != 0) {
            break;
         }
      }

      return new SampleMap(series, hashMap, (Integer) this.product.maxTracesParam.getValue(), (Integer) this.product.widthParam.getValue(), (Integer) this.product.heightParam.getValue(),
              (Boolean) this.product.visibleFlag.getValue(), (Integer) this.product.spacingParam.getValue(), (Integer) this.product.limitParam.getValue(), (Integer) this.product.minStepParam.getValue(),
              (Integer) this.product.stepParam.getValue(), surface, this.createMapForSave(), this.product.getHorizonResult(), pickTargetMap, mapA, mapB, saveA, saveB);
   }

   /**
    * Reads the three order parameters, the max distance and the visibility flag at call time.
    */
   private SampleStore createStatistics(final Map stateS, final Map stateT, final Map mapS, final Map mapT, final ObservableValue valueA, final ObservableValue valueB) {
      return new SampleStore((Integer) this.product.primaryOrder.getValue(), (Integer) this.product.secondaryOrder.getValue(), (Integer) this.product.tertiaryOrder.getValue(), this.product.getMaxDistance(), (Boolean) this.product.visibleFlag.getValue(),
              stateS, stateT, mapS, mapT, valueA, valueB);
   }

   /**
    * An empty hook that subclasses can override.
    */
   public void onInit() {
   }

   /**
    * Lets the package's action classes reach the private buildSampleMap.
    */
   static SampleMap buildSampleMap(final AbstractProductModel abstractProductModel, final Surface surface, final ObjectSource3d pickTargetMap, final Map mapA, final Map mapB, final ObservableValue saveA, final ObservableValue saveB) {
      return abstractProductModel.buildSampleMap(surface, pickTargetMap, mapA, mapB, saveA, saveB);
   }

   /**
    * Lets the package's action classes, such as ResultComputation, reach the private
    * createStatistics.
    */
   static SampleStore createStatistics(final AbstractProductModel abstractProductModel, final Map stateS, final Map stateT, final Map mapS, final Map mapT, final ObservableValue valueA, final ObservableValue valueB) {
      return abstractProductModel.createStatistics(stateS, stateT, mapS, mapT, valueA, valueB);
   }

   /**
    * Changes the input only when it is a single character, by XOR with 0xc; longer or empty input
    * is returned as its char array.
    */
   private static char[] decodeChars(final String s) {
      final char[] charArray = s.toCharArray();
      if (charArray.length == 1) {
         charArray[0] ^= 0xc;
      }
      return charArray;
   }

   /**
    * XORs each character with one of five values chosen by its position modulo 5, and returns the
    * interned result.
    */
   private static String decodeString(final char[] array) {
      final int length = array.length;
      for (int i = 0; i < length; i++) {
         final char c = array[i];
         int value;
         switch (i % 5) {
            case 0:
               value = 69;
               break;
            case 1:
               value = 77;
               break;
            case 2:
               value = 2;
               break;
            case 3:
               value = 5;
               break;
            default:
               value = 12;
               break;
         }
         array[i] = (char) (c ^ value);
      }
      return new String(array).intern();
   }
}
