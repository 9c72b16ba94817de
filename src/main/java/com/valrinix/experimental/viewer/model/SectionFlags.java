package com.valrinix.experimental.viewer.model;

/** SectionDocument.flags: flagged while the document's grid holds no picks, so a first pick may start it in the view's unit and kind. */
public final class SectionFlags {
	private final SectionDocument document;

	SectionFlags(SectionDocument document) {
		this.document = document;
	}

	public boolean isFlagged() {
		InterpolatedGrid grid = document.getGrid();
		// A missing grid, and a grid whose getProduct() is 0, both count as flagged.
		return grid == null || grid.getProduct() == 0;
	}
}
