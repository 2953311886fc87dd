package com.melvofen.ui.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

/**
 * Controller used to manage interactions with the system UI on Honeycomb
 * and later devices.
 */
@TargetApi(11)
public final class HoneycombUiController extends LegacyUiController {

  boolean chromeVisible = true;
  
  private View.OnSystemUiVisibilityChangeListener visibilityListener = new SystemUiVisibilityListener(this);

  /**
   * Field initializers run after super() returns, so mode is already 6 when the constructor body
   * ORs more bits onto these.
   */
  int showFlags = 0 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
  private int hideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;
  int hideMask = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;

  protected HoneycombUiController(Activity activity, View view) {
    super(activity, view);
    // With mode 6, both this check (6 & 2 = 2) and the next one (6 & 6 = 6) pass.
    if ((mode & 2) != 0) {
        this.showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        this.hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    if ((mode & 6) != 0) {
      this.showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
      this.hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      // hideMask is what the visibility callback tests to decide whether the chrome is hidden.
      this.hideMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
  }

  @Override
  public final void setup() {
    // Does not call the superclass, so no window flags are set. Listener notifications only arrive
    // once this has registered the callback.
    view.setOnSystemUiVisibilityChangeListener(this.visibilityListener);
  }

  @Override
  public final void hide() {
    // The listener is not called here; it hears of the change through the system callback
    // registered in setup.
    view.setSystemUiVisibility(hideFlags);
  }

}
