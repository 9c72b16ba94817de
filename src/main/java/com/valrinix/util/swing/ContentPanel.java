package com.valrinix.util.swing;

import java.awt.Color;
import java.awt.Component;

/**
 * A panel which provides fallback capabilities in case of displaying complex or time consuming
 * content. The fallback content is shown while no default content is set.
 */
public class ContentPanel extends javax.swing.JPanel {

  /** Default content ready for display, this component will be offered. */
  private Component content;

  /** Fallback content shown until content is ready. */
  private Component fallback;

  /**
   * Helper creates a panel given a component for busy labelling.
   * 
   * @return content panel with fallback displayable quick.
   */
  public static ContentPanel createBusyPanel() {
    final javax.swing.JComponent busyLabel = com.valrinix.util.ui.IconType.BUSY
        .getAnimatedCentredLabel();

    // Busy panel has white background. Always.
    busyLabel.setBackground(Color.WHITE);

    return new ContentPanel(busyLabel, null);
  }

  /**
   * Declare a content panel given a fallback component and a default content component.
   * 
   * @param fallback displayed until default content is ready.
   * @param defaultContent is the component that will be offered.
   */
  public ContentPanel(final Component fallback, final Component defaultContent) {
    super(new java.awt.BorderLayout());
    this.fallback = fallback;
    this.setContent(defaultContent);
  }

  /**
   * Convenience to create a content panel with simple text display as fallback.
   * 
   * @param text is the text for the fallback component.
   * @param defaultContent is the component that will be offered.
   */
  public ContentPanel(final String text, final Component defaultContent) {
    this(ContentPanel.createLabel(text), defaultContent);
  }

  /**
   * Helper method to create a simple fallback label with centered text.
   * 
   * @param text is the label text.
   * 
   * @return label component that is centered.
   */
  private static Component createLabel(final String text) {
    final javax.swing.JLabel label = new javax.swing.JLabel(text);
    label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    return label;
  }

  /**
   * Default constructor creates a content panel with an empty label as fallback and no default
   * content.
   */
  public ContentPanel() {
    this("", null);
  }

  /**
   * Convenience to create a content panel with simple text display as fallback.
   * 
   * @param text is the label text.
   */
  public ContentPanel(final String text) {
    this(text, (Component) null);
  }

  /**
   * Content panel with a default content and an empty label as fallback.
   * 
   * @param defaultContent is the content component.
   */
  public ContentPanel(final Component defaultContent) {
    this("", defaultContent);
  }

  /**
   * Set the default content on the panel and schedule the panel update.
   * 
   * @param aContent is the final content
   */
  public void setContent(final Component aContent) {
    this.content = aContent;
    SwingDialogs.invokeAndWaitSafe(new ContentPanelUpdater(this, aContent));
  }

  /**
   * Replace the fallback content with the given component, usually progess display or text.
   * 
   * @param aFallback component that serves as fallback display.
   */
  public void setFallback(final Component aFallback) {
    this.fallback = aFallback;
    this.setContent(this.getContent());
  }

  /**
   * Access the default content of this panel.
   * 
   * @return default content, or null if none is set.
   */
  public Component getContent() {
    return this.content;
  }

  /** setContent, as the detail listeners name it. */
  public void refresh(final Component aContent) {
    setContent(aContent);
  }

  /** Shows the text as the fallback (while no content is set). */
  public void setText(final String text) {
    setFallback(createLabel(text));
  }

  /** Callers name getContent also getView, and setContent also setView and setPanel. */
  public Component getView() {
    return getContent();
  }

  public void setView(final Component aContent) {
    setContent(aContent);
  }

  public void setPanel(final Component aContent) {
    setContent(aContent);
  }

  static Component getFallback(final ContentPanel contentPanel) {
    return contentPanel.fallback;
  }
}
