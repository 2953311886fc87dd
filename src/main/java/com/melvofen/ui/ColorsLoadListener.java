/*
 * Fills the colour table once the profile properties arrive. Each colour background becomes a
 * swatch ImageView in the table, with a two-level drawable for its unselected and selected states,
 * a tag holding its property and a ColorClickListener.
 */
package com.melvofen.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.widget.ImageView;
import android.widget.TableRow;

import com.melvofen.R;
import com.melvofen.model.user.properties.AllProfileProperties;
import com.melvofen.model.user.properties.BackgroundProperty;
import com.melvofen.robospice.retrofit.obtainers.Callback;

final class ColorsLoadListener implements Callback<AllProfileProperties> {
    final ProfileConfigurationFragment fragment;

    ColorsLoadListener(ProfileConfigurationFragment profileConfigurationFragment) {
        this.fragment = profileConfigurationFragment;
    }

    @Override
    public final void onResult(AllProfileProperties profileProperties) {
        fragment.profileProperties = profileProperties;
        BackgroundProperty[] colourBackgrounds = profileProperties.getColourBackgrounds();
        // There is one swatch per colour background, in the same order, so the table must have at
        // least that many cells.
        fragment.colorViews = new ImageView[colourBackgrounds.length];
        for (int i = 0; i < colourBackgrounds.length; i++) {
            int color = Color.parseColor("#" + colourBackgrounds[i].getColour());

            LevelListDrawable background = new LevelListDrawable();
            GradientDrawable buttonDrawable =
                    (GradientDrawable) fragment.getResources().getDrawable(R.drawable.button_color_chooser).mutate();
            buttonDrawable.setColor(color);
            background.addLevel(0, 0, new InsetDrawable(buttonDrawable,
                    fragment.getResources().getDimensionPixelSize(R.dimen.color_chooser_inset)));
            LayerDrawable selectedButtonDrawable = (LayerDrawable) fragment.getResources().getDrawable(
                    R.drawable.button_color_chooser_selected).mutate();
            ((GradientDrawable) selectedButtonDrawable.getDrawable(1)).setColor(color);
            // Level 0 shows the inset plain swatch and levels 1 and up show the selected layer,
            // matching the 0 and 1 set by ColorClickListener.
            background.addLevel(1, Integer.MAX_VALUE, selectedButtonDrawable);

            int packColumns = ((TableRow) fragment.colorsTable.getChildAt(0)).getChildCount();
            // Fills the table row by row, using the first row's cell count as the width: with 4
            // columns, index 6 goes to row 1, column 2.
            fragment.colorViews[i] = (ImageView) ((TableRow) fragment.colorsTable.getChildAt(i / packColumns)).getChildAt(i % packColumns);
            fragment.colorViews[i].setTag(colourBackgrounds[i]);
            fragment.colorViews[i].setImageDrawable(background);
            fragment.colorViews[i].setOnClickListener(new ColorClickListener(fragment));
        }

        // If the user's already loaded and is waiting, apply their preference
        fragment.applySelectedColor();
    }
}
