/*
 * Builds four lookup tables that map an enum constant's ordinal to a fixed position number
 * starting at 1, one table each for NormType, CellAttribute, ResultType and Settings. All four are
 * filled once in the static initializer, and nothing shown writes to them afterwards. Each table
 * is as long as its enum's values(), so indexing with the ordinal() of any loaded constant stays
 * in bounds. A constant that is never assigned keeps Java's default of 0, so a 0 means the
 * constant has no mapping.
 */
package com.valrinix.earth.seismic;

/**
 * A bunch of static dictionaries to map enum values to internal table of indexes.
 */
class EnumIndexMaps {
    /**
     * Indexed by Settings ordinals, it holds 1 to 23 for the settings listed below.
     */
    static final int[] modelParamIndex;
    /**
     * Indexed by ResultType ordinals, it holds 1 to 58 in the order assigned below, which need not
     * match ordinal order.
     */
    static final int[] resultTypeIndex;
    /**
     * This table is indexed by CellAttribute ordinals, not by a mode enum, and only three LFMode
     * attributes get the numbers 1 to 3.
     */
    static final int[] inversionModeIndex;
    /**
     * This array is created at its declaration instead of in the static block. That is allowed
     * because the final field is still assigned exactly once. Its four NormType entries are filled
     * first, below.
     */
    static final int[] normTypeIndex = new int[NormType.values().length];
    
