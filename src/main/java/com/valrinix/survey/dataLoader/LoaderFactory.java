package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.dugio.DugioJNI;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ObservableValue;

/**
 * Makes the {@link BrickLoader} that writes a loaded volume again in the brick layout of an extra output
 * (the inline-, crossline- or fourth-dimension-sorted copies that {@link AbstractLoadStep} sets up).
 */
public final class LoaderFactory {

    private LoaderFactory() {
    }

    public static BrickLoader create(DataLoaderModel wizard, ResetAction output, DugioVolume volume, StatusSink log,
            ObservableValue progress) {
        return new BrickLoader(wizard, output, volume, progress) {
            /** Copies every brick of the grid named by the output's header name into the new file, brick by brick. */
            @Override
            protected boolean execute() {
                // The output's header name picks the grid; an unknown name fails with that name as
                // the message.
                SampleRegion region = (SampleRegion) wizard.getProject().getSample(tileConfig.getHeaderName());
                if (region == null) throw new IllegalStateException(String.valueOf(tileConfig.getHeaderName()));
                // Opened in create mode with the source survey's type.
                DugioJNI out = new DugioJNI(DugioJNI.MODE_CREATE, survey.getJniHandle().getSurveyType());
                try {
                    configureJni(out, region);
                    // A failed open throws with the path as the message; the finally block still
                    // releases the handle.
                    if (!out.dugioJNI_open(tileConfig.getFile().getPath(), null))
                        throw new IllegalStateException(tileConfig.getFile().getPath());
                    Series distribution = survey.getFourthDistribution();
                    int inlines = paddedInlineCount(), crosslines = paddedCrosslineCount();
                    // One step for each fourth-dimension sample, inline and crossline; for
                    // example, 2 x 10 x 20 gives 400 steps, so every 4 steps add 1 percent.
                    int total = distribution.size() * inlines * crosslines, done = 0;
                    for (int s = 0; s < distribution.size(); s++) {
                        for (int i = 0; i < inlines; i++) {
                            for (int x = 0; x < crosslines; x++) {
                                writeBricks(survey, out, region, distribution, i, x, s);
                                // When isActive() is true, the copy ends with false after the
                                // current brick.
                                if (isActive()) return false;
                                reportProgress(100 * ++done / total);
                            }
                        }
                    }
                    return true;
                } finally {
                    // Released on every exit, including the early return and exceptions.
                    out.dugioJNI_destroy();
                }
            }
        };
    }
}
