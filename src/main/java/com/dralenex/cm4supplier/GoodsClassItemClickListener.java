/*
 * Item click handler for the classification list: it opens GoodsListActivity for a result, passing
 * the class id and class name found at the clicked position.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsClassItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsClassActivity activity;

    GoodsClassItemClickListener(GoodsClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = activity.createIntent(GoodsListActivity.class);
        intent.putExtra("classificationId", activity.classIds.get(position));
        // The name is read from the "class" key of the row maps that GoodsClassLoadCallback
        // builds.
        intent.putExtra("classification", activity.items.get(position).get("class"));
        activity.startActivityForResult(intent, 0);
    }
}
