/*
 * Holds the flag that checked-state conditions compare each node against.
 */
package com.briravio.portal.filter2;

abstract class BooleanCondition extends BaseCondition {
    boolean flag;
}
