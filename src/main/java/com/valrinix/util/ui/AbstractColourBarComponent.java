package com.valrinix.util.ui;

import com.valrinix.util.Component2;

/**
 * Base class for components that keep a reference to their holder.
 */

public abstract class AbstractColourBarComponent extends Component2 {

	protected MessageList holder;

	public AbstractColourBarComponent( MessageList _holder ) {
		super(  );

		holder  = _holder;
		}

	public MessageList getHolder(  ) {
		return holder;
		}
	}
