package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.AbstractEventListener;

abstract class AbstractTextPresenter extends LabelRow
{
	private final ViewerItem model;
	private final AbstractEventListener modelListener;
	final ProductPanel parent;
	
	AbstractTextPresenter(final ProductPanel parent, final ViewerItem model) {
		super(parent);
		this.modelListener = new RefreshListener(this);
		this.parent = parent;
		this.model = model;
		this.title = model.getDisplayText();
		this.setLabelsVisible(model.isEnabled());
		model.getValueModel().addListener(this.modelListener);
		model.getSelectionModel().addListener(this.modelListener);
	}
	
	@Override
	public void setLoading(final boolean loading) {
		this.value = (loading || !this.model.isEnabled()) ? "" : this.getText();
	}
	
	public abstract String getText();

	/** The title as RefreshListener sets it; shown from the next update on. */
	String text;

	/** Shows or hides the row (RefreshListener: as the item is switched on or off). */
	void setText(final boolean visible) {
		setLabelsVisible(visible);
	}

	@Override
	public void update() {
		if (text != null) {
			title = text;
		}
		super.update();
	}
	
	static ViewerItem getModel(final AbstractTextPresenter abstractTextPresenter) {
		return abstractTextPresenter.model;
	}
}
