/*
 * Empty interface for the options object that SettingsStore holds.
 */
package com.briravio.settings;

public interface Options {
}
