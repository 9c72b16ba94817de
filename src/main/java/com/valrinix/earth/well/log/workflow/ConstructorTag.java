package com.valrinix.earth.well.log.workflow;

// Marker type selecting the package-level LogTableModel constructor.
class ConstructorTag {
}
