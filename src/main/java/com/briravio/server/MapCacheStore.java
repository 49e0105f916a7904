/*
 * HttpSession backed by one HashMap, which CacheHolder shares with every request. The attribute
 * methods and the older value methods read and write the same map. The time, id and context
 * methods return fixed zeros or null, and invalidate does nothing, so entries live as long as the
 * object. The class adds no locking of its own.
 */
package com.briravio.server;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * A store backed by a HashMap.
 */
public class MapCacheStore implements HttpSession {

    private Map entries;

    public MapCacheStore() {
        this.entries = new HashMap();
    }

    @Override
    public long getCreationTime() {
        return 0;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public long getLastAccessedTime() {
        return 0;
    }

    @Override
    public ServletContext getServletContext() {
        return null;
    }

    @Override
    public void setMaxInactiveInterval(int interval) {
    }

    @Override
    public int getMaxInactiveInterval() {
        return 0;
    }

    @Override
    public HttpSessionContext getSessionContext() {
        return null;
    }

    @Override
    public Object getAttribute(String name) {
        return entries.get(name);
    }

    @Override
    public Object getValue(String name) {
        return entries.get(name);
    }

    @Override
    public Enumeration getAttributeNames() {
        return Collections.enumeration(entries.keySet());
    }

    @Override
    public String[] getValueNames() {
        // Returns a new array of the current keys, so later changes to the map do not alter it.
        return (String[]) entries.keySet().toArray(new String[0]);
    }

    @Override
    public void setAttribute(String name, Object value) {
        // A null value is stored as a mapping to null rather than removing the name, so the name
        // still appears in getAttributeNames.
        entries.put(name, value);
    }

    @Override
    public void putValue(String name, Object value) {
        entries.put(name, value);
    }

    @Override
    public void removeAttribute(String name) {
        entries.remove(name);
    }

    @Override
    public void removeValue(String name) {
        entries.remove(name);
    }

    @Override
    public void invalidate() {
    }

    @Override
    public boolean isNew() {
        return false;
    }
}
