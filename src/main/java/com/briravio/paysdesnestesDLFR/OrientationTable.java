package com.briravio.paysdesnestesDLFR;

/**
 * Orientation table screen.
 */
public class OrientationTable extends com.briravio.android.orientationtable.OrientationTable {

}
