package com.valrinix.experimental;

/** A session the session tree lists; the tree marks the active one and the selected ones (SeismicViewerModel.activeSession, selectedSessions). */
public class SessionData {
}
