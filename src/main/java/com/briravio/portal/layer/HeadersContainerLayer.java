/*
 * Layer holding a Sized collection of headers and no style of its own; ContainerRenderer handles
 * it under the same type string.
 */
package com.briravio.portal.layer;

import com.briravio.portal.table.Sized;

public class HeadersContainerLayer extends BaseLayer {

	private Sized headers;

	public HeadersContainerLayer(Sized results) {
		super(null);
		this.headers = results;
	}


	public Sized getHeaders() {
	  return headers;
	}

	@Override
	public String getLayerType() {
		return "IFOI_HEADERS_CONTAINER_LAYER_TYPE";
	}
}
