/*
 * Abstract base for sized collections; it adds no members of its own.
 */
package com.briravio.portal.table;

public abstract class BaseCollection implements Sized {
}
