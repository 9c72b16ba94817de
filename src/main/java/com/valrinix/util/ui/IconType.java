/*
 * Maps each icon type to an image file and loads it lazily: the first getImageIcon call resolves
 * the file name beside this class, builds the icon, or builds a transparent 16 by 16 image when
 * the file is absent, and caches the result in the constant. Every scaling, panel and label method
 * starts from that cached icon, so all of them share the one load and the same fallback. Static
 * helpers hand out predefined system cursors, and the public static flags are mutable state shared
 * with other classes.
 */
package com.valrinix.util.ui;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The application's icons by type, loaded from the icons folder beside this
 * class. An icon whose image is missing shows as a blank image.
 */
public enum IconType implements IconProvider {

	/**
	 * Each argument is a bare file name, and the icons/ folder is prefixed only when loading, so
	 * ADD loads icons/add.png.
	 */
	ADD("add.png"),
	APPEARANCE("appearance.png"),
	ARROW_LEFT("arrow_left.png"),
	ARROW_RIGHT("arrow_right.png"),
	BACK("back.png"),
	BLANK_16x16("blank_16x16.png"),
	BUSY("busy.png"),
	CALCULATE("calculate.png"),
	CANCEL_SMALL("cancel_small.png"),
	CAPTURE_IMAGE("capture_image.png"),
	CHART("chart.png"),
	CHART_LINES("chart_lines.png"),
	CLOSE("close.png"),
	CLOSE_FILE("close_file.png"),
	CLOSE_FILE_ALL("close_file_all.png"),
	COLLAPSE("collapse.png"),
	COLOUR_BAR("colour_bar.png"),
	CONFIGURE("configure.png"),
	CONFIGURE_ADD("configure_add.png"),
	CROSSLIGHT("crosslight.png"),
	DELETE_ALL("delete_all.png"),
	DISTILL("distill.png"),
	DOWN("down.png"),
	DOWN_SMALL("down_small.png"),
	DUGIO("dugio.png"),
	DUG_WELL("dug_well.png"),
	EDIT("edit.png"),
	ELLIPSE("ellipse.png"),
	EMPTY("empty.png"),
	ENTER("enter.png"),
	ERASER("eraser.png"),
	ERASER_ENABLED("eraser_enabled.png"),
	ERROR_EXCLAMATION("error_exclamation.png"),
	ERROR_ICON("error_icon.png"),
	EXIT("exit.png"),
	EXPAND("expand.png"),
	EXPORT("export.png"),
	FILE("file.png"),
	FLIP("flip.png"),
	FOLDER("folder.png"),
	FOOTSTEPS("footsteps.png"),
	FORWARD("forward.png"),
	GREENLIGHT("greenlight.png"),
	GREYLIGHT("greylight.png"),
	GROUP("group.png"),
	HELP("help.png"),
	HOME("home.png"),
	IMPORT("import.png"),
	INDEX("index.png"),
	INFO("info.png"),
	INSIGHT("insight.png"),
	INTERSECTION_VIEW("intersection_view.png"),
	LARGE("large.png"),
	LICENCE_CONFIGURE_NETWORK("licence_configure_network.png"),
	LICENCE_MANAGER("licence_manager.png"),
	LICENCE_OFFLINE("licence_offline.png"),
	LICENCE_OFFLINE_INSTALL("licence_offline_install.png"),
	LICENCE_OFFLINE_REQUEST("licence_offline_request.png"),
	LICENCE_ONLINE("licence_online.png"),
	LICENCE_RETRY("licence_retry.png"),
	LICENCE_SAVE_SESSION("licence_save_session.png"),
	LICENCE_VIEW("licence_view.png"),
	LOGO("logo.png"),
	LOGOTEXT("logotext.png"),
	MAKE_MANY_THINGS("make_many_things.png"),
	MAXIMISE("maximise.png"),
	MEAN("mean.png"),
	MERGE("merge.png"),
	MINIMISE("minimise.png"),
	MINUS("minus.png"),
	MODEL_LAYERED("model_layered.png"),
	NORTH_ARROW("north_arrow.png"),
	OPEN_FILE("open_file.png"),
	PENCIL("pencil.png"),
	PENCIL_ADD("pencil_add.png"),
	PLUS_MINUS("plus_minus.png"),
	PREVIEW("preview.png"),
	REDLIGHT("redlight.png"),
	RELOAD_GREEN("reload_green.png"),
	RELOAD_ORANGE("reload_orange.png"),
	RELOAD_RED("reload_red.png"),
	REMOVE("remove.png"),
	RESET("reset.png"),
	ROCK("rock.png"),
	SAVE("save.png"),
	SAVE_ALL_SMALL("save_all_small.png"),
	SAVE_AS_SMALL("save_as_small.png"),
	SAVE_SMALL("save_small.png"),
	SMALL("small.png"),
	STEP_BACKWARD("step_backward.png"),
	STEP_FORWARD("step_forward.png"),
	STOP_EDIT("stop_edit.png"),
	SUNA("suna.png"),
	SURFACE_VIEW("surface_view.png"),
	TRASH("trash.png"),
	UP("up.png"),
	UP_SMALL("up_small.png"),
	WARNING_EXCLAMATION("warning_exclamation.png"),
	WATERMARK("watermark.png"),
	WELL("well.png"),
	YELLOWLIGHT("yellowlight.png"),
	ZOOM_ALL("zoom_all.png");

