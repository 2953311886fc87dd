/*
 * A dialog button listener that cancels the dialog on click; AppUtils attaches it to the OK
 * button.
 */
package com.melvofen.utils;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int whichButton) {
      dialog.cancel();
   }
}
