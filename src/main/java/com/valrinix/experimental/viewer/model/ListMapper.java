/*
 * Turns HorizonComputations.buildHorizonsOf into a list-to-list function with the owner and
 * surface fixed, so each input list becomes horizons on that grid.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Surface;

import fj.F;

import java.util.List;

class ListMapper implements F<List,List> {
	final HorizonComputations owner;
	final Surface grid;
ListMapper(HorizonComputations owner,Surface grid) {
		super();
		this.owner=owner;
		this.grid=grid;
	}

@Override
public List f(List input){
		return HorizonComputations.buildHorizonsOf(owner,grid,input);
	}
}
