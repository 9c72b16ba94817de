package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.Volume;
import com.valrinix.romulus.BufferedRecord;
import com.valrinix.romulus.core.AbstractRecordWriter;

import java.io.File;
import java.util.concurrent.Callable;

/*
* Task that extracts every trace of a volume and writes
* the non-null ones to an output document.
*/
final class VolumeCopyTask implements Callable {

   /** The volume to export */
  final Volume volume;

  /** Monitor that keeps track of the progress */
  final ProgressCounter progressTracker;

  /** Mapper passed to the trace extraction */
  final HeaderMapBuilder sampler;

  /** The output file */
  final File file;

  /** The path passed when opening the output */
  final String path;

  VolumeCopyTask(File f, String p, Volume v, HeaderMapBuilder m, ProgressCounter c) {
    this.volume = v;
    this.sampler = m;
    this.progressTracker = c;
    this.file = f;
    this.path = p;
  }

	public Long copyBricks() throws Exception {
		final int fix = ExportTaskFactory.stopRequested;

		final File targetFile = file;
		final AbstractRecordWriter segyFile =
				ExportTaskFactory.openOutputDocument(targetFile, this.path, volume.getSliceSpec());
		try {
			final int tracesCrossline = volume.getDomain3().size();
			final int tracesInline = volume.getPrimaryAxis().size();
			final int sampleCount = volume.getTertiaryAxis().size();
			for (int crossline = 0; crossline < tracesCrossline; crossline++) {
				for (int inline = 0; inline < tracesInline; inline++) {
					for (int sample = 0; sample < sampleCount; sample++) {
						final BufferedRecord segyTrace =
								ExportTaskFactory.extractTraceSample(volume, sampler, crossline, inline, sample);
						if (segyTrace != null) {
							segyFile.write(segyTrace);
							progressTracker.skip();
						}
						progressTracker.advance();
						if (fix != 0) {
							break;
						}
					}
					if (fix != 0) {
						break;
					}
				}
				if (fix != 0) {
					break;
				}
			}
		} finally {
			segyFile.close();
		}

		return progressTracker.skipped;
	}

  	@Override
  	public Object call() throws Exception {
    	return copyBricks();
  	}

}
