package com.melvofen.ui.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The base class for system UI controllers.
 */
public abstract class SystemUiController {
  /**
   * Shared no-op default, so a controller can notify its listener before setListener is ever
   * called.
   */
  private static VisibilityListener DEFAULT_LISTENER = new NoOpVisibilityListener();

  protected Activity activity;
  /**
   * The view to be observed.
   */
  protected View view;
  protected int mode;
  protected VisibilityListener listener = DEFAULT_LISTENER;

  /**
   * @param activity  the activity
   * @param view      the view to observe
   * @see HoneycombUiController
   * @see LegacyUiController
   */
  protected SystemUiController(Activity activity, View view) {
    this.activity = activity;
    this.view = view;
    // Default mode 6 has bits 2 and 4 set and bit 1 clear; both subclasses branch on these bits.
    this.mode = 6;
  }

  /**
   * Picks the controller by platform level: API 11 and above gets the view-flag controller, older
   * devices get window flags.
   */
  public static SystemUiController create(Activity activity, View view) {
    if (Build.VERSION.SDK_INT >= 11) {
      return new HoneycombUiController(activity, view);
    } else {
      return new LegacyUiController(activity, view);
    }
  }

  /**
   * Prepares the window or the observed view for hiding the system UI.
   */
  public abstract void setup();

  /**
   * Hides the system UI.
   */
  public abstract void hide();

  /**
   * Set the listener
   *
   * @param listener the listener
   */
  public final void setListener(VisibilityListener listener) {
    // Must not be null: the controllers call the listener without a check.
    this.listener = listener;
  }

}
