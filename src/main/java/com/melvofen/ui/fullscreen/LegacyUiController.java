package com.melvofen.ui.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Controller used to manage interactions with the system UI on Gingerbread
 * and earlier devices.
 */
public class LegacyUiController extends SystemUiController {

  protected LegacyUiController(Activity activity, View view) {
    super(activity, view);
  }

  private boolean visible = true;

  /**
   * {@inheritDoc}
   */
  @Override
  public void setup() {
    // With the default mode 6, (6 & 1) == 0, so the window layout flags are always applied here.
    if ((mode & 1) == 0) {
      // Let the window be laid out over the whole screen
      activity.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
              WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
              WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void hide() {

    // With mode 6, (6 & 2) != 0, so the status bar is hidden through FLAG_FULLSCREEN.
    if ((mode & 2) != 0) {
      activity.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // The listener hears of the change before the visible field is updated.
    this.listener.onVisibilityChanged(false);
    this.visible = false;
  }

}
