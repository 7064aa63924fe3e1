/*
 * Keeps the banner's page dots in step with the selected gallery item. On each selection every dot
 * is reset, then one dot is marked as selected.
 */
package com.dralenex.cm4supplier.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dralenex.cm4supplier.R;

class HomeBannerSelectListener implements AdapterView.OnItemSelectedListener {

    final HomeFragment homeFragment;

    HomeBannerSelectListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        for (int i = 0; i < homeFragment.banners.size(); i++) {
            homeFragment.dots[i].setImageResource(R.drawable.shape_dot_unselected);
        }
        // The modulo wraps positions past the dot count. For example, with 3 dots, position 7
        // highlights dot 1.
        homeFragment.dots[position % homeFragment.dots.length]
                .setImageResource(R.drawable.shape_dot_selected);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
