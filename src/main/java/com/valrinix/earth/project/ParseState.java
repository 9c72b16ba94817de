package com.valrinix.earth.project;

/**
 * The section of a project file that {@link ProjectParser} is reading.
 */
enum ParseState {
    START, PARSE_2D, SUBGRID_2D, LINE_2D, PARSE_3D, SUBGRID_3D, GF_4D, QCVIEW
}
