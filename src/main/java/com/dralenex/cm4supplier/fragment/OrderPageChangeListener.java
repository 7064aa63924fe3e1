/*
 * Reacts to a page change in the order pager. It slides the cursor image from the old tab to the
 * new one, records the new index and status value, and reloads the selected page's list. Only
 * onPageSelected does any work.
 */
package com.dralenex.cm4supplier.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrderFragment orderFragment;

    OrderPageChangeListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The start point uses pageIndex before it is updated below, so the cursor moves from the
        // previous tab. With a cursorWidth of 120, going from page 0 to page 2 slides it from 0 to
        // 240.
        TranslateAnimation animation = new TranslateAnimation(orderFragment.pageIndex * orderFragment.cursorWidth, position * orderFragment.cursorWidth, 0f, 0f);
        // Fill-after keeps the cursor at its end position once the 300 ms animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300);
        orderFragment.cursorImage.startAnimation(animation);
        orderFragment.pageIndex = position;
        // Positions beyond 2 update only the cursor and pageIndex.
        switch (position) {
            case 0:
                orderFragment.pendingFragment.hideEmptyAndReload();
                orderFragment.currentStatus = 2;
                break;
            case 1:
                orderFragment.sendingFragment.hideEmptyAndReload();
                orderFragment.currentStatus = 3;
                break;
            case 2:
                orderFragment.finishedFragment.hideEmptyAndReload();
                orderFragment.currentStatus = 5;
                break;
            default:
                break;
        }

    }

}
