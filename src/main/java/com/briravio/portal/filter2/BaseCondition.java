/*
 * Abstract root of the typed conditions; it adds nothing to FieldPredicate itself.
 */
package com.briravio.portal.filter2;

abstract class BaseCondition implements FieldPredicate {
}
