package com.briravio.portal.filter;

/** Marker for filters that are skipped when a filter set matches a query. */
public interface DisplayOnlyFilter extends Filter
{}
