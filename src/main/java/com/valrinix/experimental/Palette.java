/*
 * Registry of colour settings, one Palette per NamedRegistryItem. Every constructor call puts the
 * new palette into the static PALETTES map under its property, so the public constants fill the
 * registry while the class initialises. Each palette holds a value range, a colour bar, a primary
 * colour, two flags and a legend CurveStyle built from the range. lookup finds a palette by its
 * property, or else by scoring a name against each palette's tags, and falls back to
 * RED_BLUE_DEFAULT.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.curve.workflow.CurveStyle;
import com.valrinix.util.Colors;
import com.valrinix.util.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Category;
import com.valrinix.util.ui.ColorStop;
import com.valrinix.util.ui.GradientPalette;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jscience.physics.quantities.Quantity;

/**
 * Colour range and colour bar for a property.
 */
public class Palette {
	/**
	 * Range of plus or minus 0.0001; this one Range2 instance is shared by all seven SEISMIC_A to
	 * SEISMIC_G palettes.
	 */
	private static final Range2 DEFAULT_RANGE = new Range2(-1. / 10000, 1. / 10000);

	/**
	 * These colours must stay above the constants that use them (PINK, LAVENDER, DARK_BLUE,
	 * GREEN), because static initialisers run in text order and a later declaration would still be
	 * null when those constants are built.
	 */
	private static final Color GREEN = new Color(0, 153, 0);
	private static final Color DARK_BLUE = new Color(0, 0, 153);
	private static final Color LAVENDER = new Color(204, 204, 255);
	private static final Color PINK = new Color(255, 204, 204);

	/**
	 * Maps each property to its palette.
	 */
    private static final Map PALETTES = new HashMap();

	/**
	 * Finds the palette of a property, falling back to matching the name
	 * against the palette tags when the property is missing or the default one.
	 */
	public static Palette lookup(NamedRegistryItem property, final String residuals) {
		Palette result;

		// NamedRegistryItem.DEFAULT is the property of RED_BLUE_DEFAULT, so for it a name search
		// runs instead of returning that palette directly. A null residuals throws
		// NullPointerException at toUpperCase on this path.
		if (property == null || property == NamedRegistryItem.DEFAULT) {
			result = lookupByName(residuals.toUpperCase());
		}
		else {
			// A property that no palette was built for gives null here and ends at the
			// RED_BLUE_DEFAULT fallback below.
			result = (Palette) PALETTES.get(property);

			if (ValueHolder.value != 0)
				result = lookupByName(residuals.toUpperCase());
		}

		if (result == null)
			result = RED_BLUE_DEFAULT;

		return result;
	}

	/**
	 * Keeps the palette with the strictly highest score, starting from RED_BLUE_DEFAULT at 0. A
	 * name matching no tag therefore returns the default, and ties keep whichever palette HashMap
	 * iteration reaches first, an order that is not specified. The caller passes the name already
	 * upper-cased.
	 */
	private static Palette lookupByName(final String name) {
		int flag = ValueHolder.value;
		Palette result = RED_BLUE_DEFAULT;
		int newScore = 0;

		for (Iterator i = PALETTES.values().iterator(); i.hasNext();) {
			final Palette element = (Palette) i.next();
			final int score = element.matchScore(name);

			if (score > newScore) {
				result = element;
				newScore = score;
			}

			if (flag != 0)
				break;
		}

		return result;
	}

	/**
	 * These constants must stay below PALETTES, DEFAULT_RANGE and the colour fields, since each
	 * constructor registers into PALETTES and reads those fields. RED_BLUE_DEFAULT is a red,
	 * light-grey, blue gradient over -1 to +1 with a light-grey primary colour.
	 */
	public static final Palette RED_BLUE_DEFAULT = new Palette(NamedRegistryItem.DEFAULT, new Range2(-1., +1.),
			new GradientPalette(new Color[] { Color.RED, Color.LIGHT_GRAY, Color.BLUE }), Color.LIGHT_GRAY, false, false, new String[0]);
	/**
	 * Same range as the default, with the gradient order reversed, a black primary colour and
	 * highlighted set.
	 */
	public static final Palette BLUE_RED = new Palette(NamedRegistryItem.BLUE_RED, new Range2(-1., +1.),
			new GradientPalette(new Color[] { Color.BLUE, Color.LIGHT_GRAY, Color.RED }), Color.BLACK, true, false, new String[0]);
	/**
	 * Built through the three-argument constructor, so its primary colour is black, both flags are
	 * off and it has no tags.
	 */
	public static final Palette RATIO_RANGE = new Palette(NamedRegistryItem.RATIO_RANGE, new Range2(0.75, 1.25),
			new GradientPalette(new Color[] { Color.BLUE, Color.LIGHT_GRAY, Color.RED }));

