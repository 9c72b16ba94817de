package com.valrinix.util;

import com.valrinix.util.ui.MessageList;

import java.io.PrintWriter;

/**
 * DelegatingPrinter will pass all messages to its delegate and
 * define the same basePath.
 */
public class DelegatingPrinter extends AbstractWriter {
	protected final AbstractWriter delegate;

	public DelegatingPrinter(final AbstractWriter delegate) {
		this.delegate = delegate;
		setBasePath(delegate.basePath);
	}

	@Override
	protected void endLine() {
		delegate.endLine();
	}

  @Override
  protected void openSection() {
    delegate.openSection();
  }

	@Override
	protected void startLine() {
    delegate.startLine();
	}

	@Override
	protected PrintWriter getWriter() {
		return delegate.getWriter();
	}

	public void closeWriter() {
    delegate.getWriter().flush();
    delegate.getWriter().close();
	}

	/** Writes the item, or the item a binding holds, under the key by the name f gives it. */
	protected void writeEntry(String key, Object item, fj.F f) {
		writeObjectMapped(key, item instanceof ValueWrapper ? ((ValueWrapper) item).getValue() : item, f);
	}

	/** getDelegate, as the session writer names it. */
	protected AbstractWriter getOutput() {
		return getDelegate();
	}

	protected AbstractWriter getDelegate() {
		return delegate;
	}

  @Override
  public MessageList fireStateChanged() {
    return delegate.fireStateChanged();
  }

}
