/*
 * Places the shared TM_Haircross screen in this package; Player returns it as its target class.
 */
package com.briravio.paysdesnestesDLFR;

import com.briravio.android.timemachine.TM_Haircross;

public class TimeMachine extends TM_Haircross {

}
