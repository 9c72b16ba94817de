package com.valrinix.survey.dataLoader;

class IndexTask extends LockedWorker {
	final LoaderFrame owner;
	final int index;

	IndexTask(LoaderFrame owner, int index) {
		super(owner);
		this.owner = owner;
		this.index = index;
	}

	@Override
	protected void doWork() throws Exception {
		LoaderFrame.getLoaderModel(owner).rewind(index);
	}
}
