/*
 * Adds nothing to Ranker; it marks a ranker as loose by type.
 */
package com.briravio.portal.config;

public interface LooseRanker extends Ranker {
}