	/** Flags read by the loops of neighbouring classes (ImageUtils, ResourceIcon, ImagePanel5). */
	public static boolean flag;
	public static boolean singleStep;
	public static boolean selected;
	/** Toggled by SpinningCursorPanel on each repaint. */
	public static boolean animationToggle;

	/**
	 * This is a relative name, so Class.getResource resolves it within this class's package, and
	 * ADD becomes com/valrinix/util/ui/icons/add.png on the classpath.
	 */
	private static final String folder = "icons/";

	public final String path;
	/**
	 * This stays null until the first getImageIcon call and then never changes, because both
	 * branches below store an icon.
	 */
	private ImageIcon cachedIcon;

	IconType(String filename) {
		path = filename;
	}

	/**
	 * The method is synchronized on the constant, so two threads asking at once load the file only
	 * once and get the same icon object.
	 */
	@Override
	public synchronized ImageIcon getImageIcon() {
		if (cachedIcon == null) {
			// The URL is null when no such resource exists, and that case is cached too, so a
			// missing file is looked up only once.
			URL url = IconType.class.getResource(folder + path);
			// A new ARGB image starts with every pixel transparent, so the fallback draws nothing
			// but still takes up 16 by 16 pixels.
			cachedIcon = url != null ? new ImageIcon(url)
					: new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		}
		return cachedIcon;
	}

	@Override
	public ImageIcon getScaledImage(double ratio) {
		// Scaling always goes through getImageIcon, so it triggers the lazy load and works on the
		// fallback image when the file is missing.
		return ImageUtils.scale(getImageIcon(), ratio);
	}

	@Override
	public ImageIcon getScaledImage(double ratioX, double ratioY) {
		return ImageUtils.scale(getImageIcon(), ratioX, ratioY);
	}

	@Override
	public JPanel getResizingImagePanel() {
		// Panels are built from the raw image of the cached icon, not from the icon object itself.
		return ImageUtils.imagePanel(getImageIcon().getImage());
	}

	@Override
	public JPanel getResizingImagePanelSameRatio() {
		return ImageUtils.imageCenteredPanel(getImageIcon().getImage());
	}

	@Override
	public synchronized ImageIcon getIconOfSize(int n) {
		return ImageUtils.scale(getImageIcon(), n);
	}

	@Override
	public synchronized ImageIcon getIconOfSize(int n, int m) {
		return ImageUtils.scale(getImageIcon(), n, m);
	}

	/** A label showing this icon (an animated image animates by itself). */
	public JLabel getAnimatedLabel() {
		return new JLabel(getImageIcon());
	}

	/** A label showing this icon in its centre, opaque so that a background colour shows. */
	public JComponent getAnimatedCentredLabel() {
		// This builds on getAnimatedLabel, so both labels show the same cached icon instance.
		JLabel label = getAnimatedLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setOpaque(true);
		return label;
	}

	/** Cursor over a surface that can be dragged. */
	public static Cursor getOpenHand() {
		// These are predefined system cursors, not images from the icons folder, so they work even
		// when icon files are missing.
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}

	/** Cursor while a surface is being dragged. */
	public static Cursor getClosedHand() {
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}

	/** Cursor while zooming into a region. */
	public static Cursor getMagnify() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
}
