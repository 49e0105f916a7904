package com.briravio.portal.cache;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the header directory names made of digits only, which name table ids.
 */
class NumericNameFilter implements FilenameFilter {
    // The page cache passes itself; the filter reads nothing from it.
    NumericNameFilter(PageCache owner) {
    }

    /**
     * Accepts names of one or more digits, such as "42"; "4a" and the empty name are rejected.
     */
    @Override
    public boolean accept(File dir, String name) {
        // An empty name is rejected, so every accepted name parses as an int.
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i))) {
                return false;
            }
        }
        return name.length() > 0;
    }
}
