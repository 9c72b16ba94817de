/*
 * Rebuilds a TrackModel from a settings graph. It sets the name, scale settings and template, then
 * the identifiers listed under one child node, and optionally one CurveModel per curve node,
 * matched to those identifiers by position. Each selectNamed step is paired with a releaseGraph in
 * a finally block, and the outer finally releases the node entered by applyNode.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

class LogCurveImporter extends DelegatingGraphSource {
	final TrackModel owner;
	private static String[] strings = {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };

	public LogCurveImporter(TrackModel owner, GraphSettingsStore source) {
		super(source);
		this.owner = owner;
	}

	public void importGraphs(IGraph g, boolean all) {
		int sentinel = ScaleSettings.sentinel;
		applyNode(g);
		try {
			TrackModel.assignName(owner, getString(strings[1]));
			ScaleSettings scale = new ScaleSettings();
			// The scale settings are filled from the delegate store before being handed to the
			// owner.
			scale.applyTo(delegate);
			owner.setRangeSettings(scale);
			com.valrinix.template.TrackTemplateDefinition track = new com.valrinix.template.TrackTemplateDefinition();
			track.loadFrom(delegate, LogCurve.class);
			owner.setTemplate(track);
			if (selectNamed(strings[2])) {
				try {
					List children = getChildNodes();
					ArrayList m = new ArrayList();
					// Builds one Mnemonic per child node, keeping the node order, which addCurves
					// depends on.
					for (IGraph i : (List<IGraph>) children) {
						Mnemonic mnemonic = new Mnemonic();
						mnemonic.load(delegate, i);
						m.add(mnemonic);
						if (sentinel != 0)
							break;
					}
					// Reached only when the identifier node exists. Otherwise the owner keeps its
					// previous identifiers.
					owner.setIdentifiers(m);
				} finally {
					releaseGraph();
				}
			}
			List itm = new ArrayList();
			// When all is false, the track gets an empty item list, which replaces any earlier
			// items.
			if (all) {
				List identifiers = TrackModel.getIdentifiersOf(owner);
				addCurves(itm, identifiers);
			}
			owner.setItems(itm);
		} catch (SettingsException e) {
			// A SettingsException is printed and swallowed. Steps applied to the owner before the
			// failure stay in effect.
			System.out.println(e);
		} finally {
			releaseGraph();
		}
	}

	private void addCurves(List curves, List identifiers) {
		int sentinel = ScaleSettings.sentinel;
		if (selectNamed(strings[0])) {
			try {
				int i = 0;
				Iterator curvesIter = getChildNodes().iterator();
				while (curvesIter.hasNext()) {
					IGraph g = (IGraph) curvesIter.next();
					String name = g.getName();
					// Curve nodes are paired with identifiers by position, so there must be at
					// least as many identifiers as curve nodes, or List.get throws.
					Mnemonic id = (Mnemonic) identifiers.get(i);
					LogCurve curve = new LogCurve(id);
					CurveModel hc = new CurveModel(curve);
					hc.writeSettings(delegate, name);
					curves.add(hc);
					i++;
					if (sentinel != 0)
						break;
				}
			} finally {
				releaseGraph();
			}
		}
	}

	private static char[] toXorChars(String str) {
		char[] cr = str.toCharArray();
		if (cr.length == 1)
			cr[0] ^= '@';
		return cr;
	}

	private static String xorDecode(char[] cr) {
		for (int i = 0, tr = cr.length; i < tr; i++) {
			cr[i] ^= switch (i % 5) {
			case 0 -> 84;
			case 1 -> 93;
			case 2 -> 28;
			case 3 -> 92;
			default -> 64;
			};
		}
		return new String(cr).intern();
	}
}
