/*
 * Highlights the owner's message box while the delete button is pressed: a dark color on touch
 * down, and a light color on release or cancel.
 */
package com.melvofen.ui.views.items;

import android.view.MotionEvent;
import android.view.View;

import com.melvofen.R;

final class HighlightTouchListener implements View.OnTouchListener {

  final DeletableMessageView owner;

  HighlightTouchListener(DeletableMessageView deletableMessageView) {
    owner = deletableMessageView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        owner.messageBox.setBackgroundColor(owner.context.getResources().getColor(R.color.FiftyFourPercentBlack));
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // setBackgroundColor replaces whatever background drawable was there, including the one
        // set in LastOwnMessageView.initViews.
        owner.messageBox.setBackgroundColor(owner.context.getResources().getColor(android.R.color.background_light));
        break;
    }
    // Returning false leaves the event unconsumed, so the button still receives its click.
    return false;
  }
}
