package com.valrinix.viz;

/** An item a view shows, known by its string form (SettingsNameFunction names its settings after it). */
public interface VizItem {
}
