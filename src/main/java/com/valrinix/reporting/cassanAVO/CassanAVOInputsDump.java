/*
 * Serializable holder for the inputs of a CassanAVO run. Except for isFromAngle, the values are
 * held as strings, so no parsing, unit handling or range checking happens here. Every field has a
 * plain getter and setter with no validation, and nothing is required. Any field that was never
 * set reads back as null, or as false for isFromAngle.
 */
package com.valrinix.reporting.cassanAVO;

import java.io.Serializable;

public class CassanAVOInputsDump implements Serializable {
	private static final long serialVersionUID = 163453065206771732L;

	/**
	 * A two-dimensional table of strings, stored and returned as the same array reference, so
	 * changes a caller makes after setting it show through.
	 */
	private String[][] hydroCarbonCases;

	/**
	 * Paired with netToGrossError, and likewise for TVDBML and LFIV below; each value and its
	 * error are separate strings with no link enforced between them.
	 */
	private String netToGross;

	private String netToGrossError;

	private String TVDBML;

	private String TVDBMLError;

	private String LFIV;

	private String LFIVError;

	private String noiseNear;

	private String noiseFar;

	/**
	 * The only non-string input; it is false until setFromAngle is called.
	 */
	private boolean isFromAngle;

	/**
	 * nearAngle and farAngle sit beside the four offset bounds below, and all of them are kept
	 * independently whatever isFromAngle holds.
	 */
	private String nearAngle;

	private String farAngle;

	private String offsetNearMin;

	private String offsetNearMax;

	private String offsetFarMin;

	private String offsetFarMax;

	private String stackVelocity;

	private String stackTime;

	/**
	 * The count is held as text; nothing here checks that it parses as an integer.
	 */
	private String numIterations;

	public String getFarAngle() {
		return farAngle;
	}

	public void setFarAngle(String farAngle) {
		this.farAngle = farAngle;
	}

	public String[][] getHydroCarbonCases() {
		return hydroCarbonCases;
	}

	/**
	 * Stores the caller's array itself; no copy is made.
	 */
	public void setHydroCarbonCases(String[][] hydroCarbonCases) {
		this.hydroCarbonCases = hydroCarbonCases;
	}

	public boolean isFromAngle() {
		return isFromAngle;
	}

	public void setFromAngle(boolean isFromAngle) {
		this.isFromAngle = isFromAngle;
	}

	public String getNearAngle() {
		return nearAngle;
	}

	public void setNearAngle(String nearAngle) {
		this.nearAngle = nearAngle;
	}

	public String getLFIV() {
		return LFIV;
	}

	public void setLFIV(String lfiv) {
		this.LFIV = lfiv;
	}

	public String getLFIVError() {
		return LFIVError;
	}

	public void setLFIVError(String lfivError) {
		this.LFIVError = lfivError;
	}

	public String getNetToGross() {
		return netToGross;
	}

	public void setNetToGross(String netToGross) {
		this.netToGross = netToGross;
	}

	public String getNetToGrossError() {
		return netToGrossError;
	}

	public void setNetToGrossError(String netToGrossError) {
		this.netToGrossError = netToGrossError;
	}

	public String getNoiseFar() {
		return noiseFar;
	}

	public void setNoiseFar(String noiseFar) {
		this.noiseFar = noiseFar;
	}

	public String getNoiseNear() {
		return noiseNear;
	}

	public void setNoiseNear(String noiseNear) {
		this.noiseNear = noiseNear;
	}

	public String getNumIterations() {
		return numIterations;
	}

	public void setNumIterations(String numIterations) {
		this.numIterations = numIterations;
	}

	public String getOffsetFarMax() {
		return offsetFarMax;
	}

	public void setOffsetFarMax(String offsetFarMax) {
		this.offsetFarMax = offsetFarMax;
	}

	public String getOffsetFarMin() {
		return offsetFarMin;
	}

	public void setOffsetFarMin(String offsetFarMin) {
		this.offsetFarMin = offsetFarMin;
	}

	public String getOffsetNearMax() {
		return offsetNearMax;
	}

	public void setOffsetNearMax(String offsetNearMax) {
		this.offsetNearMax = offsetNearMax;
	}

	public String getOffsetNearMin() {
		return offsetNearMin;
	}

	public void setOffsetNearMin(String offsetNearMin) {
		this.offsetNearMin = offsetNearMin;
	}

	public String getStackTime() {
		return stackTime;
	}

	public void setStackTime(String stackTime) {
		this.stackTime = stackTime;
	}

	public String getStackVelocity() {
		return stackVelocity;
	}

	public void setStackVelocity(String stackVelocity) {
		this.stackVelocity = stackVelocity;
	}

	public String getTVDBML() {
		return TVDBML;
	}

	public void setTVDBML(String tvdbml) {
		this.TVDBML = tvdbml;
	}

	public String getTVDBMLError() {
		return TVDBMLError;
	}

	public void setTVDBMLError(String tvdbmlError) {
		this.TVDBMLError = tvdbmlError;
	}
}
