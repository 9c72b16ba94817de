/*
 * Serializes viewer-model state into nested named sections through the inherited ModelSerializer
 * helpers, with keys taken by index from the static strings table. writeModel walks the viewers,
 * and writeItem dispatches each one by runtime type. Well data views go through writeNamedItem,
 * which adds the source file, display settings, curve settings, curve properties and curve units.
 * Any other viewer is cast to ViewerLayer and goes through writeTrace and its curve list. writeDfd
 * and writeDed are separate entry points for display settings and for well view styles. The
 * section each method opens at its start is closed in a finally block.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractWriter;

import java.util.List;
import java.util.Map;

public class ModelSerializer2 extends ModelSerializer {
  private static String[] strings = new String[]{
    decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
    , decryptToString( toXorChars("") )
  };

  public ModelSerializer2( AbstractWriter writer ) {
    super( writer );
  }

  /**
   * Wraps writeDfdFields in its own section; writeWellLog calls writeDfdFields directly, so there
   * the fields land in the caller's section instead.
   */
  public void writeDfd( com.valrinix.experimental.viewer.model.DisplaySettings model ) {
    openSection( strings[9] );
    try {
      writeDfdFields( model );
    } finally {
      closeSection();
    }
  }

  /**
   * Writes the labels flag, the selected registry item's name if one is set, and then one
   * subsection for each property that has an interpolation or a defined overlap type; properties
   * with neither are left out.
   */
  public void writeDed( com.valrinix.experimental.viewer.model.WellViewModel model ) {
    int result = ProjectLoader2.loopGuard;
    openSection( strings[15] );
    try {
      writeBooleanValue( strings[18], model.labelsVisible );
      NamedRegistryItem item = (NamedRegistryItem) model.nameProperty.getValue();
      // The name pair is omitted when nothing is selected, so a reader must treat it as optional.
      if( item != null )
        writePair( strings[14], item.name );
      com.valrinix.experimental.viewer.model.SeriesStore items = model.itemList;
      openSection( strings[12] );
      try {
        for( com.valrinix.experimental.viewer.model.ViewerProperty property : (List<com.valrinix.experimental.viewer.model.ViewerProperty>) items.getItems() ) {
          if( property.getInterpolation() != null || property.getOverlapType() != com.valrinix.experimental.viewer.model.SeriesState.UNDEFINED || result != 0 ) {
            openSection( property.getName() );
            try {
              writeColorBinding( property.color );
              com.valrinix.experimental.viewer.model.Style style = (com.valrinix.experimental.viewer.model.Style) property.interpolation.getValue();
              // Fill colour, line colour and pattern are written only for a non-default style; a
              // null or DEFAULT style leaves just the colour binding, overlap enum and the two
              // bindings.
              if( style != null && style != com.valrinix.experimental.viewer.model.Style.DEFAULT ) {
                writeColor( strings[13], style.getFillColor() );
                writeColor( strings[17], style.getLineColor() );
                // The pattern is stored by its enum constant name, so renaming a constant changes
                // the output.
                writePair( strings[16], style.getPattern().name() );
              }
              writeEnum( property.overlapType );
              writeBinding( property.visible );
              writeBinding( property.enabled );
            } finally {
              closeSection();
            }
            if( result != 0 )
              break;
          }
        }
      } finally {
        closeSection();
      }
    } finally {
      closeSection();
    }
  }
  /**
   * Writes twelve display-setting entries straight into the current section, each under its own
   * strings key; the order of these calls fixes their order in the output.
   */
  public void writeDfdFields( com.valrinix.experimental.viewer.model.DisplaySettings model ) {
    writeBooleanValue( strings[28], model.showLabels );
    writeBooleanValue( strings[26], model.showAxis );
    writeBooleanValue( strings[25], model.showGrid );
    writeBooleanValue( strings[21], model.showBorder );
    writeBooleanValue( strings[23], model.highlighted );
    writeNamedEnum( strings[22], model.labelMode );
    writeNamedColor( strings[27], model.color );
    writeNamedDataset( strings[31], model.lineWidth );
    writeNamedDataset( strings[24], model.markerSize );
    writeNamedDataset( strings[30], model.scale );
    writeNamedSetting( strings[20], model.tickCount );
    writeNamedColor( strings[29], model.fontColor );
  }

  /**
   * One section holds an entry for each viewer, in the order getViewers returns them.
   */
  public void writeModel( com.valrinix.experimental.viewer.model.SeismicViewerModel model ) {
    int result = ProjectLoader2.loopGuard;
    openSection( strings[3] );
    try {
      for( com.valrinix.experimental.viewer.model.BaseViewerModel item : model.getViewers() ) {
        writeItem( item );
        if( result != 0 )
          break;
      }
    } finally {
      closeSection();
    }
  }

  /**
   * Anything that is not a WellDataViewModel must be a ViewerLayer, or the cast throws
   * ClassCastException.
   */
  public void writeItem( com.valrinix.experimental.viewer.model.BaseViewerModel viewerModel ) {
    if( viewerModel instanceof com.valrinix.experimental.viewer.model.WellDataViewModel )
      writeNamedItem( (com.valrinix.experimental.viewer.model.WellDataViewModel) viewerModel );
    else
      writeTrace( (ViewerLayer) viewerModel );
  }

  public void writeNamedItem( com.valrinix.experimental.viewer.model.WellDataViewModel model ) {
    String name = model.toString();
    // An empty toString is replaced by a fixed strings label so that the section still has a name.
    if( name.length() == 0 )
      name = strings[5];
    openSection( name );
    try {
      writePair( strings[2], model.getDisplayName() );
      com.valrinix.experimental.viewer.model.WellLogModel load = model.getWellModel();
      // load and its well must be non-null, or these chained calls throw NullPointerException.
      com.valrinix.earth.well.WellMeta meta = load.getWell2().getMeta();
      writeFile( strings[7], meta.getSourceFile() );
      // Section order is: display settings of load.dg, curve settings, curve properties of load
      // itself, curve units, then the enabled flag.
      writeWellLog( load.dg );
      com.valrinix.earth.well.curve.CurveRegistry curveSet = load.getWell2().curveSet;
      writeCurveSet( curveSet );
      writeWellLog( load );
      writeCurveIdentifiers( load.getWell2().curveSet );
      writeBoolean( strings[6], load.isEnabled() );
      if( !load.isEnabled() )
        openSection( load.getName() );
    } finally {
      closeSection();
    }
  }

  /**
   * Reads the curve set's label value as a list of trace settings; a null or empty list writes
   * nothing, not even the enclosing section.
   */
  private void writeCurveSet( com.valrinix.earth.well.curve.CurveRegistry model ) {
    int result = ProjectLoader2.loopGuard;
    List<com.valrinix.earth.well.curve.TraceSettings> settings = (List<com.valrinix.earth.well.curve.TraceSettings>) model.label.getValue();
    if( settings == null || settings.size() == 0 )
      return;
    openSection( strings[10] );
    try {
      for( com.valrinix.earth.well.curve.TraceSettings setting : settings ) {
        // Settings whose primary value is absent are skipped; each written one becomes a
        // subsection named by its primary property, which must hold a String or the cast throws.
        if( !setting.primaryValue.isAbsent() || result != 0 ) {
          openSection( (String) setting.primaryProperty.getValue() );
          try {
            writeProperty( setting.secondaryProperty );
            writeProperty( setting.scaleProperty );
            writeEnum( setting.nameProperty );
          } finally {
            closeSection();
          }
          if( result != 0 )
            return;
        }
      }
    } finally {
      closeSection();
    }
  }

  /**
   * Writes one pair for each LAS curve identifier, mapping the identifier's text to its curve's
   * unit, and only where that unit is present.
   */
  private void writeCurveIdentifiers( com.valrinix.earth.well.curve.CurveRegistry well ) {
    int result = ProjectLoader2.loopGuard;
    openSection( strings[4] );
    try {
      for( com.valrinix.earth.well.identifiers.Mnemonic identifier : well.lasCurves.getIdentifiers() ) {
        // The result is used without a null check, so every listed identifier must resolve to a
        // curve.
        com.valrinix.earth.well.curve.CurveSeries curve = well.findCurve( identifier );
        if( !curve.unitProperty.isAbsent() )
          writePair( identifier.toString(), curve.unitProperty.getValue().toString() );
        if( result != 0 )
          break;
      }
    } finally {
      closeSection();
    }
  }

  /**
   * Writes a non-well viewer: its display name, its source file, its values formatted by the
   * shared stringifier, then its curves.
   */
  private void writeTrace( ViewerLayer model ) {
    openSection( model.getName() );
    try {
      writePair( strings[2], model.getDisplayName() );
      writeFile( strings[0], model.getFile() );
      writeNamedWith( strings[1], model.values, com.valrinix.experimental.viewer.model.AbstractCurveModel.stringifier );
      writeTraceCurves( model );
    } finally {
      closeSection();
    }
  }

  /**
   * A single curves section holds one subsection for each curve, in getCurves order.
   */
  private void writeTraceCurves( ViewerLayer model ) {
    int result = ProjectLoader2.loopGuard;
    openSection( strings[11] );
    try {
      for( ViewModelAdapter traceCurve : model.getCurves() ) {
        writeCurve( traceCurve );
        if( result != 0 )
          break;
      }
    } finally {
      closeSection();
    }
  }

  private void writeCurve( ViewModelAdapter model ) {
    // The section is named by the name binding's value, which must be a String.
    openSection( (String) model.getNameBinding().getValue() );
    try {
      Object value = model.valueProperty.getValue();
      // The value entry is written as null when the property holds null, and as its toString
      // otherwise.
      writeNamed( strings[8], value == null ? null : value.toString() );
      writeCurveProperties( model );
      // strings[6] is the same key writeNamedItem uses for the enabled flag.
      writeNamedBinding( strings[6], model.flag );
      if( !model.isEnabled() )
        openSection( model.getSectionName() );
    } finally {
      closeSection();
    }
  }

  /** A log's display settings (as writeDfdFields, which WellImporter reads back) and its tracks (writeCurveProperties). */
  private void writeWellLog( com.valrinix.experimental.viewer.model.DisplaySettings settings ) {
    writeDfdFields( settings );
  }

  /**
   * Java picks this overload or the DisplaySettings one by the argument's static type;
   * writeNamedItem calls both, first with load.dg and then with load.
   */
  private void writeWellLog( com.valrinix.experimental.viewer.model.AbstractCurveModel model ) {
    writeCurveProperties( model );
  }

  /**
   * Writes one named entry per map entry: the key is the mnemonic passed through
   * model.identifierToString, and the value is the viewer model's title. Output follows the map's
   * own iteration order.
   */
  private void writeCurveProperties( com.valrinix.experimental.viewer.model.AbstractCurveModel model ) {
    int result = ProjectLoader2.loopGuard;
    openSection( strings[19] );
    try {
      for( Map.Entry<com.valrinix.earth.well.identifiers.Mnemonic, com.valrinix.experimental.viewer.model.ViewerModel> entry : ((Map<com.valrinix.earth.well.identifiers.Mnemonic, com.valrinix.experimental.viewer.model.ViewerModel>) model.getItemMap()).entrySet() ) {
        com.valrinix.experimental.viewer.model.ViewerModel viewerModel = entry.getValue();
        // Mnemonics mapped to null produce no entry.
        if( viewerModel == null )
          continue;
        String value = viewerModel.getTitle();
        writeNamed( model.identifierToString( entry.getKey() ), value );
        if( result != 0 )
          break;
      }
    } finally {
      closeSection();
    }
  }

  /**
   * A one-char input gets an extra XOR before decryptToString applies its five-entry key by index
   * modulo 5 and interns the result.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 53;
    return chars;
  }

  private static String decryptToString( char[] chars ) {
    for (int i = 0, n = chars.length; i < n; i++) {
      chars[i] ^= new char[] { 2, 59, 77, 79, 53 }[i % 5];
    }
    return new String(chars).intern();
  }
}
