package com.valrinix.earth.well.curve.workflow;

/**
 * The sections of a workflow file, as {@link WorkflowParser} reads them: a section header line carries the
 * constant's name with blanks for underscores.
 */
enum WorkflowSection {
	/**
	 * A header matches by constant name, so renaming a constant changes which header line it
	 * reads.
	 */
	START,
	IDLE,
	SKIPPY,
	PARAMETERS,
	INPUT_CURVES,
	OUTPUT_CURVES,
	ZONE_PARAMETERS
}
