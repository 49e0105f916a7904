/*
 * Base for layers that carry a style catalog; a null style makes resolveStyle fall back to the
 * renderer's default.
 */
package com.briravio.portal.layer;

import com.briravio.portal.core.broker.Catalog;

public abstract class BaseLayer implements Layer {
	private Catalog style;
	
	protected BaseLayer(Catalog style) {
		this.style = style;
	}
	  
	public Catalog getStyle() {
	  return this.style;
	}

}
