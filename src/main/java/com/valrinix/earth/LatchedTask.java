/*
 * Runnable that builds one element through ElementCache.createElement, adds the result to a
 * supplied list and counts down a latch when done.
 */
package com.valrinix.earth;

import com.valrinix.util.Range2;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jscience.physics.quantities.Length;

class LatchedTask implements Runnable {
	final ElementCache owner;
	final Length length;
	final int index;
	final Object argument;
	final Range2 options;
	final List results;
	final CountDownLatch latch;
	
	LatchedTask(ElementCache owner, Length length, int i, Object argument, Range2 opt, List results, CountDownLatch c) {
		this.owner = owner;
		this.length = length;
		this.index = i;
		this.argument = argument;
		this.options = opt;
        this.results = results;
        this.latch = c;
	}
	
	@Override
	public void run() {
		// countDown sits in finally so a thread waiting on the latch is released even when
		// createElement throws, in which case nothing is added.
		try {
			ComputedResult create = owner.createElement(length,index,argument,options);
			results.add(create);
		} finally {
			latch.countDown();
		}
	}
}
