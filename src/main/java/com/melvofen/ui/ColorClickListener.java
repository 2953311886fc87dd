package com.melvofen.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.melvofen.model.user.properties.BackgroundProperty;

final class ColorClickListener implements View.OnClickListener {
    final ProfileConfigurationFragment f;

    ColorClickListener(ProfileConfigurationFragment profileConfigurationFragment) {
        this.f = profileConfigurationFragment;
    }

    @Override
    public final void onClick(View v) {
        // If there is already a selected color, unselect it
        if (f.selectedColorView != null) {
            f.selectedColorView.getDrawable().setLevel(0);
        }
        // Select the new color
        f.selectedColorView = (ImageView) v;
        // Level 1 shows the selected layer built in ColorsLoadListener.
        f.selectedColorView.getDrawable().setLevel(1);
        f.colorsBackgroundLayout.setBackgroundColor(Color.parseColor("#" +
                ((BackgroundProperty) f.selectedColorView.getTag()).getColour()));
        // The chosen property goes onto the user's profile properties, the same value
        // applySelectedColor compares against.
        f.user.getProfileProperties().setColourBackground(
                (BackgroundProperty) f.selectedColorView.getTag());
    }
}