	/**
	 * Rainbow colour bar reversed over 0 to 1.
	 */
	public static final Palette RAINBOW_UNIT = new Palette(NamedRegistryItem.RAINBOW_UNIT, new Range2(0, 1),
			Category.RAINBOW_1.getColourbar().reversed());
	public static final Palette SYMMETRIC_HALF = new Palette(NamedRegistryItem.SYMMETRIC_HALF, new Range2(-0.5, 0.5),
			new GradientPalette(new Color[] { Color.BLUE, Color.LIGHT_GRAY, Color.RED }));

	/**
	 * The legend of this palette spans 130 to 460 in its property's category unit, drawn in black;
	 * the outlined flag is set.
	 */
	public static final Palette INVERSION_130_460 = new Palette(NamedRegistryItem.INVERSION_130_460, new Range2(130, 460),
			Category.INVERSION1.getColourbar(), Color.BLACK, false, true, new String[0]);

	public static final Palette INVERSION_328_1640 = new Palette(NamedRegistryItem.INVERSION_328_1640, new Range2(328, 1640),
			Category.INVERSION1.getColourbar(), Color.BLACK, false, true, new String[0]);

	public static final Palette INVERSION_RED_A = new Palette(NamedRegistryItem.INVERSION_RED_A, new Range2(1.95, 2.95),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);

	public static final Palette INVERSION_RED_B = new Palette(NamedRegistryItem.INVERSION_RED_B, new Range2(1.95, 2.95),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);
	public static final Palette INVERSION_PINK = new Palette(NamedRegistryItem.INVERSION_PINK, new Range2(-1, 1),
			Category.INVERSION1.getColourbar(), PINK, false, false, new String[0]);

	public static final Palette INVERSION_4000_15000 = new Palette(NamedRegistryItem.INVERSION_4000_15000, new Range2(4000, 15000),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);

	public static final Palette RAINBOW_0_10000 = new Palette(NamedRegistryItem.RAINBOW_0_10000, new Range2(0, 10000),
			Category.RAINBOW_1.getColourbar());
	public static final Palette RAINBOW_0_10000_B = new Palette(NamedRegistryItem.RAINBOW_0_10000_B, new Range2(0, 10000),
			Category.RAINBOW_1.getColourbar());
	public static final Palette RAINBOW_0_10000_C = new Palette(NamedRegistryItem.RAINBOW_0_10000_C, new Range2(0, 10000),
			Category.RAINBOW_1.getColourbar());

	public static final Palette INVERSION_2000_7000_RED = new Palette(NamedRegistryItem.INVERSION_2000_7000_RED, new Range2(2000, 7000),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);
	public static final Palette INVERSION_4000_15000_BLUE = new Palette(NamedRegistryItem.INVERSION_4000_15000_BLUE, new Range2(4000, 15000),
			Category.INVERSION1.getColourbar(), Color.BLUE, false, false, new String[0]);
	public static final Palette INVERSION_2000_7000_BLUE = new Palette(NamedRegistryItem.INVERSION_2000_7000_BLUE, new Range2(2000, 7000),
			Category.INVERSION1.getColourbar(), Color.BLUE, false, false, new String[0]);

