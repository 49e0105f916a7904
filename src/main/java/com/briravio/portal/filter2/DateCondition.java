/*
 * Holds the date that both the date and the date-time conditions compare against.
 */
package com.briravio.portal.filter2;

import java.util.Date;

abstract class DateCondition extends BaseCondition {
    Date date;
}
