/*
 * Serializable container holding what one CassanAVO report needs: the inputs, a
 * deterministic-cases string, two shotgun plots, a separation plot image, trend data and a list of
 * angle results. Callers fill it in any order through its add and set methods. Each single-valued
 * add or set replaces the earlier value, while angle results accumulate. The separation plot is
 * encoded with ImageCodec when added and decoded on each get, so both calls can throw IOException.
 */
package com.valrinix.reporting.cassanAVO;

import com.valrinix.reporting.core.ApplicationDump;
import com.valrinix.reporting.core.ImageCodec;
import com.valrinix.reporting.fluid.TrendDataDump;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CassanAVODump implements Serializable, ApplicationDump {
	private static final long serialVersionUID = 1973941769571470364L;

	/**
	 * This is a raw list. add and addAngleResults both append to it, so it keeps call order and
	 * may hold duplicates or any object type a caller passes in.
	 */
	private List reflectivityDepths = new ArrayList();

	private String deterministicCases;

	private CassanAVOInputsDump inputs;

	private byte[] fluidLithologySeparationPlot;

	private ShotgunPlotDump reflectivityNearFar;

	private ShotgunPlotDump reflectivityInterceptGradient;

	private TrendDataDump trendDataDump;

	public CassanAVODump() {
	}

	/**
	 * Despite the add prefix, this replaces any earlier value, like the shotgun-plot adders below.
	 */
	public void addDeterministicCases(String deterministicCases) {
		this.deterministicCases = deterministicCases;
	}

	public String getDeterministicCases() {
		return deterministicCases;
	}

	public void addReflectivityNearFarShotgunPlot(ShotgunPlotDump reflectivityNearFar) {
		this.reflectivityNearFar = reflectivityNearFar;
	}

	public ShotgunPlotDump getReflectivityNearFar() {
		return reflectivityNearFar;
	}

	public void addReflectivityInterceptGradientShotgunPlot(
			ShotgunPlotDump reflectivityInterceptGradient) {
		this.reflectivityInterceptGradient = reflectivityInterceptGradient;
	}

	public ShotgunPlotDump getReflectivityInterceptGradient() {
		return reflectivityInterceptGradient;
	}

	public void addFluidLithologySeparationPlot(BufferedImage fluidLithologySeparationPlot)
			throws IOException {
		this.fluidLithologySeparationPlot = ImageCodec.encode(fluidLithologySeparationPlot, 1.0f);
	}

	/**
	 * Decodes the stored bytes again on every call.
	 */
	public BufferedImage getFluidLithologySeparationPlot() throws IOException {
		return ImageCodec.decodeImage(fluidLithologySeparationPlot);
	}

	public void setCassanAVOInputs(CassanAVOInputsDump inputs) {
		this.inputs = inputs;
	}

	public CassanAVOInputsDump getCassanAVOInputs() {
		return inputs;
	}

	/**
	 * This is a live iterator over the list; adding results while iterating makes ArrayList fail
	 * fast with ConcurrentModificationException.
	 */
	public Iterator getAngleResults() {
		return reflectivityDepths.iterator();
	}

	public void addAngleResults(List reflectivityDepths) {
		this.reflectivityDepths.addAll(reflectivityDepths);
	}

	public void add(AngleResultDump stats) {
		this.reflectivityDepths.add(stats);
	}

	public TrendDataDump getTrendDataDump() {
		return trendDataDump;
	}

	public void setTrendDataDump(TrendDataDump fluidSubstitutionDump) {
		this.trendDataDump = fluidSubstitutionDump;
	}
}
