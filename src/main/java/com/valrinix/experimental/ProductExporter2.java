/*
 * Writes the product set of a seismic viewer model as nested named sections, using the write
 * methods inherited from ModelSerializer. exportProducts opens one outer section and calls
 * exportProduct for each product, clearing each product's dirty flag once it is written.
 * exportProduct writes the fields that all products share and then dispatches on the product's
 * concrete type to the composite, compact or sample exporter. The compact and sample exporters
 * both end in exportBaseProduct. Every openSection here is closed in a finally block, so sections
 * stay balanced even when a write or cast throws. Section and key names come from static strings
 * built at class load by the private helpers at the end.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.horizon.Horizon;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSampleProduct;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;
import com.valrinix.util.AbstractWriter;

import java.io.File;
import java.util.List;

/**
 * Handles export-mode serialization of seismic viewer state.
 */
public class ProductExporter2 extends ModelSerializer {
  /**
   * Each key string is built once at class load: toXorChars and then decryptToString transform the
   * literal, and the result is interned.
   */
  private final static String STR0 = decryptToString(toXorChars(""));
  private final static String STR1 = decryptToString(toXorChars(""));
  private final static String STR2 = decryptToString(toXorChars(""));
  private final static String STR3 = decryptToString(toXorChars(""));
  private final static String STR4 = decryptToString(toXorChars(""));

  public ProductExporter2(AbstractWriter writer) {
    super(writer);
  }

  /**
   * The exporters below only test path against null; files they save go to getOutputPath(), not to
   * path.
   */
  public void exportProducts(SeismicViewerModel model, File path, boolean labelOnly) {
    openSection(STR0);
    try {
      for (RMOProduct product : model.getProductSet().getProducts()) {
        exportProduct(product, path, labelOnly);
        // The dirty flag is cleared only after the product's section was written and closed
        // without an exception.
        product.setDirty(false);
        // A nonzero ProjectLoader2.loopGuard ends the loop after the first product has been
        // exported.
        if (ProjectLoader2.loopGuard != 0)
          break;
      }
    } finally {
      closeSection();
    }
  }

  /**
   * The section is named by the product's source, and the order of the writes below fixes the
   * layout of its contents.
   */
  public void exportProduct(RMOProduct product, File path, boolean labelOnly) {
    openSection(product.getSource());
    try {
      writeBinding(product.outputParam);
      writePair(STR1, product.getDescription());
      writeNamedRange(STR2, product.getRangeView());
      writePair(STR3, product.getNameValue());
      writeGeometry(product.getVolumeGeometry());
      writeFolder(product.subFolder);

      writeBooleanBinding(product.enabledFlag);

      writeBinding(product.volumeParam);
      writeBinding(product.horizonSelection);
      writeBinding(product.horizonParam);

      writeBinding(product.maxTracesParam);
      writeBinding(product.widthParam);
      writeBinding(product.heightParam);
      writeBinding(product.spacingParam);
      writeBooleanBinding(product.flagParam);
      writeBinding(product.rowCountParam);
      writeBinding(product.colCountParam);
      writeBinding(product.zoomParam);

      writeBinding(product.maxDistanceParam);
      writeBinding(product.maxDistanceParam);
      writeBinding(product.limitParam);
      writeBinding(product.minStepParam);
      writeBinding(product.stepParam);
      writeBinding(product.numRoundsParam);

      writeBinding(product.targetParam);

      // When loopGuard is 0, a GatherSetProduct gets only its composite fields before returning.
      // When loopGuard is nonzero, control falls through to the later type checks and casts.
      if (product instanceof GatherSetProduct) {
        GatherSetProduct prod = (GatherSetProduct) product;
        exportCompositeProduct(prod, path, labelOnly);
        if (ProjectLoader2.loopGuard == 0)
          return;
      }

      // The same rule applies to RMOSampleProduct: it returns after exportCompactProduct only
      // while loopGuard is 0.
      if (product instanceof RMOSampleProduct) {
        RMOSampleProduct prod2 = (RMOSampleProduct) product;
        exportCompactProduct(prod2, path, labelOnly);
        if (ProjectLoader2.loopGuard == 0)
          return;
      }

      // Any product that matched neither type above, or any product when loopGuard is nonzero,
      // reaches this cast. A non-RMOModel product throws ClassCastException here, and the finally
      // block still closes the section.
      RMOModel rmoModel = (RMOModel) product;
      exportSampleProduct(rmoModel, path, labelOnly);
    } finally {
      closeSection();
    }
  }

