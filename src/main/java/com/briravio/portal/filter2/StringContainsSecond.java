/*
 * Adds nothing; it behaves exactly as StringContains, case handling included.
 */
package com.briravio.portal.filter2;

class StringContainsSecond extends StringContains {
}
