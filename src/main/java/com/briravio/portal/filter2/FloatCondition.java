/*
 * Holds the float that the scale conditions compare node scales against.
 */
package com.briravio.portal.filter2;

abstract class FloatCondition extends BaseCondition {
    float floatValue;
}
