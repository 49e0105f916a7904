/*
 * Places scaled elements inside a w by h area using anchor settings read from a b object: either a
 * hotspot pair, or offsets from the edges or the center lines. Any setting that is not present
 * holds -1, which the has methods test for. applyToElement positions one element, and
 * applyToElements lines up to two elements on a shared center.
 */
package com.briravio.android.layout.anchor;

import processing.a.a_2;
import processing.a.b;
import processing.core.PApplet;
import processing.core.m;

public class Anchor {

	/**
	 * Only the value 3 changes the results below.
	 */
	public final int mode;
	public int hotspotX, hotspotY, top, left, bottom, right, centerH, centerV;
	
	public Anchor(b m) {
		this(m, 0);
	}
	
	public Anchor(b m, int mode) {
		// -1 marks a setting as absent, so a stored offset of -1 reads the same as no setting at
		// all.
		hotspotX = hotspotY = top = left = right = bottom = centerH = centerV = -1;
		this.mode = mode;
		// When there is a hotspot, every edge and center setting is skipped; otherwise each of the
		// six keys is read only when m.i returns true for it.
		if( m.i("hotspot") ) {
			a_2 hotspot = m.g("hotspot");
			hotspotX = hotspot.b(0);
			hotspotY = hotspot.b(1);
		}
		else {
			if( m.i("right") ) this.right = m.c("right");
			if( m.i("bottom") ) this.bottom = m.c("bottom");
			if( m.i("top") ) this.top = m.c("top");
			if( m.i("left") ) this.left = m.c("left");
			if( m.i("centerH") ) this.centerH = m.c("centerH");
			if( m.i("centerV") ) this.centerV = m.c("centerV");
		}
	}
	
	/**
	 * Offsets are in unscaled units and are multiplied by d. Later rules overwrite earlier ones,
	 * so right beats left, bottom beats top, and the center rules beat both; if nothing is set, p
	 * keeps its old values. Example: w=100, right=10, bM=20, d=2 gives p[0]=PApplet.n(140).
	 */
	public void applyToElement(m e, int[] s, int[] p, int h, float d, int w) {
		s[0] = PApplet.n(e.bM * d);
		s[1] = PApplet.n(e.bN * d);
		if( hasHotspot() ) {
			p[0] = PApplet.n(hotspotX * d);
			p[1] = PApplet.n(hotspotY* d);
		}
		if( hasLeft() ) {
			p[0] = PApplet.n(left * d);
		}
		if( hasRight() ) {
			p[0] = PApplet.n((w - right - e.bM) * d);
		}
		if( hasTop() ) {
			p[1] = PApplet.n(top * d);
		}
		if( hasBottom() ) {
			p[1] = PApplet.n((h-bottom-e.bN) * d);
		}
		if( hasCenterH() ) {
			p[0] = PApplet.n((( w >> 1) - centerH - (e.bM >> 1)) * d);
		}
		if( hasCenterV() ) {
			p[1] = PApplet.n((( h >> 1) - centerV - (e.bN >> 1)) * d);
		}
		
		// mode 3: shift the position by half the scaled size
		if ( mode == 3 ) {
			// Integer division truncates, so a scaled size of 15 adds 7.
			p[0] += s[0]/2;
			p[1] += s[1]/2;
		}

	}

	/**
	 * Hotspot settings are ignored here. A null entry gets no size or anchor update, and if both
	 * entries are null the method returns at once.
	 */
	public void applyToElements(m[] e, int[][] s, int[][] p, int h, float d, int w) {
		if( e[0] == null && e[1] == null) return;
		if( e[0] != null ) {
			s[0][0] = PApplet.n(e[0].bM * d);
			s[0][1] = PApplet.n(e[0].bN * d);
		}
		if( e[1] != null ) {
			s[1][0] = PApplet.n(e[1].bM * d);
			s[1][1] = PApplet.n(e[1].bN * d);	
		}
		// The largest bM and bN among the non-null elements, in unscaled units, form the shared
		// box that each element is centered in.
		int maxW=0, maxH=0;
		for( int i=0; i<2; i++) {
			if( e[i] == null) continue;
			maxW = maxW < e[i].bM ? e[i].bM : maxW; 
			maxH = maxH < e[i].bN ? e[i].bN : maxH; 
		}
		
		if( hasLeft() ) {
			// Example: left=10 and maxW=40, with bM values of 40 and 20, give center 30, so the x
			// positions are PApplet.n(10*d) and PApplet.n(20*d).
			int center = left + (maxW >> 1); 
			if( e[0] != null ) p[0][0] = PApplet.n((center - (e[0].bM >> 1)) * d);
			if( e[1] != null ) p[1][0] = PApplet.n((center - (e[1].bM >> 1)) * d);	
		}
		if( hasRight() ) {
			int center =  w - right - (maxW >> 1); 
			if( e[0] != null ) p[0][0] = PApplet.n((center - (e[0].bM >> 1)) * d);
			if( e[1] != null ) p[1][0] = PApplet.n((center - (e[1].bM >> 1)) * d);	
		}
		if( hasTop() ) {
			int center = top + (maxH >> 1); 
			if( e[0] != null ) p[0][1] =  PApplet.n((center - (e[0].bN >> 1)) * d) ;
			if( e[1] != null ) p[1][1] =  PApplet.n((center - (e[1].bN >> 1)) * d) ;	
		}
		if( hasBottom() ) {
			int center =  h - bottom - (maxH >> 1);
			if( e[0] != null ) p[0][1] =  PApplet.n((center - (e[0].bN >> 1)) * d) ;
			if( e[1] != null ) p[1][1] =  PApplet.n((center - (e[1].bN >> 1)) * d) ;	
		}
		if( hasCenterH() ) {
			int center = ( w >> 1) - centerH;
			if( e[0] != null ) p[0][0] = PApplet.n((center - (e[0].bM >> 1)) * d);
			if( e[1] != null ) p[1][0] = PApplet.n((center - (e[1].bM >> 1)) * d);	
		}
		if( hasCenterV() ) {
			int center = ( h >> 1) - centerV;
			if( e[0] != null ) p[0][1] = PApplet.n((center - (e[0].bN >> 1)) * d);
			if( e[1] != null ) p[1][1] = PApplet.n((center - (e[1].bN >> 1)) * d);	
		}
		
		// mode 3: shift the positions by half the scaled sizes
		if ( mode == 3 ) {
			p[0][0] += s[0][0]/2;
			p[0][1] += s[0][1]/2;
			p[1][0] += s[1][0]/2;
			p[1][1] += s[1][1]/2;
		}
	}

	public boolean hasHotspot() {
		return hotspotX != -1 && hotspotY != -1;
	}
	
	public boolean hasRight() {
		return right != -1;
	}

	public boolean hasTop() {
		return top != -1;
	}

	public boolean hasBottom() {
		return bottom != -1;
	}

	public boolean hasLeft() {
		return left != -1;
	}
	
	public boolean hasCenterH() {
		return centerH != -1;
	}

	public boolean hasCenterV() {
		return centerV != -1;
	}
	
	@Override
	public String toString() {
		return "["+hotspotX+","+hotspotY+","+top+","+left+","+bottom+","+right+","+centerH+","+centerV+"]";
	}
}
