package com.briravio.server;

/**
 * Marker type with the same contract as its parent.
 */
public interface ExtendedBlockingQueue extends BlockingQueue {
    // no additional methods
}
