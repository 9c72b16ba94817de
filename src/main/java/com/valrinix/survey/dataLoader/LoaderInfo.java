package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.GridFilter;

public interface LoaderInfo extends GridFilter {
	public void reset();

	public int getStartIndex();

	public int getEndIndex();

	public String getSourceName();

	public String getUnitName();
}
