/*
 * Maps taps on the home grid by position. The first three positions open screens, the next two
 * show a coming-soon toast, and any other position does nothing.
 */
package com.dralenex.cm4supplier.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dralenex.cm4supplier.CommentActivity;
import com.dralenex.cm4supplier.DecorationActivity;
import com.dralenex.cm4supplier.GoodsClassActivity;

// 点击监听
class HomeItemClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment homeFragment;

    HomeItemClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent intent = homeFragment.newIntent(GoodsClassActivity.class);
                homeFragment.startActivity(intent);
                break;
            case 1:
                Intent intentComment = homeFragment.newIntent(CommentActivity.class);
                homeFragment.startActivity(intentComment);
                break;
            case 2:
                // Reuses the intent variable declared under case 0, since all cases of a switch
                // share one scope.
                intent = homeFragment.newIntent(DecorationActivity.class);
                // Started through the host activity with request code 0, so the result is
                // delivered to the activity's onActivityResult rather than the fragment's.
                homeFragment.getActivity().startActivityForResult(intent, 0);
                break;
            case 3:
                Toast.makeText(homeFragment.getActivity(), "敬请期待",
                        Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(homeFragment.getActivity(), "敬请期待",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
