/*
 * Swing item panel that imports seismic volumes chosen in a file dialog into the viewer model.
 * performAction asks for a target model and files, turns each file into a VolumeProduct through
 * loadProduct and loadProductOfType, picks a display preset with classifyProduct, and collects
 * load failures into one warning dialog. Only after that dialog does it attach listeners, layers
 * and selection for each loaded product. loadProductOfType builds either a project-backed product
 * or a 2D product assembled from per-line volumes, and rejects folders mixing plain and gather
 * lines. All titles, messages and file-name keywords are read by index from the static strings
 * table.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel3;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.dugio.BrickLine2D;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.GathersBrickLine;
import com.valrinix.experimental.dugio.RegistryItemParameter;
import com.valrinix.experimental.dugio.BinaryHeaderHolder;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.DefaultOption;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.MessageType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public class VolumeImportView extends AbstractItemPanel {
 /**
  * Toggle bound to the volume display's visibility; getItems puts it at the head of the item list
  * unless noItems is set.
  */
 private final ModelToggleButton panel;

 public VolumeImportView(SeismicViewerModel model) {
  // The title is strings[13]; the panel lists the model's volume items and follows its volume
  // selection. Editing is switched off right after.
  super(strings[13], model, model.getVolumeItems(), model.getVolumeSelection());
  setEditable(false);
  // The toggle gets the panel's own selection and context models and an empty JComponent array,
  // and is initialised at once.
  panel = new ModelToggleButton(model.getVolumeDisplay().getVisibility(), getSelectionModel(),
    getContextModel(), model.getVolumeDisplay(), new JComponent[0]);
  panel.initialize();
 }

 @Override
 public List getItems() {
  // The toggle is inserted at index 0 of the list the superclass returned, so it always comes
  // before the volume items.
  List items = super.getItems();
  if (!noItems) {
   items.add(0, panel);
  }

  return items;
 }

 @Override
 protected String getTitle2() {
  return strings[12];
 }

 /**
  * createItemPanel casts every item to VolumeProduct and routes it here, so this is the single
  * place that builds an editor for a product.
  */
 protected ModelToggleButton createPanel(VolumeProduct product) {
  return VolumeProductEditor.create(model, product);
 }

 @Override
 public void performAction() {
  // debugMode, read once from VolumeProductEditor, changes the flow below: null products are kept,
  // expected errors also reach the generic handler, and both loops stop after their first pass.
  boolean debugMode = VolumeProductEditor.debugMode;
  // A null model from createValueModel ends the action before any file dialog opens.
  ViewerModel5 volumeModel = createValueModel(
    model.getVolumeModels(), strings[7]);
  if (volumeModel == null) {
   return;
  }
  // A null file array also ends the action with no messages and no products.
  File[] files = listVolumeFiles();
  if (files == null) {
   return;
  }
  MessageList messages = new MessageList();
  List products = new ArrayList();
  List presets = new ArrayList();
  // Each file is handled separately, so an exception from one file adds a warning and the loop
  // moves on to the next.
  for (File file : files) {
   try {
    VolumeProduct product = loadProduct(file, null, volumeModel, model);
    // loadProduct returns null when the chosen model is neither a VolumeModel nor a
    // VolumeViewModel; such files are skipped silently outside debugMode.
    if (product == null && !debugMode) {
     continue;
    }
    products.add(product);

    // Products classified as presetDefault are also kept for the preset dialog shown later; every
    // product still gets the layer registered for its preset.
    NamedRegistryItem presetType = classifyProduct(product, file.getName());
    if (presetType == NamedRegistryItem.presetDefault) {
     presets.add(product);
    }
    // The layer is only stored on the product here; it joins the registry in the final loop, after
    // the warning dialog has had its chance to stop the import.
    ViewerModel3 layers = model.getLayerRegistry().getLayer(presetType);
    product.activeLayer.setValue(layers);
   } catch (Throwable ex) {
    // Catching Throwable turns errors as well as exceptions into warnings. An expected exception
    // yields a warning that carries its message; any other goes to ExceptionHandler and yields a
    // shorter warning built from strings[9].
    if (ErrorDialogs.isExpectedException(ex)) {
     messages.addItem(Message.createWithLevel(MessageType.warning,
       strings[10] + file.getName() + strings[8]
         + ex.getMessage()));
     if (!debugMode) {
      continue;
     }
    }
    ExceptionHandler.handleError(ex);
    messages.addItem(Message.createWithLevel(MessageType.warning,
      strings[10] + file.getName() + strings[9]));
   }

   // In debugMode only the first file is processed.
   if (debugMode) {
    break;
   }
  }

  // All warnings appear together once every file has been tried; if the dialog reports it was
  // blocked, none of the loaded products are registered.
  if (!messages.isEmpty()) {
   MessagePanel messagesPanel = new MessagePanel(messages);
   messagesPanel.showDialog(getParentComponent());
   if (messagesPanel.isBlocked()) {
    return;
   }
  }

  // products without a known preset let the user pick one
  if (presets.size() > 0) {
   // This local panel shadows the field of the same name, so the toggle button is not touched
   // here.
   VolumeProductListPanel panel = new VolumeProductListPanel(model,
     presets);
   panel.showIn(getParentComponent());
  }

  // Each product gets its data listener on state, its layer added to the registry and its entry
  // updated in the selection model, in that order.
  for (Object product2 : products) {
   ((VolumeProduct) product2).state.addListener(
     ((VolumeProduct) product2).dataListener, true);

   model.getLayerRegistry().addLayer(
     (ViewerModel3) ((VolumeProduct) product2).activeLayer
       .getValue());

   ModelUtils.updateItem((VolumeProduct) product2, getSelectionModel());

   if (debugMode) {
    break;
   }
  }
 }

 // picks a display preset from the stored volume attribute, else from the file name
 public NamedRegistryItem classifyProduct(VolumeProduct product,
   String fileName) {
  // A preset stored on the volume wins: any non-default result of getProductType is returned at
  // once, before the description is set or anything is printed.
  boolean debugMode = VolumeProductEditor.debugMode;
  NamedRegistryItem presetType;
  // A null type from getProductType is treated the same as presetDefault.
  presetType = getProductType(product);
  if (presetType == null) {
   presetType = NamedRegistryItem.presetDefault;
  }

  if (presetType != NamedRegistryItem.presetDefault) {
   return presetType;
  }

  // Keywords are matched against the lower-cased name, so a keyword holding an upper-case letter
  // can never match. The tests are not exclusive: each later match overwrites the earlier one, so
  // the last matching keyword in this sequence decides the preset.
  String lcFileName = fileName.toLowerCase();
  if (lcFileName.contains(strings[44])) {
   presetType = NamedRegistryItem.presetGeneral;
  }

  if (lcFileName.contains(strings[34])) {
   presetType = NamedRegistryItem.presetPrimary;
  }

  if (lcFileName.contains(strings[49])) {
   presetType = NamedRegistryItem.presetSecondary;
  }

  // A name containing both strings[34] and strings[49] gets presetPrimarySecondary, replacing the
  // single matches above; later keywords can still override it.
  if (lcFileName.contains(strings[34])
    && lcFileName.contains(strings[49])) {
   presetType = NamedRegistryItem.presetPrimarySecondary;
  }

  if (lcFileName.contains(strings[45])) {
   presetType = NamedRegistryItem.presetIsolated;
  }

  // The three grouped presets need strings[21] in the name as well as their own keyword; without
  // it those keywords are ignored.
  if (lcFileName.contains(strings[21])) {
   if (lcFileName.contains(strings[42])) {
    presetType = NamedRegistryItem.presetGroupedFirst;
   }

   if (lcFileName.contains(strings[30])) {
    presetType = NamedRegistryItem.presetGroupedSecond;
   }

   if (lcFileName.contains(strings[39])) {
    presetType = NamedRegistryItem.presetGroupedThird;
   }
  }

  if (lcFileName.contains(strings[24])) {
   presetType = NamedRegistryItem.presetFamily;
  }

  if (lcFileName.contains(strings[40])) {
   presetType = NamedRegistryItem.presetPairLeft;
  }

  if (lcFileName.contains(strings[47])) {
   presetType = NamedRegistryItem.presetPairRight;
  }

  // strings[32] alone gives presetFamily; a variant keyword refines it, and strings[38] wins over
  // strings[35] when both appear.
  if (lcFileName.contains(strings[32])) {
   presetType = NamedRegistryItem.presetFamily;
   if (lcFileName.contains(strings[35])) {
    presetType = NamedRegistryItem.presetFamilyVariant;
   }

   if (lcFileName.contains(strings[38])) {
    presetType = NamedRegistryItem.presetFamilyAltVariant;
   }

  }

  // The labelled block lets a strings[18] or strings[19] match end the group test early, so
  // presetPairLeft is kept even if a right-hand keyword is also present; in debugMode the break is
  // skipped and presetPairRight can replace it.
  checkGroup: {
   if (lcFileName.contains(strings[26])) {
    if (lcFileName.contains(strings[18]) || lcFileName.contains(strings[19])) {

     presetType = NamedRegistryItem.presetPairLeft;
     if (!debugMode) {
      break checkGroup;
     }
    }

    if (lcFileName.contains(strings[31])
      || lcFileName.contains(strings[36])) {
     presetType = NamedRegistryItem.presetPairRight;
    }
   }
  }

  // Variant refinement applies only if a pair preset is chosen at this point. Example: a name
  // matching only strings[40] and strings[28] goes presetPairLeft, then presetPairLeftAltVariant.
  if (presetType == NamedRegistryItem.presetPairLeft
    || presetType == NamedRegistryItem.presetPairRight) {

   if (lcFileName.contains(strings[50])
     || lcFileName.contains(strings[43])) {

    presetType = presetType == NamedRegistryItem.presetPairLeft ? NamedRegistryItem.presetPairLeftVariant
      : NamedRegistryItem.presetPairRightVariant;
   }

   if (lcFileName.contains(strings[28])) {
    presetType = presetType == NamedRegistryItem.presetPairLeft ? NamedRegistryItem.presetPairLeftAltVariant
      : NamedRegistryItem.presetPairRightAltVariant;
   }
  }

  // From here on each keyword is tested regardless of earlier matches and overrides every preset
  // chosen above, pair variants included.
  if (lcFileName.contains(strings[51])
    || lcFileName.contains(strings[23])) {
   presetType = NamedRegistryItem.presetMerged;
  }

  if (lcFileName.contains(strings[48])) {
   presetType = NamedRegistryItem.presetSolo;
  }

  if (lcFileName.contains(strings[17])) {
   presetType = NamedRegistryItem.presetGeneral;
  }

  if (lcFileName.contains(strings[25])) {
   presetType = NamedRegistryItem.presetAuxiliary;
  }

  if (lcFileName.contains(strings[41])) {
   presetType = NamedRegistryItem.presetAdditional;
  }

  if (lcFileName.contains(strings[29])) {
   presetType = NamedRegistryItem.presetSupplementary;
  }

  if (lcFileName.contains(strings[22])) {
   presetType = NamedRegistryItem.presetOptional;
  }

  if (lcFileName.contains(strings[20])) {
   presetType = NamedRegistryItem.presetAlternate;
  }

  if (lcFileName.contains(strings[37])) {
   presetType = NamedRegistryItem.presetSpare;
  }

  // strings[52] is tested last, so it overrides every other keyword in the name.
  if (lcFileName.contains(strings[52])) {
   presetType = NamedRegistryItem.presetFinal;
  }

  // Only products that reach name matching get this description and a line on standard error;
  // those with a stored preset return earlier without either.
  product.description.setValue(strings[27]);

  System.err.println(strings[33] + product.getName()
    + strings[46] + presetType);
  return presetType;
 }

 private File[] listVolumeFiles() {
  // Shows an open dialog filtered by FILE_FILTER, starting in the model's default folder for
  // volumes, and returns the chosen files or null.
  return FileDialogs.chooseOpenFiles(strings[11], FILE_FILTER, getParentComponent(), true,
    model.getDefaultFolder(SurveyConstants.volumes),
    new FileNameFilter[] { new DefaultOption() });
 }

 /**
  * Checks the input before delegating to loadProductOfType; every failed check raises
  * ValidationException, which performAction turns into a warning if ErrorDialogs counts it as
  * expected.
  */
 public static VolumeProduct loadProduct(File inputDir, String productName,
   ViewerModel5 productModel, SeismicViewerModel viewerModel)
   throws IOException {
  if (!inputDir.exists()) {
   throw new ValidationException(strings[16] + inputDir);
  }

  // The input must be a valid workspace folder unless its name ends with strings[14]; names ending
  // that way also skip the FileNames.checkFolder test below.
  if (!WorkspaceUtil.isValidFolder(inputDir)
    && !inputDir.getName().endsWith(strings[14])) {
   throw new ValidationException(inputDir + strings[15]);
  }

  if (!inputDir.getName().endsWith(strings[14])) {
   FileNames.checkFolder(inputDir);
  }

  // performAction always passes null, so imported products are named after the base name of the
  // chosen file.
  if (productName == null) {
   productName = FileNames.baseName(inputDir.getName());
  }

  return loadProductOfType(inputDir, productName, productModel);
 }

 /**
  * Builds the product from the model type: a VolumeModel loads through AbstractVolumeProduct, a
  * VolumeViewModel assembles lines from the folder, and any other model yields null without
  * touching the folder.
  */
 public static VolumeProduct loadProductOfType(File inputDir,
   String productName, ViewerModel5 productModel) throws IOException {
  boolean debugMode = VolumeProductEditor.debugMode;
  if (productModel instanceof VolumeModel) {
   // A bare folder is rejected for a VolumeModel, a project folder for a VolumeViewModel; each
   // message names the target model.
   if (WorkspaceUtil.isBareFolder(inputDir)) {
    throw new ValidationException(strings[5]
      + productModel.getName() + strings[0]);
   }
   return AbstractVolumeProduct.loadProduct(productName, inputDir,
     (VolumeModel) productModel);
  } else if (productModel instanceof VolumeViewModel) {
   if (WorkspaceUtil.isProjectFolder(inputDir)) {
    throw new ValidationException(strings[3]
      + productModel.getName() + strings[0]);
   }
   // Lines are listed against the view model's survey, and an empty list is rejected before any
   // volume is opened.
   List nodes = BinaryHeaderHolder.listNodes(inputDir,
     (GeoModel2) ((VolumeViewModel) productModel).getSurvey());
   if (nodes.isEmpty()) {
    throw new ValidationException(strings[6]
      + productModel.getName() + strings[0]);
   }
   SeismicUnit seismicUnit = null;
   SeismicKind seismicKind = null;
   List lines2D = new ArrayList(nodes.size());
   List gathersLines = new ArrayList(nodes.size());
   Map statsMap = new HashMap();
   // Each line's volume is compared with the first line's coordinate system and, for gathers, its
   // bin grid; the comparisons use != and so test identity.
   for (SeismicLine line : (List<SeismicLine>) nodes) {
    DugioVolume volume = DugioReaderFactory.openVolume(line,
      inputDir, null);

    // all lines must share one coordinate system
    checkUnit: {
     // The first line sets the reference and skips the comparison; in debugMode the comparison
     // also runs on that line, where it cannot fail.
     if (seismicUnit == null) {
      seismicUnit = volume.getCoordinateSystem();
      if (!debugMode) {
       break checkUnit;
      }
     }

     if (seismicUnit != volume.getCoordinateSystem()) {
      throw new ValidationException(strings[4]);
     }
    }

    // Multi-dimensional volumes become gather lines and all others plain 2D lines; in debugMode a
    // gather volume is added to both lists.
    if (volume.isMultiDimensional())

    {
     // all gathers must share one bin grid
     checkBinGrid: {
      if (seismicKind == null) {
       seismicKind = volume.getBinGrid();
       if (!debugMode) {
        break checkBinGrid;
       }
      }

      if (seismicKind != volume.getBinGrid()) {
       throw new ValidationException(strings[2]);
      }
     }

     // The gather range is the crossline range over line.shotCurve when the volume has a time
     // second field, otherwise over line.cmpCurve.
     LinearAxis gatherRange = volume
       .getCrosslineRange(volume
         .hasTimeSecondField() ? line.shotCurve
         : line.cmpCurve);
     gathersLines.add(new GathersBrickLine(line, gatherRange,
       CurveProvider.DEFAULT, volume));

     if (debugMode) {
      lines2D.add(BrickLine2D.create(line,
        CurveProvider.DEFAULT, volume));
     }
    } else {
     lines2D.add(BrickLine2D.create(line,
       CurveProvider.DEFAULT, volume));
    }

    // Only non-identity transforms are kept, keyed by line name, so a later line with the same
    // name replaces an earlier entry.
    AffineTransform2D stats = volume.getStatistics();
    if (!stats.isIdentity()) {
     statsMap.put(line.getName(), stats);
    }

    // In debugMode only the first line is read.
    if (debugMode) {
     break;
    }
   }

   // A folder holding both plain and gather lines is rejected, so each product has a single line
   // kind.
   if (lines2D.size() > 0 && gathersLines.size() > 0) {
    throw new ValidationException(strings[1]);
   }

   // Plain lines give a Volume2DProduct, otherwise a Volume2DGathersProduct; lineTransforms is set
   // only when some line had a non-identity transform.
   if (lines2D.size() > 0) {
    Volume2DProduct result = new Volume2DProduct(
      (VolumeViewModel) productModel, lines2D);
    result.setFile(inputDir);
    result.setName(productName);
    if (!statsMap.isEmpty()) {
     result.lineTransforms.setValue(statsMap);
    }
    return result;
   } else {
    Volume2DGathersProduct result = new Volume2DGathersProduct(
      (VolumeViewModel) productModel, gathersLines);
    result.setFile(inputDir);
    result.setName(productName);
    if (!statsMap.isEmpty()) {
     result.lineTransforms.setValue(statsMap);
    }
    return result;
   }
  }
  return null;
 }

 /**
  * Reads the preset from the RegistryItemParameter attribute of the volume's context; a product
  * for which DugioVolumes finds no volume counts as presetDefault.
  */
 private NamedRegistryItem getProductType(VolumeProduct product) {
  DugioVolume volume = DugioVolumes.forProduct(product);
  if (volume == null) {
   return NamedRegistryItem.presetDefault;
  } else {
   return ((RegistryItemParameter) volume.getContext()
     .getAttribute(RegistryItemParameter.class)).getPresetType();
  }
 }

 @Override
 protected ModelToggleButton createItemPanel(ViewerItem model) {
  return createPanel((VolumeProduct) model);
 }

 /**
  * Declared before the static block, so it is built first, with the same helpers as the strings
  * table.
  */
 private static final String FILE_FILTER = xorDecode(toObfuscatedChars(""));

 /**
  * Table of 53 texts shared by all instances and read by fixed index throughout the class.
  */
 private static String[] strings;

 static {
  // The table is filled in a local array and published to strings only once every entry is set.
  String[] strings0 = new String[53];

  strings0[0] = xorDecode(toObfuscatedChars(""));
  strings0[1] = xorDecode(toObfuscatedChars(""));
  strings0[2] = xorDecode(toObfuscatedChars(""));
  strings0[3] = xorDecode(toObfuscatedChars(""));
  strings0[4] = xorDecode(toObfuscatedChars(""));
  strings0[5] = xorDecode(toObfuscatedChars(""));
  strings0[6] = xorDecode(toObfuscatedChars(""));
  strings0[7] = xorDecode(toObfuscatedChars(""));
  strings0[8] = xorDecode(toObfuscatedChars(""));
  strings0[9] = xorDecode(toObfuscatedChars(""));
  strings0[10] = xorDecode(toObfuscatedChars(""));
  strings0[11] = xorDecode(toObfuscatedChars(""));
  strings0[12] = xorDecode(toObfuscatedChars(""));
  strings0[13] = xorDecode(toObfuscatedChars(""));

  strings0[14] = xorDecode(toObfuscatedChars(""));
  strings0[15] = xorDecode(toObfuscatedChars(""));
  strings0[16] = xorDecode(toObfuscatedChars(""));
  strings0[17] = xorDecode(toObfuscatedChars(""));
  strings0[18] = xorDecode(toObfuscatedChars(""));
  strings0[19] = xorDecode(toObfuscatedChars(""));
  strings0[20] = xorDecode(toObfuscatedChars(""));
  strings0[21] = xorDecode(toObfuscatedChars(""));
  strings0[22] = xorDecode(toObfuscatedChars(""));
  strings0[23] = xorDecode(toObfuscatedChars(""));
  strings0[24] = xorDecode(toObfuscatedChars(""));

  strings0[25] = xorDecode(toObfuscatedChars(""));
  strings0[26] = xorDecode(toObfuscatedChars(""));
  strings0[27] = xorDecode(toObfuscatedChars(""));
  strings0[28] = xorDecode(toObfuscatedChars(""));
  strings0[29] = xorDecode(toObfuscatedChars(""));
  strings0[30] = xorDecode(toObfuscatedChars(""));
  strings0[31] = xorDecode(toObfuscatedChars(""));
  strings0[32] = xorDecode(toObfuscatedChars(""));
  strings0[33] = xorDecode(toObfuscatedChars(""));
  strings0[34] = xorDecode(toObfuscatedChars(""));
  strings0[35] = xorDecode(toObfuscatedChars(""));
  strings0[36] = xorDecode(toObfuscatedChars(""));
  strings0[37] = xorDecode(toObfuscatedChars(""));
  strings0[38] = xorDecode(toObfuscatedChars(""));
  strings0[39] = xorDecode(toObfuscatedChars(""));
  strings0[40] = xorDecode(toObfuscatedChars(""));
  strings0[41] = xorDecode(toObfuscatedChars(""));
  strings0[42] = xorDecode(toObfuscatedChars(""));
  strings0[43] = xorDecode(toObfuscatedChars(""));
  strings0[44] = xorDecode(toObfuscatedChars(""));
  strings0[45] = xorDecode(toObfuscatedChars(""));
  strings0[46] = xorDecode(toObfuscatedChars(""));
  strings0[47] = xorDecode(toObfuscatedChars(""));
  strings0[48] = xorDecode(toObfuscatedChars(""));
  strings0[49] = xorDecode(toObfuscatedChars(""));
  strings0[50] = xorDecode(toObfuscatedChars(""));
  strings0[51] = xorDecode(toObfuscatedChars(""));
  strings0[52] = xorDecode(toObfuscatedChars(""));

  strings = strings0;
 }
 /**
  * toCharArray gives a fresh array, so xorDecode may change it in place. A one-character input is
  * XORed with 'J' here and again at position 0 by xorDecode; longer inputs pass through unchanged.
  */
 private static char[] toObfuscatedChars(String str) {
  char[] dst = str.toCharArray();
  if (dst.length == 1)
   dst[0] ^= 'J';
  return dst;
 }
 // XORs each char with a five-character repeating key
 private static String xorDecode(char[] dst) {
  // The loop has no body: the update clause XORs dst[i] before i++, so position 6 uses the key for
  // 6 % 5 = 1, which is '$'. intern returns the pooled instance of the result.
  for (int i=0, n=dst.length; i<n; dst[i] ^= (i % 5 == 0 ? 'h' :
   i % 5 == 1 ? '$' :
   i % 5 == 2 ? 'E' :
   i % 5 == 3 ? 31 :
   'J'), i++);
  return new String(dst).intern();
 }
}
