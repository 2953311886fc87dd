/*
 * Default VisibilityListener; its callback ignores every change, so controllers can call their
 * listener without a null check.
 */
package com.melvofen.ui.fullscreen;

final class NoOpVisibilityListener implements VisibilityListener {
  @Override
  public final void onVisibilityChanged(boolean visibility) {
  }
}
