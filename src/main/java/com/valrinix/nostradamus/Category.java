package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;

import java.util.List;

/**
 * The tabs of the results panel: each kind of result collects its panels from the controller with one of
 * ResultsPanel's builders.
 */
enum Category {
    /**
     * Each constant's name is also its tab title, so renaming a constant changes the visible
     * title.
     */
    Media {
        @Override
        List collectGroups(EarthController source) {
            return ResultsPanel.buildMediumPanels(source);
        }
    },
    Pairs {
        @Override
        List collectGroups(EarthController source) {
            return ResultsPanel.buildPairPanels(source);
        }
    },
    Items {
        @Override
        List collectGroups(EarthController source) {
            return ResultsPanel.buildItemPanels(source);
        }
    },
    /**
     * The summary answers a list too, built by buildSummaryPanel.
     */
    Summary {
        @Override
        List collectGroups(EarthController source) {
            return ResultsPanel.buildSummaryPanel(source);
        }
    };

    /** The tab title. */
    final String title = name();

    /** The panels of this kind for the controller's current results. */
    abstract List collectGroups(EarthController source);
}
