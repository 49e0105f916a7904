/*
 * Adds nothing to Ranker; it marks a ranker as strict by type.
 */
package com.briravio.portal.config;

public interface StrictRanker extends Ranker {
}
