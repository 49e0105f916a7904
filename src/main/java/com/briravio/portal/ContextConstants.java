/*
 * Declares string ids and ContextKey objects as interface constants, set once when the interface
 * is initialised. Each string id takes the next value from IdCounter, and each ContextKey draws
 * its own name the same way, in declaration order, so moving fields around changes which value
 * each one gets.
 */
package com.briravio.portal;

import com.briravio.portal.ids.IdCounter;

public interface ContextConstants {

	/**
	 * Fields without public are still public, since every interface field is implicitly public
	 * static final.
	 */
	static final String FIRST_ID = IdCounter.nextIdString();

	static final String SECOND_ID = IdCounter.nextIdString();

	static final String THIRD_ID = IdCounter.nextIdString();

	static final String FOURTH_ID = IdCounter.nextIdString();

	static final String FIFTH_ID = IdCounter.nextIdString();

	public static final String SIXTH_ID = IdCounter.nextIdString();

	public static final String SEVENTH_ID = IdCounter.nextIdString();

	public static final String EIGHTH_ID = IdCounter.nextIdString();

	static final String NINTH_ID = IdCounter.nextIdString();

	static final String TENTH_ID = IdCounter.nextIdString();

	static final String ELEVENTH_ID = IdCounter.nextIdString();

	static final String TWELFTH_ID = IdCounter.nextIdString();

	static final String THIRTEENTH_ID = IdCounter.nextIdString();

	static final String FOURTEENTH_ID = IdCounter.nextIdString();

	static final String FIFTEENTH_ID = IdCounter.nextIdString();

	static final String SIXTEENTH_ID = IdCounter.nextIdString();

	static final String SEVENTEENTH_ID = IdCounter.nextIdString();

	static final ContextKey FIRST_KEY = new ContextKey() ;

	static final ContextKey SECOND_KEY = new ContextKey();

	static final ContextKey THIRD_KEY = new ContextKey();
	
	static final String EIGHTEENTH_ID = IdCounter.nextIdString();

	/**
	 * Draws no new id: it reuses PortalContext.SHARED_ID, so both names hold the same string.
	 */
	static final String SHARED_ID = PortalContext.SHARED_ID;

	public static final ContextKey FOURTH_KEY = new ContextKey();

	public static final ContextKey FIFTH_KEY = new ContextKey();

	public static final ContextKey SIXTH_KEY = new ContextKey();

	public static final ContextKey SEVENTH_KEY = new ContextKey();

	static final ContextKey EIGHTH_KEY = new ContextKey();

	public static final ContextKey NINTH_KEY = new ContextKey();

	public static final ContextKey TENTH_KEY = new ContextKey();
	
	public static final ContextKey ELEVENTH_KEY = new ContextKey();
	
	public static final ContextKey TWELFTH_KEY = new ContextKey();

	public static final ContextKey THIRTEENTH_KEY = new ContextKey();

	public static final ContextKey FOURTEENTH_KEY = new ContextKey();
}
