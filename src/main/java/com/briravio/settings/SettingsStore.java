package com.briravio.settings;

/**
 * Holds an Options object and a label in static fields, set through static setters and shared by
 * all callers.
 */
public class SettingsStore {
	private static Options options;
	private static String label;

	public static void setOptions(Options op) {
		options = op;
	}

	public static void setLabel(String label) {
		SettingsStore.label = label;
	}
}
