/*
 * Checks whether a Volume3D product holds plausible velocity samples by spot-checking a few
 * traces. When the direct check fails or the quantity calls for it, the check runs again on the
 * volume converted to interval velocity.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.VelocityConversion;

import java.util.Random;

/**
 * Check the data in the volume.
 */
public class VolumeValidator {
    public static boolean isValid(Volume3DProduct product) {
        // The direct check runs first, and the interval-velocity check runs only if it fails, so
        // passing either one makes the volume valid.
        boolean valid = checkSamples(((Volume3D) product.getCurrentValue()));

        if (!valid) {
            valid = checkSpectrum((((Volume3D) product.getCurrentValue())));
        }

        return valid;
    }

    public static boolean isValidFor(Volume3DProduct product, SeismicQuantity sv) {
        boolean valid = false;
        // With debugLevel 0, the listed quantities use the direct check alone, vrmst uses only the
        // interval-velocity check, and any other quantity is invalid; a nonzero debugLevel sends
        // the listed ones on to the interval-velocity check as well.
        switch (sv) {
            case vintz:
            case vintt:
            case vavgt:
            case vavgtz:
            case zt:
                valid = checkSamples(((Volume3D) product.getCurrentValue()));
                if (VolumeProduct.debugLevel != 0) {
                    break;
                }
                return valid;
            case vrmst:
                break;
            default:
                return valid;
        }
        valid = checkSpectrum((((Volume3D) product.getCurrentValue())));

        return valid;
    }

    // Samples a few random traces: values must lie in range and no value may follow a zero.
    private static boolean checkSamples(final Volume3D volume) {
        int debugLevel = VolumeProduct.debugLevel;

        float min = 0.01f;
        float invalid = 0f;
        float max = 10000f;
        Series inline = volume.getInlineAxis();
        Series crossline = volume.getCrosslineAxis();

        // Seeding from the volume's hash code makes equal hash codes and axis counts pick the same
        // five traces on each call; nextInt needs both axes to have at least one entry.
        Random r = new Random(volume.hashCode());
        int inlineSize = inline.getCount();
        int crosslineSize = crossline.getCount();
        for (int i = 0; i < 5; i++) {
            int inLine = r.nextInt(inlineSize);
            int crossLine = r.nextInt(crosslineSize);
            final Grid2D sample = volume.getTrace(inLine, crossLine);

            if (sample != null || debugLevel != 0) {
                final float[] pm = sample.getFloatValues();

                if (pm != null || debugLevel != 0) {

                    // With debugLevel 0, NaN values are skipped and zeros are allowed only as a
                    // trailing run: [1500, 0, 0, NaN] passes, [1500, 0, 2000] fails at 2000, and
                    // 0.005 or 12000 fail the 0.01 to 10000 range.
                    boolean metZero = false;
                    for (final float v : pm) {
                        if (!Float.isNaN(v) || debugLevel != 0) {
                            if (v == invalid) {
                                metZero = true;
                                if (debugLevel == 0) {
                                    continue;
                                }
                            }
                            if (metZero) {
                                return false;
                            }
                            if (v < min || v > max) {
                                return false;
                            }
                        }
                        // A nonzero debugLevel ends both loops after the first value of the first
                        // picked trace.
                        if (debugLevel != 0) {
                            break;
                        }
                    }
                }
            }
            if (debugLevel != 0) {
                break;
            }

        }

        return true;
    }

    private static boolean checkSpectrum(final Volume3D volume) {

        return checkSamples(VelocityConversion.toIntervalVelocity(volume));

    }
}
