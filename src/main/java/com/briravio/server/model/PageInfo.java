/*
 * Class name and title pair that ProjectCatalog keeps in pageInfos and returns by index.
 */
package com.briravio.server.model;

/**
 * Custom info.
 */
public final class PageInfo {
	public String className;
	public String title;

}
