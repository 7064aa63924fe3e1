package com.dralenex.cm4supplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;

class SelectClassItemClickListener implements OnItemClickListener {
	
	final SelectClassActivity activity;

	SelectClassItemClickListener(SelectClassActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A level of 1 switches the list to the tapped item's second-level names. Any other level
	 * returns the pick. For example, tapping first-level item 2 and then row 1 returns
	 * levelOneNames[2], levelTwoNames[2][1] and levelTwoIds[2][1].
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 判断当前是1级还是2级
		if (activity.level == 1) {
			// 1级
			activity.level = 2;
			// 保存选中的index
			activity.selectedIndex = position;
			// 更新adapter
			activity.listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_listview_select_class, R.id.listview_select_class_tv, activity.levelTwoNames.get(position)));
		} else {
			// 2级
			Intent intent = new Intent();
			// selectedIndex from the first tap indexes all three parallel lists; levelTwoIds holds
			// the id that matches the chosen name.
			intent.putExtra("levelOne", activity.levelOneNames.get(activity.selectedIndex));
			intent.putExtra("classification", activity.levelTwoNames.get(activity.selectedIndex).get(position));
			intent.putExtra("classificationId", activity.levelTwoIds.get(activity.selectedIndex).get(position));
			// Finishing with RESULT_OK hands the three extras to the caller's onActivityResult.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
