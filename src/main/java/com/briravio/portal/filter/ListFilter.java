package com.briravio.portal.filter;

/** Marker for filters that hold a list of values. */
public interface ListFilter extends Filter
{}
