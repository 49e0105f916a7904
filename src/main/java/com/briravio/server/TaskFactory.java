/*
 * Builds a servlet holder from a URL, a cache time and an object name.
 */
package com.briravio.server;

/**
 * Tasks factory
 */
public interface TaskFactory {
    
    ServletHolder createTask(String url, String cacheTime, String objectName);
}
