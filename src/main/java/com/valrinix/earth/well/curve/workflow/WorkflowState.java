package com.valrinix.earth.well.curve.workflow;

import java.util.List;

/**
 * This is a struct only to hold state information.
 */
class WorkflowState {
	boolean active;
	boolean saved;
	String name;
	String path;
	String title;
	String description;
	String unit;
	String format;
	List items;
}
