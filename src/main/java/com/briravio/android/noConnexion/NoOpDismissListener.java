/*
 * Button listener with an empty onClick; the AlertDialog still closes itself.
 */
package com.briravio.android.noConnexion;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which) {}
}
