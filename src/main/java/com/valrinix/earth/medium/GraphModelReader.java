/*
 * Builds a SampleGroup2 from a graph settings store: a Series read from one named node gives the
 * depth axis, and the children of another named node become SampleGroups of ellipse markers placed
 * at series depths. Each selectNamed or applyNode is matched by releaseGraph in a finally block,
 * keeping navigation balanced even when parsing throws. When SampleGroup2.stopOnFirst is set, each
 * level stops after its first item.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.experimental.sample.ObjectArraySample;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;

import java.text.ParseException;
import java.util.List;

import ogdl.IGraph;

public final class GraphModelReader
		extends DelegatingGraphSource

{

	private static String[] strings = {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
	};

	/**
	 * Guards the duplicate-marker check in readModel; it follows MediumFileLoader's assertion
	 * status, not this class's.
	 */
	final static boolean ASSERTIONS_DISABLED = !MediumFileLoader.class.desiredAssertionStatus();

	/**
	 * Returns null when the node is absent, or after handleException returns from a
	 * ParseException; releaseGraph runs only when the node was selected.
	 */
	protected Series loadGraph(String root)
	{
		boolean exists = selectNamed(root);
		if (exists) {
			try {
				return (Series) AbstractAxis.parse(getCurrentValue());
			}
			catch (ParseException e) {
				handleException(e);

			} finally {
				releaseGraph();
			}
		}
		return null;
	}

	public GraphModelReader(final GraphSettingsStore settings)
	{
		super(settings);
	}
	
	public SampleGroup2 readModel()
	{

		final boolean testing = SampleGroup2.stopOnFirst;

		final Series series = loadGraph(strings[0]);
		SampleGroup2 sg2 = new SampleGroup2(series);

		// A missing group node aborts with ValidationException after the series has already been
		// loaded.
		final boolean exists = selectNamed(strings[2]);
		if (!exists) {
			throw new ValidationException(strings[1]);
		}

		try {

			List<IGraph> cArray = getChildNodes();
			for (IGraph pguid : cArray) {
				applyNode(pguid);
				try {
					final String id = getCurrentName();
					SampleGroup sg = null;
					try {
						// Ids that CrossplotType rejects are taken as a space-separated MediumType
						// pair.
						CrossplotType type = CrossplotType.parse(id);
						sg = new SampleGroup(type);
					}
					catch (ValidationException ve) {
						EnumPair pair = (EnumPair) EnumPair.parserFunction.f(id);
						sg = new SampleGroup(pair);
					}



					for (IGraph mguid : (List<IGraph>) getChildNodes()) {
						applyNode(mguid);
						try {
							String midStr = getCurrentName();
							// One slot per series sample; depths absent from a node leave null
							// slots.
							EllipseMarker[] markers
									= new EllipseMarker[series.getSize()];


							List<IGraph> cArray2 = getChildNodes();
							for (int c2 = 0; c2 < cArray2.size(); c2++) {

								// Children come in pairs: a depth name, then a node holding x, y,
								// w, h and theta; Float.parseFloat throws NumberFormatException on
								// bad text.
								IGraph deptuid = cArray2.get(c2);
								IGraph emuslist = cArray2.get(c2 + 1);

								float depth = Float.parseFloat(deptuid.getName());

								applyNode(emuslist);

								try {
									int i = 0;

									float x = Float.parseFloat(emuslist.getName(i++));
									float y = Float.parseFloat(emuslist.getName(i++));
									float w = Float.parseFloat(emuslist.getName(i++));
									float h = Float.parseFloat(emuslist.getName(i++));
									float theta = Float.parseFloat(emuslist.getName(i++));

									EllipseMarker marker = new EllipseMarker(x, y, w, h, theta);
									int index = series.indexOf(depth);
									// With assertions on, a second marker for the same depth
									// throws.
									if (!ASSERTIONS_DISABLED && markers[index] != null) {
										throw new AssertionError();
									}
									markers[index] = marker;

									/*
									 * Further depth/marker pairs follow on the same node:
									 * continue the scan over them from the start.
									 */
									if (emuslist.size() > i) {
										// c2 is set to -2 so that the c2++ below and the loop step
										// bring it back to 0 on the remaining children. Example:
										// seven names leave i at 5, so children 5 and 6 are read
										// next as depth and marker list.
										c2 = -2;
										cArray2 = emuslist.getNodes();
										cArray2 = cArray2.subList(i, cArray2.size());
									}
								} finally {
									releaseGraph();
								}

								// Together with the loop step this moves on two children per pair,
								// for example from 0 to 2.
								c2++;
								if (testing) {
									break;
								}

							}

							ObjectArraySample oas = new ObjectArraySample(series, markers);

							SampleShapeSource sss = new SampleShapeSource(midStr, oas);

							sg.add(sss);
						} finally {
							releaseGraph();
						}
						if (testing) {
							break;
						}
					}

					sg2.add(sg);

				}
				finally {
					releaseGraph();
				}
				if (testing) {
					break;
				}

			}
		} finally {
			releaseGraph();
		}
		
		return sg2;
	}

	/**
	 * Single-character input is XORed with 31; xorDecode then cycles masks 60, 98, 61, 22 and 31
	 * by index modulo five.
	 */
	private static char[] toXorChars(String inp)
	{
		char[] chars = inp.toCharArray();
		if (chars.length == 1) {
		    chars[0] ^= 31;
		}
        return chars;
	}

	private static String xorDecode(char[] data)
	{
	    
	    for (int i=0, len=data.length; len > i; ++i) {
	        char[] chars = data;
	        int mask;
	        switch (i % 5) {
	            case 0:
	                mask = 60;
	                break;
	            case 1:
	                mask = 98;
	                break;
	            case 2:
	                mask = 61;
	                break;
	            case 3:
	                mask = 22;
	                break;
	            default:
	                mask = 31;
	                break;
	        }
	        chars[i] ^= mask;
	    }
        return new String(data).intern();
	}
	
}