    static {

			// Each assignment sits in its own try block. If a constant is missing from the enum
			// class loaded at run time, only that line throws NoSuchFieldError. The error is
			// swallowed, that slot stays 0 and the remaining entries are still filled.
			try {
				// Example: if rms had ordinal 2, normTypeIndex[2] would become 1. Looking up
				// normTypeIndex[NormType.rms.ordinal()] gives 1 whatever rms's ordinal is.
				normTypeIndex[NormType.rms.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				normTypeIndex[NormType.mm.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				normTypeIndex[NormType.abs.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
			try {
				normTypeIndex[NormType.inf.ordinal()] = 4;
			} catch (NoSuchFieldError e) {}
        
			// The array is created outside any try block, so the final field is definitely
			// assigned even if every guarded line below fails.
			inversionModeIndex = new int[CellAttribute.values().length];
			// Only these three CellAttribute constants get numbers, and every other CellAttribute
			// reads 0.
			try {
				inversionModeIndex[CellAttribute.LFModePPStackRfcs.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				inversionModeIndex[CellAttribute.LFModePPSynthetics.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				inversionModeIndex[CellAttribute.LFModePPResiduals.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
            
			// The size comes from ResultType.values(), so constants added to ResultType still have
			// their ordinal in range. Such constants read 0 until a line here gives them a number.
			resultTypeIndex = new int[ResultType.values().length];
			// The numbers run from 1 to 58 with no gaps. If the same constant were listed twice,
			// the later line would overwrite the earlier number.
			try {
				resultTypeIndex[ResultType.IncompleteDelinquents.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.CouldntFindGoodScalars.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.ScalarMultipliers.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedVaryingScalars.ordinal()] = 4;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedLFModePimpSimpRho.ordinal()] = 5;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedLFModeLFPimpSimpRho.ordinal()] = 6;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedLFModeScaledRelPimpSimpRho.ordinal()] = 7;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedLFModeVPVSResults.ordinal()] = 8;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePimpSimpRho.ordinal()] = 9;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModeLFPimpSimpRho.ordinal()] = 10;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModeScaledRelPimpSimpRho.ordinal()] = 11;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModeVPVSResults.ordinal()] = 12;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedSeismicPP.ordinal()] = 13;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedSeismicPS.ordinal()] = 14;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.UnfilteredUntrimmedLFModels.ordinal()] = 15;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.UnfilteredUntrimmedLFModelsPSTime.ordinal()] = 16;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.FilteredUntrimmedLFModels.ordinal()] = 17;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.FilteredUntrimmedLFModelsPSTime.ordinal()] = 18;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.FilteredTrimmedLFModels.ordinal()] = 19;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.FilteredTrimmedLFModelsPSTime.ordinal()] = 20;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.WaveletScale.ordinal()] = 21;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.WaveletScalePS.ordinal()] = 22;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.Delinquents.ordinal()] = 23;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModeVaryingScalars.ordinal()] = 24;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePPSynthetics.ordinal()] = 25;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePSSynthetics.ordinal()] = 26;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.SeismicPP.ordinal()] = 27;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.SeismicPS.ordinal()] = 28;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.AVOPP.ordinal()] = 29;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.AVOPS.ordinal()] = 30;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedAllAVO.ordinal()] = 31;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedAVOPP.ordinal()] = 32;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedAVOPS.ordinal()] = 33;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.Kappas.ordinal()] = 34;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedPPStackRFCs.ordinal()] = 35;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedPSStackRFCs.ordinal()] = 36;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePPStackRfcs.ordinal()] = 37;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePSStackRfcs.ordinal()] = 38;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePSRhoRfcs.ordinal()] = 39;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModeGimp.ordinal()] = 40;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModeGimp.ordinal()] = 41;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePSRhoImp.ordinal()] = 42;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePPStackImps.ordinal()] = 43;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePSStackImps.ordinal()] = 44;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePPResiduals.ordinal()] = 45;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.RelModePSResiduals.ordinal()] = 46;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePSRhoRfcs.ordinal()] = 47;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModeComputedPPAVO.ordinal()] = 48;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModeComputedPSAVO.ordinal()] = 49;
			} catch (NoSuchFieldError e) {}
			try {
				// These are ResultType constants, separate from the CellAttribute constants of the
				// same names in inversionModeIndex. Their numbers here (50 to 52) do not depend on
				// the 1 to 3 in that table.
				resultTypeIndex[ResultType.LFModePPStackRfcs.ordinal()] = 50;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePPSynthetics.ordinal()] = 51;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePPResiduals.ordinal()] = 52;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePSStackRfcs.ordinal()] = 53;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePSSynthetics.ordinal()] = 54;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePSResiduals.ordinal()] = 55;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedScaledSeismic.ordinal()] = 56;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.TrimmedScaledSeismicPS.ordinal()] = 57;
			} catch (NoSuchFieldError e) {}
			try {
				resultTypeIndex[ResultType.LFModePSRhoRfcsInPSTime.ordinal()] = 58;
			} catch (NoSuchFieldError e) {}
        
			// Settings follows the same pattern: the array is created first, then each constant
			// gets one guarded assignment, numbered 1 to 23.
			modelParamIndex = new int[Settings.values().length];
			try {
				modelParamIndex[Settings.ScalarMultipliers.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			// Kappas and ScalarMultipliers here are Settings constants, even though ResultType has
			// constants with the same names. Each table is indexed only by its own enum's
			// ordinals.
			try {
				modelParamIndex[Settings.Kappas.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModePRfc.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModePImp.ordinal()] = 4;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeLFPImp.ordinal()] = 5;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeScaledRelPImp.ordinal()] = 6;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.RelModePImp.ordinal()] = 7;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.RelModePRfc.ordinal()] = 8;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeSRfc.ordinal()] = 9;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeSImp.ordinal()] = 10;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeLFSImp.ordinal()] = 11;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeScaledRelSImp.ordinal()] = 12;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.RelModeSImp.ordinal()] = 13;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.RelModeSRfc.ordinal()] = 14;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeRhoRfc.ordinal()] = 15;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeRhoImp.ordinal()] = 16;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeLFRhoImp.ordinal()] = 17;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeScaledRelRhoImp.ordinal()] = 18;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.RelModeRho.ordinal()] = 19;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.RelModeRhoRfc.ordinal()] = 20;
			} catch (NoSuchFieldError e) {}
			try {
				// This is the last Settings entry, and any Settings constant not listed, including
				// ones added later, reads 0.
				modelParamIndex[Settings.LFModeVPVS.ordinal()] = 21;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeLFVPVS.ordinal()] = 22;
			} catch (NoSuchFieldError e) {}
			try {
				modelParamIndex[Settings.LFModeScaledRelVPVS.ordinal()] = 23;
			} catch (NoSuchFieldError e) {}
	}
    
}
