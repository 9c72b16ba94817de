/*
 * Serializes a viewer panel's processing model and display configuration as nested named sections
 * through the inherited writer. writeProject opens one outer section and calls the helpers in a
 * fixed order: well logs, wells, metadata, the viewer model, basic and processing properties, well
 * location, then the scene. Every helper pairs each section it opens with a closeSection in a
 * finally block, so the nesting stays balanced even when a write throws. Section names are looked
 * up by index in the static strings table. Most loops walk their collection while the shared
 * ProjectLoader2.loopGuard is zero.
 */
package com.valrinix.experimental;

import com.valrinix.ChannelGroup2;
import com.valrinix.LayerStyle;
import com.valrinix.ProcessingViewModel;
import com.valrinix.SeismicDisplayConfig;
import com.valrinix.SeismicSession;
import com.valrinix.SeismicSettings;
import com.valrinix.ModeBase;
import com.valrinix.ViewerPanel;
import com.valrinix.WellDataModel;
import com.valrinix.WellLocationController;
import com.valrinix.WellLogModel;
import com.valrinix.WellModel2;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.util.AbstractWriter;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import fj.P2;
import fj.P3;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a {@linkplain ProcessingViewModel} and its display settings.
 */
public class ProjectWriter extends ModelSerializer {

	/**
	 * Section names used by index in the methods below. Each entry is built once at class load by
	 * passing a literal through toXorChars and then decryptToString.
	 */
	private static String[] strings={
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars(""))
	};

	/**
	 * Creates new instance.
	 * @param writer writer to use
	 */
	public ProjectWriter(AbstractWriter writer) {
		super(writer);
	}

	/**
	 * Writes the project.
	 * @param viewer model to write
	 */
	public void writeProject(ViewerPanel viewer) {
		// The model and the display settings are read once. The model feeds every helper, while
		// the settings feed only writeScene.
		ProcessingViewModel root=viewer.model;
		SeismicDisplayConfig scene=viewer.settings;
		openSection(strings[26]);
		try {
			writeWellLogs(root);
			writeWells(root);
			write(root.metadata);
			// The cast selects the AbstractViewerModel overload of write at compile time, so the
			// model's viewer-level state is written apart from its metadata.
			write((AbstractViewerModel)root);
			writeBasics(root);
			writeWellLocation(root);
			writeScene(root, scene);
		} finally {
			closeSection();
		}
	}
	
	/**
	 * Writes graphics scene.
	 * @param scene to write.
	 */
	private void writeScene(ProcessingViewModel root, SeismicDisplayConfig scene) {
		// Two levels of nesting: the outer section first holds the display subsection (views,
		// settings, sessions, colour maps, channel groups), then the background layer-style
		// subsection.
		openSection(strings[11]);
		try {
			openSection(strings[17]);
			try {
				write(scene.mainView);
				write(scene.sectionView);
				write(scene.mapView);
				openSection(strings[12]);
				try {
					// Null viewer settings are skipped. The section is still opened and closed
					// when the collection is empty.
					Iterator iterator=scene.viewerSettings.items().iterator();
					do {
						if(!iterator.hasNext()) {
							break;
						}
						ViewerSettings style=(ViewerSettings)iterator.next();
						if(style!=null) {
							write(style);
						}
					} while(ProjectLoader2.loopGuard==0);
				} finally {
					closeSection();
				}
				openSection(strings[24]);
				try {
					Iterator iterator=scene.layerSettings.items().iterator();
					do {
						if(!iterator.hasNext()) {
							break;
						}
						ViewerSettings layer=(ViewerSettings)iterator.next();
						// Unlike the viewer settings loop above, layer entries are written without
						// a null check.
						write(layer);
					} while(ProjectLoader2.loopGuard==0);
				} finally {
					closeSection();
				}
				openSection(strings[14]);
				try {
					// sessions holds a List of SeismicSession, and each one is written under its
					// toString name.
					Iterator iterator=(((List)scene.sessions.get())).iterator();
					do {
						if(!iterator.hasNext()) {
							break;
						}
						SeismicSession location=(SeismicSession)iterator.next();
						String name=location.toString();
						writeSession(name, location);
					} while(ProjectLoader2.loopGuard==0);
				} finally {
					closeSection();
				}
				openSection(strings[23]);
				try {
					// Each fixed session slot is written in this order, under its own label from
					// the table.
					writeSession(strings[9], scene.activeSession);
					writeSession(strings[18], scene.baseSession);
					writeSession(strings[13], scene.overlaySession);
					writeSession(strings[25], scene.previewSession);
					writeSession(strings[21], scene.leftSession);
					writeSession(strings[16], scene.rightSession);
					writeSession(strings[24], scene.upperSession);
					writeSession(strings[19], scene.lowerSession);
					writeSession(strings[20], scene.extraSession);
					writeSession(strings[10], scene.defaultSession);
				} finally {
					closeSection();
				}
				// Colour maps and channel groups get a section only when their collection is
				// non-empty, so an empty one leaves nothing in the output.
				Collection colormaps=scene.colourmaps.values();
				if(colormaps!=null&&colormaps.size()>0) {
					openSection(strings[15]);
					try {
						Iterator iterator=colormaps.iterator();
						do {
							if(!iterator.hasNext()) {
								break;
							}
							ColourmapOptions cm=(ColourmapOptions)iterator.next();
							write(cm);
						} while(ProjectLoader2.loopGuard==0);
					} finally {
						closeSection();
					}
				}
				Collection nwsGroups=scene.channelGroups.values();
				if(nwsGroups!=null&&nwsGroups.size()>0) {
					openSection(strings[5]);
					try {
						Iterator iterator=nwsGroups.iterator();
						do {
							if(!iterator.hasNext()) {
								break;
							}
							ChannelGroup2 ng=(ChannelGroup2)iterator.next();
							// Only the group's channels are written, not the group itself.
							write(ng.channels);
						} while(ProjectLoader2.loopGuard==0);
					} finally {
						closeSection();
					}
				}
			} finally {
				closeSection();
			}
			openSection(strings[22]);
			try {
				// layers holds a P3 whose second element is the list of LayerStyle. A missing
				// triple or list still leaves an empty background section.
				P3 backgroundGrid=(P3)root.wellLocation.layers.get();
				if(backgroundGrid!=null&&backgroundGrid._2()!=null) {
					Iterator iterator=((List)backgroundGrid._2()).iterator();
					do {
						if(!iterator.hasNext()) {
							break;
						}
						LayerStyle ls=(LayerStyle)iterator.next();
						writeLayerStyle(ls);
					} while(ProjectLoader2.loopGuard==0);
				}
			} finally {
				closeSection();
			}
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes layer style display properties.
	 * @param object to use as value source.
	 */
	private void writeLayerStyle(LayerStyle object) {
		// Each style gets a section named by the style, and its bindings go inside it in this
		// fixed order.
		openSection(object.name);
		try {
			writeBooleanBinding(object.visible);
			writeIntBinding(object.lineWidth);
			writeDoubleBinding(object.opacity);
			writeBooleanBinding(object.filled);
			writeBindingToString(object.pattern);
			writeBooleanBinding(object.showLabels);
			writeBooleanBinding(object.showGrid);
			writeValueBinding(object.colour);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes session settings.
	 * @param object to use as value source.
	 */
	private void writeSession(String prefix, SeismicSession object) {
		// The session itself is written before its block is begun, and the closeSection in the
		// finally ends that block.
		write(object);
		beginBlock();
		try {
			// source acts as an optional value: its ModeBase key is written only when one is
			// present.
			if(!object.source.isEmpty()) {
				writeAttribute(((ModeBase)object.source.get()).key);
			}
			writeBinding(object.label);
			// CrossplotType.DEFAULT is passed as the default for the fluid type enum binding.
			writeEnumBinding(object.fluidType, CrossplotType.DEFAULT);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes well location settings.
	 */
	private void writeWellLocation(ProcessingViewModel colour) {
		// The controller comes from the model's wellLocation field, and all its bindings go into
		// one section.
		WellLocationController zoomer=colour.wellLocation;
		openSection(strings[1]);
		try {
			writeObjectBinding(zoomer.position);
			writeIntBinding(zoomer.size);
			writeValueBinding(zoomer.opacity);
			writeBooleanBinding(zoomer.visible);
			// The registry's first function is supplied as the default for the colour function.
			writeWithDefault(zoomer.colourFunction, FunctionRegistry.getFirstFunction());
			writeObjectBinding(zoomer.colour);
			writeBinding(zoomer.label);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes well log display settings.
	 * @param object to use as value source.
	 */
	private void writeWellLogs(ProcessingViewModel object) {
		openSection(strings[4]);
		try {
			writeValueBinding(object.wellLogScale);
			writeValueBinding(object.wellLogWidth);
			writeValueBinding(object.wellLogGap);
			// With no logs, this return still runs the finally below. Only the scale, width and
			// gap bindings then end up inside the section.
			if(object.wellLogs.isEmpty()) {
				return;
			}
			Iterator iterator=object.wellLogs.toList().iterator();
			do {
				if(!iterator.hasNext()) {
					// Returning once the iterator runs out also closes the outer section through
					// the finally.
					return;
				}
				WellLogModel bhl=(WellLogModel)iterator.next();
				// Each log gets a section named by its title, and the marker subsection is nested
				// inside it.
				openSection(bhl.getTitle());
				try {
					writeBinding(bhl.label);
					if(!bhl.linkedLine.isEmpty()) {
						// linkedLine holds a P2 whose first element is a SeismicLine. That line's
						// name is written together with the reference to the linked value.
						String seismicLine=((SeismicLine)((P2)bhl.linkedLine.get())._1()).getName();
						writeReference(bhl.linkedLine.value, seismicLine);
					}
					write(bhl.track.depthRange);
					write(bhl.track.timeRange);
					write(bhl.track.valueRange);
					write(bhl.track.scale);
					writeBooleanBinding(bhl.track.lineVisible);
					writeBinding(bhl.track.lineColour);
					writeAttribute(bhl.track.lineWidth);
					writeBooleanBinding(bhl.track.fillVisible);
					writeBinding(bhl.track.fillColour);
					writeAttribute(bhl.track.fillOpacity);
					writeBooleanBinding(bhl.showTops);
					writeValueBinding(bhl.topsWidth);
					writeBooleanBinding(bhl.showCurves);
					writeValueBinding(bhl.curvesWidth);
					openSection(strings[3]);
					try {
						writeBinding(bhl.marker.label);
						writeObjectBinding(bhl.marker.colour);
					} finally {
						closeSection();
					}
				} finally {
					closeSection();
				}
			} while(ProjectLoader2.loopGuard==0);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes wells.
	 * @param object to use as value source.
	 */
	private void writeWells(ProcessingViewModel object) {
		// Unlike writeWellLogs, a null or empty well list returns before any section is opened, so
		// nothing at all is written.
		List wellModels=object.wells.toList();
		if(wellModels==null||wellModels.size()==0) {
			return;
		}
		openSection(strings[7]);
		try {
			Iterator iterator=wellModels.iterator();
			do {
				if(!iterator.hasNext()) {
					return;
				}
				WellModel2 wm=(WellModel2)iterator.next();
				// Each well gets a section named by the well, and the well's own session is
				// written last inside it.
				openSection(wm.getName());
				try {
					writeValue(wm.location);
					writeValueBinding(wm.depth);
					writeValueBinding(wm.elevation);
					writeValueBinding(wm.offset);
					writeAttribute(wm.wellType);
					writeBooleanBinding(wm.visible);
					writeSession(strings[8], wm.session);
				} finally {
					closeSection();
				}
			} while(ProjectLoader2.loopGuard==0);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes basic model properties.
	 * @param object properties source.
	 */
	private void writeBasics(ProcessingViewModel object) {
		// The basic values come first, then the processing section is nested inside this one.
		openSection(strings[0]);
		try {
			writeValue(object.projectName);
			writeValue(object.projectTitle);
			writeValue(object.projectNotes);
			writeProcessing(object);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes processing properties.
	 * @param object to write settings and well data for.
	 */
	private void writeProcessing(ProcessingViewModel object) {
		SeismicSettings seismicProcessing=object.seismicSettings;
		openSection(strings[5]);
		try {
			writeValue(object.processingMode);
			writeBinding(object.processingEnabled);
			// Seismic settings are nested before the well data within the processing section.
			writeSeismicSettings(seismicProcessing);
			writeWellData(object);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes well data.
	 * @param object to use as value source.
	 */
	private void writeWellData(ProcessingViewModel object) {
		// This follows the pattern of writeWells: there is no section at all when there are no
		// well data models.
		List wellDataModels=object.wellData.toList();
		if(wellDataModels==null||wellDataModels.size()==0) {
			return;
		}
		openSection(strings[6]);
		try {
			Iterator iterator=wellDataModels.iterator();
			do {
				if(!iterator.hasNext()) {
					return;
				}
				WellDataModel wd=(WellDataModel)iterator.next();
				openSection(wd.getName());
				try {
					writeBooleanBinding(wd.visible);
					writeBinding(wd.title);
					writeBinding(wd.xAxis);
					writeBinding(wd.yAxis);
					writeBinding(wd.zAxis);
					write(wd.range);
					// seismicLines holds a List that is written as a whole.
					List seismicLines=(List)wd.seismicLines.get();
					write(seismicLines);
					writeValue(wd.sampling);
					writeBindingToString(wd.style);
				} finally {
					closeSection();
				}
			} while(ProjectLoader2.loopGuard==0);
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes seismic processing properties.
	 * @param object to use as value source.
	 */
	private void writeSeismicSettings(SeismicSettings object) {
		openSection(strings[2]);
		try {
			// The gain, cut, pass and AGC bindings are always written. The optional block adds
			// migration, filter, deconvolution and windowing bindings after agcWindow.
			writeValueBinding(object.gain);
			writeValueBinding(object.clip);
			writeValueBinding(object.bias);
			writeIntBinding(object.smoothing);
			writeValueBinding(object.lowCut);
			writeValueBinding(object.highCut);
			writeValueBinding(object.lowPass);
			writeValueBinding(object.highPass);
			writeBooleanBinding(object.agcEnabled);
			writeBooleanBinding(object.normalize);
			writeValueBinding(object.agcWindow);
			// extended settings are only written when enabled by the execution flags
			if(ExecutionFlags.extendedSettings) {
				writeBooleanBinding(object.migrationEnabled);
				writeValueBinding(object.migrationVelocity);
				writeValueBinding(object.migrationAperture);
				writeValueBinding(object.migrationDip);
				writeValueBinding(object.migrationDepth);
				writeValueBinding(object.stretchLimit);
				writeValueBinding(object.timeShift);
				writeValueBinding(object.depthShift);
				writeEntry(object.migrationMethod);
			
				writeBooleanBinding(object.filterEnabled);
				writeValueBinding(object.filterLength);
				writeIntBinding(object.filterOrder);
				writeIntBinding(object.filterPasses);
				writeValueBinding(object.filterTaper);
				writeBooleanBinding(object.deconEnabled);
				writeBooleanBinding(object.deconSpiking);

				writeValueBinding(object.deconLength);
				writeValueBinding(object.deconLag);

				writeValueBinding(object.deconNoise);
				
				writeValueBinding(object.traceSpacing);
				
				writeValueBinding(object.sampleRate);
				
				
				writeValueBinding(object.startTime);				

				writeValue(object.displayRange);
				
				writeAttribute(object.displayMode);
				
				writeBooleanBinding(object.muteEnabled);
				writeDoubleBinding(object.muteStart);
				writeDoubleBinding(object.muteEnd);
				writeBooleanBinding(object.taperEnabled);
				writeDoubleBinding(object.taperStart);
				writeDoubleBinding(object.taperEnd);
				writeBooleanBinding(object.gateEnabled);
				writeDoubleBinding(object.gateStart);
				writeDoubleBinding(object.gateEnd);
				writeBooleanBinding(object.windowEnabled);
				writeDoubleBinding(object.windowStart);
				writeDoubleBinding(object.windowEnd);
				writeBooleanBinding(object.rangeEnabled);
				writeDoubleBinding(object.rangeMin);
				writeDoubleBinding(object.rangeMax);
				writeBooleanBinding(object.limitEnabled);
				writeDoubleBinding(object.limitLow);
				writeDoubleBinding(object.limitHigh);
			}
			// These three close the section whether or not the optional block ran.
			writeValue(object.displayRange);
			writeAttribute(object.displayMode);
			writeValueBinding(object.outputScale);
		} finally {
			closeSection();
		}
	}

	/**
	 * Only a one-character input has its character XORed with the 0x6a mask. Any other length is
	 * returned unchanged, and the array then goes to decryptToString.
	 */
	private static char[] toXorChars(String value) {
		char[] chars=value.toCharArray();
		if(chars.length== 1) {
			char ch=chars[0];
			int n=ch^0x6a;
			chars[0]=(char)n;
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with a key chosen by its index modulo 5, so indices 0, 5 and 10
	 * share the first key. The result is interned.
	 */
	private static String decryptToString(char[] chars) {
		int i, length;
		for(i=0, length=chars.length; i<length; i++) {
			char ch=chars[i];
			int n=ch;
			char c;
			switch(i%5) {
			case 0:
				c=68;
				break;
			case 1:
				c=109;
				break;
			case 2:
				c=123;
				break;
			case 3:
				c=111;
				break;
			default:
				c=106;
			}
			ch=(char)(n^c);
			chars[i]=ch;
		}
		return new String(chars).intern();
	}
}
