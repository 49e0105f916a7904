/*
 * Holds the integer that the index conditions compare node indexes against.
 */
package com.briravio.portal.filter2;

abstract class IntCondition extends BaseCondition {
    int intValue;
}
