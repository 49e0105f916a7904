/*
 * Iterator over table entries, with nextEntry returning each as a Cell.
 */
package com.briravio.portal.table;

import java.util.Iterator;

public interface EntryIterator extends Iterator {
  Cell nextEntry();
}