	public static final Palette INVERSION_SYMMETRIC_A = new Palette(NamedRegistryItem.INVERSION_SYMMETRIC_A, new Range2(-1, 1),
			Category.INVERSION1.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette INVERSION_SYMMETRIC_B = new Palette(NamedRegistryItem.INVERSION_SYMMETRIC_B, new Range2(-1, 1),
			Category.INVERSION1.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette INVERSION_1_5_2_5 = new Palette(NamedRegistryItem.INVERSION_1_5_2_5, new Range2(1.5, 2.5),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);
	public static final Palette INVERSION_0_1 = new Palette(NamedRegistryItem.INVERSION_0_1, new Range2(0, 1),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);
	public static final Palette INVERSION_0_5E7 = new Palette(NamedRegistryItem.INVERSION_0_5E7, new Range2(0, 50000000),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);
	public static final Palette INVERSION_0_2_5E7 = new Palette(NamedRegistryItem.INVERSION_0_2_5E7, new Range2(0, 25000000),
			Category.INVERSION1.getColourbar(), Color.RED, false, false, new String[0]);

	/**
	 * The seven seismic palettes differ only in property; each uses the shared DEFAULT_RANGE, a
	 * black primary colour and the highlighted flag.
	 */
	public static final Palette SEISMIC_A = new Palette(NamedRegistryItem.SEISMIC_A, DEFAULT_RANGE,
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette SEISMIC_B = new Palette(NamedRegistryItem.SEISMIC_B, DEFAULT_RANGE,
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette SEISMIC_C = new Palette(NamedRegistryItem.SEISMIC_C, DEFAULT_RANGE,
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette SEISMIC_D = new Palette(NamedRegistryItem.SEISMIC_D, DEFAULT_RANGE,
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette SEISMIC_E = new Palette(NamedRegistryItem.SEISMIC_E, DEFAULT_RANGE,
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette SEISMIC_F = new Palette(NamedRegistryItem.SEISMIC_F, DEFAULT_RANGE,
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar(), Color.BLACK, true, false, new String[0]);
	public static final Palette SEISMIC_G = new Palette(NamedRegistryItem.SEISMIC_G, DEFAULT_RANGE,
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar(), Color.BLACK, true, false, new String[0]);

	public static final Palette INVERTED_RAINBOW_A = new Palette(NamedRegistryItem.INVERTED_RAINBOW_A, new Range2(1500, 5000),
			Category.RAINBOW_1.getColourbar().reversed(), Color.RED, false, false, new String[0]);
	public static final Palette INVERTED_RAINBOW_B = new Palette(NamedRegistryItem.INVERTED_RAINBOW_B, new Range2(1500, 5000),
			Category.RAINBOW_1.getColourbar().reversed(), Color.RED, false, false, new String[0]);
	public static final Palette INVERTED_RAINBOW_C = new Palette(NamedRegistryItem.INVERTED_RAINBOW_C, new Range2(1500, 5000),
			Category.RAINBOW_1.getColourbar().reversed(), Color.RED, false, false, new String[0]);
	public static final Palette INVERTED_RAINBOW_D = new Palette(NamedRegistryItem.INVERTED_RAINBOW_D, new Range2(1500, 5000),
			Category.RAINBOW_1.getColourbar().reversed(), Color.RED, false, false, new String[0]);
	public static final Palette INVERTED_RAINBOW_E = new Palette(NamedRegistryItem.INVERTED_RAINBOW_E, new Range2(1500, 5000),
			Category.RAINBOW_1.getColourbar().reversed(), Color.RED, false, false, new String[0]);
	public static final Palette INVERTED_RAINBOW_F = new Palette(NamedRegistryItem.INVERTED_RAINBOW_F, new Range2(0, 10000),
			Category.RAINBOW_1.getColourbar().reversed(), Color.RED, false, false, new String[0]);

	/**
	 * Single-colour constructor, so each of these covers 0 to 1, fading from a fully transparent
	 * copy of the colour to the opaque colour.
	 */
	public static final Palette SOLID_RED = new Palette(NamedRegistryItem.SOLID_RED, Color.RED, new String[0]);
	public static final Palette SOLID_BLUE = new Palette(NamedRegistryItem.SOLID_BLUE, Color.BLUE, new String[0]);
	public static final Palette SOLID_GREEN = new Palette(NamedRegistryItem.SOLID_GREEN, Color.GREEN, new String[0]);
	public static final Palette SOLID_YELLOW = new Palette(NamedRegistryItem.SOLID_YELLOW, Color.YELLOW, new String[0]);
	public static final Palette SOLID_BROWN = new Palette(NamedRegistryItem.SOLID_BROWN, new Color(105, 51, 0), new String[0]);
	public static final Palette SOLID_BLACK = new Palette(NamedRegistryItem.SOLID_BLACK, Color.BLACK, new String[0]);

	/**
	 * Range-and-colour constructor, so the colour bar runs from Colors.readableShade(GREEN) to
	 * GREEN over -0.15 to 0.45.
	 */
	public static final Palette SEISMIC_SMALL = new Palette(NamedRegistryItem.SEISMIC_SMALL, new Range2(-0.15, 0.45), GREEN, false, true, new String[0]);
	public static final Palette PINK_RANGE_0_10 = new Palette(NamedRegistryItem.PINK_RANGE_0_10, new Range2(0, 10), LAVENDER, false, false, new String[0]);
	public static final Palette GAMMA_RAY_RANGE = new Palette(NamedRegistryItem.GAMMA_RAY_RANGE, new Range2(0, 200), Category.GAMMA_RAY.getColourbar());
	public static final Palette MISFIT_RANGE = new Palette(NamedRegistryItem.MISFIT_RANGE, new Range2(0, 0.5), Color.LIGHT_GRAY, false, false, new String[0]);
	public static final Palette RED_RANGE_100 = new Palette(NamedRegistryItem.RED_RANGE_100, new Range2(-100, 100), Color.RED, false, false, new String[0]);
	public static final Palette BLUE_RANGE_HALF = new Palette(NamedRegistryItem.BLUE_RANGE_HALF, new Range2(0, 0.5), DARK_BLUE, false, false, new String[0]);
	public static final Palette OUTLINE_20 = new Palette(NamedRegistryItem.OUTLINE_20, new Range2(0, 20), Color.BLACK, false, true, new String[0]);
	public static final Palette ORANGE_22_5 = new Palette(NamedRegistryItem.ORANGE_22_5, new Range2(0, 22.5), Color.ORANGE, false, true, new String[0]);
	public static final Palette RED_100_OUTLINE = new Palette(NamedRegistryItem.RED_100_OUTLINE, new Range2(0, 100), Color.RED, false, true, new String[0]);

	public static final Palette FLUID_TYPE = new Palette(NamedRegistryItem.FLUID_TYPE, new Range2(0, 3), Category.FLUID_TYPE.getColourbar());
	public static final Palette MISFIT_PINK = new Palette(NamedRegistryItem.MISFIT_PINK, new Range2(0, 3), Category.MISFIT_PINK.getColourbar());

	public static final Palette GAS_PROBABILITY = new Palette(NamedRegistryItem.GAS_PROBABILITY, new Range2(0, 10), Category.GAS_PROB_1.getColourbar());

	public static final Palette NET_TO_GROSS_30 = new Palette(NamedRegistryItem.NET_TO_GROSS_30, new Range2(0, 30), Category.NET_TO_GROSS.getColourbar());
	public static final Palette NET_TO_GROSS_50 = new Palette(NamedRegistryItem.NET_TO_GROSS_50, new Range2(0, 50), Category.NET_TO_GROSS.getColourbar());
	public static final Palette NET_TO_GROSS_UNIT = new Palette(NamedRegistryItem.NET_TO_GROSS_UNIT, new Range2(0, 1), Category.NET_TO_GROSS.getColourbar());

	public static final Palette SEISMIC_SMALL_RANGE = new Palette(NamedRegistryItem.SEISMIC_SMALL_RANGE, new Range2(-0.1, 0.1),
			Category.SEISMIC_RED_WHITE_BLACK.getColourbar());

	public static final Palette GREEN_RANGE_3 = new Palette(NamedRegistryItem.GREEN_RANGE_3, new Range2(-3, 3), Category.RAINBOW_1.getColourbar(), GREEN,
			false, false, new String[0]);

	/**
	 * Explicit stops: transparent red at stop 0, full red at stops 0.9 and 1, over a value range
	 * of 0 to 0.5.
	 */
	public static final Palette GAMMA_STOPS = new Palette(NamedRegistryItem.GAMMA_STOPS, new Range2(0, 0.5), new GradientPalette(new ColorStop[] {
			new ColorStop(0, new Color(255, 0, 0, 0)), new ColorStop(0.9f, Color.RED), new ColorStop(1, Color.RED) }));

	/**
	 * Two-colour gradient from white to black over the narrow range 0.7 to 0.95.
	 */
	public static final Palette WHITE_BLACK_RANGE = new Palette(NamedRegistryItem.WHITE_BLACK_RANGE, new Range2(.7, .95), new GradientPalette(new Color[] {
			Color.WHITE, Color.BLACK }), Color.LIGHT_GRAY, false, false, new String[0]);

	/**
	 * Value range of the property.
	 */
	public final Range2 range;
	/**
	 * Colour bar used to render values.
	 */
	public final GradientPalette colourbar;
	/**
	 * Primary colour of the property
	 */
	public final Color colour;
	/**
	 * Set for BLUE_RED, the symmetric inversion palettes and the seismic palettes.
	 */
	public final boolean highlighted;
	/**
	 * Set for the two wide inversion ranges and several single-colour ranges such as OUTLINE_20
	 * and ORANGE_22_5.
	 */
	public final boolean outlined;
	/**
	 * Curve style spanning the range in the property's unit, drawn in the
	 * primary colour.
	 */
	public final CurveStyle legend;

	/**
	 * Names matched by matchScore; every palette built in this class has an empty array, so each
	 * of them scores 0 against any name.
	 */
	private String[] tags;

	/**
	 * Private primary constructor that every other constructor delegates to. The legend reads
	 * property.category, so a null property throws before registration. The assert only runs with
	 * assertions enabled; without them, a second palette for the same property silently replaces
	 * the first in PALETTES.
	 */
	private Palette(NamedRegistryItem property, Range2 range, GradientPalette colourbar, Color colour, boolean highlighted, boolean outlined,
			String[] tags) {
		this.property = property;

		this.range = range;
		this.colourbar = colourbar;
		this.colour = colour;
		this.highlighted = highlighted;
		this.outlined = outlined;
		this.tags = tags;

		legend = new CurveStyle(Quantity.valueOf(range.getMin(), property.category.unit),
				Quantity.valueOf(range.getMax(), property.category.unit), colour);

		assert PALETTES.get(property) == null;

		PALETTES.put(property, this);
	}

	/**
	 * Fixed 0 to 1 range and a gradient from the colour at alpha 0 to the colour itself. For
	 * example, SOLID_RED goes from transparent red to opaque red, with both flags off.
	 */
	public Palette(NamedRegistryItem property, Color colour, String[] tags) {
		this(property, new Range2(0, 1), new GradientPalette(new Color[] { new Color(colour.getRed(), colour.getGreen(), colour.getBlue(), 0), colour }),
				colour, false, false, tags);
	}

	/**
	 * Builds a new Range2 with the caller's bounds, so the palette does not share the caller's
	 * instance. The colour bar runs from Colors.readableShade(colour) to colour.
	 */
	public Palette(NamedRegistryItem property, Range2 range, Color colour, boolean highlighted, boolean outlined, String[] tags) {
		this(property, new Range2(range.getMin(), range.getMax()), new GradientPalette(new Color[] { Colors.readableShade(colour), colour }),
				colour, highlighted, outlined, tags);
	}

	/**
	 * Keeps the caller's range and colour bar as given, with a black primary colour, both flags
	 * off and no tags.
	 */
	public Palette(NamedRegistryItem property, Range2 range, GradientPalette colourbar) {
		this(property, range, colourbar, Color.BLACK, false, false, new String[] {});
	}

	/**
	 * Scores a name against the tags: 10 for an exact match, 5 when the name
	 * contains a tag, 0 otherwise.
	 */
	protected int matchScore(final String name) {
		int flag = ValueHolder.value;
		String[] words = tags;
		int n = words.length;
		int i = 0;
		// Returns at the first tag that matches, so tag order decides the score. For example, with
		// tags {"GAMMA", "GAMMA_RAY"} and name "GAMMA_RAY", the first tag is contained in the name
		// and gives 5, even though the second tag would give 10. The comparison is case-sensitive,
		// so tags must be upper case to match the name that lookup upper-cases.
		while (i < n) {
			final String element = words[i];

			if (name.equals(element)) {
				return 10;
			}

			if (name.contains(element)) {
				return 5;
			}

			i++;
			if (flag != 0)
				break;
		}
		if (Memento.flag != 0) {
			flag++;
			ValueHolder.value = flag;
		}

		return 0;
	}

	/**
	 * Key under which this palette is registered; it also supplies toString's text and the
	 * legend's unit.
	 */
	public final NamedRegistryItem property;

	/**
	 * Returns the map's live values view, not a snapshot, so any palette constructed later also
	 * appears in it; its order is not specified.
	 */
	public static Collection all() {
		return PALETTES.values();
	}

	@Override
	public String toString() {
		return property.name;
	}
}
