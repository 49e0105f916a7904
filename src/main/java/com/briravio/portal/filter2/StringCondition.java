/*
 * Holds the text that every string condition compares node values against.
 */
package com.briravio.portal.filter2;

abstract class StringCondition extends BaseCondition {
    String text;
}