  /**
   * Writes six RMO settings and then the gather fields through exportBaseProduct. The cast below
   * requires the model to also be a GatherSampleProduct.
   */
  public void exportSampleProduct(RMOModel rmoModel, File path, boolean labelOnly) {
    writeBinding(rmoModel.productSetting);
    writeBinding(rmoModel.colorMap);
    writeBinding(rmoModel.depthOffset);
    writeBinding(rmoModel.maxValue);
    writeBinding(rmoModel.minStep);
    writeBinding(rmoModel.step);

    GatherSampleProduct parentProduct = (GatherSampleProduct) rmoModel;
    exportBaseProduct(parentProduct, path, labelOnly);

    // For a 4D volume, an axis description built from the X and Y grid series is written under
    // STR4, after the base fields.
    if (rmoModel.isVolume4D()) {
      writeNamed(STR4, Horizon.describeAxes((Series) rmoModel.gridXParam.getValue(), (Series) rmoModel.gridYParam.getValue(), null));
    }
  }

  public void exportCompactProduct(RMOSampleProduct sampleProduct, File path, boolean labelOnly) {
    GatherSampleProduct base = (GatherSampleProduct) sampleProduct;
    exportBaseProduct(base, path, labelOnly);
  }

  public void exportBaseProduct(GatherSampleProduct gatherProduct, File path, boolean labelOnly) {
    writeBinding(gatherProduct.primaryParam);
    writeBinding(gatherProduct.secondaryParam);
    writeBinding(gatherProduct.spectrumParam);
    writeBinding(gatherProduct.rangeParam);
    writeBinding(gatherProduct.targetParam);
    writeBinding(gatherProduct.peakType);
    writeBinding(gatherProduct.windowSize);
    writeBinding(gatherProduct.scaleFactor);
    // Product data is saved only when a path is given and labelOnly is false. For example, a
    // non-null path with labelOnly true writes only the bindings. The save falls between the scale
    // factor and the axis map bindings.
    if ((path != null) && (!labelOnly)) {
      gatherProduct.save(getOutputPath());
    }
    writeBinding(gatherProduct.xAxisMap);
    writeBinding(gatherProduct.yAxisMap);
    writeBinding(gatherProduct.depthMap);
    writeBinding(gatherProduct.velocityMap);
    writeBinding(gatherProduct.fillMap);
  }

  public void exportCompositeProduct(GatherSetProduct gatherSet, File path, boolean labelOnly) {
    writeBinding(gatherSet.label);
    writeBinding(gatherSet.nameValue);
    writeBooleanBinding(gatherSet.visibleFlag);
    writeBooleanBinding(gatherSet.activeFlag2);
    writeBooleanBinding(gatherSet.updatingFlag);
    if (gatherSet.isVolume4D()) {
      writeNamed(STR4, Horizon.describeAxes((Series) gatherSet.gridXParam.getValue(), (Series) gatherSet.gridYParam.getValue(), null));
    }
    // The list cast is unchecked and assumes the observable holds AbstractProductModel items. Each
    // gather gets its own section, named by its base name.
    for (AbstractProductModel subProduct : (List<AbstractProductModel>) gatherSet.gathersObservable.getValue()) {
      openSection(subProduct.getBaseName());
      try {
        if ((path != null) && (!labelOnly)) {
          subProduct.save(getOutputPath());
        }
        writeBinding(subProduct.fileA);
        writeBinding(subProduct.fileB);
        writeBinding(subProduct.fileC);
        writeBinding(subProduct.fileD);
        writeBinding(subProduct.fileE);
        writeBinding(subProduct.fileF);
        writeBinding(subProduct.fileG);
        writeBinding(subProduct.fileH);
        writeBinding(subProduct.fileI);
      } finally {
        closeSection();
      }
      // A nonzero loopGuard stops the loop after the first gather, once that gather's section has
      // been closed.
      if (ProjectLoader2.loopGuard != 0)
        break;
    }
  }

  /**
   * A one-char input is XORed with 52 here and then with decryptToString's index-0 key of 10, so
   * its net change is 52 ^ 10 = 62. Longer inputs pass through unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] xor = s.toCharArray();
    if (xor.length == 1)
      xor[0] ^= 52;
    return xor;
  }

  /**
   * Each char is XORed in place with getXorKey(i % 5), so the keys repeat every five positions;
   * for example, indexes 0, 5 and 10 all use 10. Interning lets equal strings share one instance.
   */
  private static String decryptToString(char[] encoded) {
    for (int i = 0, n = encoded.length; i < n; i++) {
      // XOR decryption
      encoded[i] = (char) (encoded[i] ^ getXorKey(i % 5));
    }
    return new String(encoded).intern();
  }

  /**
   * Any mod outside 0 to 3 returns 52, and i % 5 only ever yields 4 there.
   */
  private static int getXorKey(int mod) {
    switch (mod) {
    case 0:
      return 10;
    case 1:
      return 'p';
    case 2:
      return 'n';
    case 3:
      return '[';
    default:
      return 52;
    }
  }
}
