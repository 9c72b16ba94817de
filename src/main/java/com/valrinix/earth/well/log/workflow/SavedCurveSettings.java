/*
 * Holds four lists, empty at first, of curve names, aliases, units and class names that
 * restoreSettings reads, plus the builder they belong to.
 */
package com.valrinix.earth.well.log.workflow;

import java.util.ArrayList;
import java.util.List;

class SavedCurveSettings {
  final List curveNames;
  final List aliases;
  final List units;
  final List classNames;
  final LASFileSourceBuilder owner;

  SavedCurveSettings(LASFileSourceBuilder builder) {
    owner = builder;
    curveNames = new ArrayList();
    aliases = new ArrayList();
    units = new ArrayList();
    classNames = new ArrayList();
  }
}
