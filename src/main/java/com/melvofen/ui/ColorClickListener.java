/*
 * Selects one background colour swatch: the previous swatch drops to drawable level 0 and the
 * clicked one goes to level 1. The colour is then applied to the panel and stored in the user's
 * profile properties.
 */
package com.melvofen.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.melvofen.model.user.properties.BackgroundProperty;

final class ColorClickListener implements View.OnClickListener {
    final ProfileConfigurationFragment fragment;

    ColorClickListener(ProfileConfigurationFragment profileConfigurationFragment) {
        this.fragment = profileConfigurationFragment;
    }

    @Override
    public final void onClick(View v) {
        // If there is already a selected color, unselect it
        if (fragment.selectedColorView != null) {
            fragment.selectedColorView.getDrawable().setLevel(0);
        }
        // Select the new color
        fragment.selectedColorView = (ImageView) v;
        fragment.selectedColorView.getDrawable().setLevel(1);
        fragment.colorsBackgroundLayout.setBackgroundColor(Color.parseColor("#" +
                ((BackgroundProperty) fragment.selectedColorView.getTag()).getColour()));
        // The tag set by ColorsLoadListener holds the swatch's BackgroundProperty, so this also
        // changes the user's stored background choice.
        fragment.user.getProfileProperties().setColourBackground(
                (BackgroundProperty) fragment.selectedColorView.getTag());
    }
}
