/*
 * Draws every item relative to the selected one: item i sits (i - currentSelected) rows from the
 * centre, shifted by the drag offset moveLen. Dragging adds to moveLen, and each time it passes
 * half a row the selection steps one item while moveLen moves back a full row. Lifting the finger
 * clears moveLen, snapping the selection to the centre.
 */
package com.dralenex.cm4supplier.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直排列一组文字，拖动把其中一项移到中间即选中。
 */
public class PickerView extends View {

	/** 可见的行数，选中项在正中 */
	private static final int VISIBLE_ITEMS = 5;

	/** 当前选中项在数据中的下标 */
	public int currentSelected;

	private List<String> dataList = new ArrayList<String>();
	private Paint paint;
	private float itemHeight;
	/** 拖动产生的偏移，向下为正，松手后回到0 */
	private float moveLen = 0;
	private float lastDownY;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.rgb(0x33, 0x33, 0x33));
		// 40dp until the view is sized; onSizeChanged then splits the height into five rows, so a
		// height of 500 px gives 100 px rows.
		itemHeight = 40 * getResources().getDisplayMetrics().density;
	}

	/**
	 * 设置数据，并选中以current开头的那一项，没有则选中第一项
	 */
	public void setData(List<String> datas, String current) {
		dataList = datas;
		currentSelected = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).startsWith(current)) {
				currentSelected = i;
				break;
			}
		}
		moveLen = 0;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0) {
			itemHeight = (float) h / VISIBLE_ITEMS;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		for (int i = 0; i < dataList.size(); i++) {
			float y = centerY + (i - currentSelected) * itemHeight + moveLen;
			float distance = Math.abs(y - centerY);
			if (distance > centerY + itemHeight) {
				continue;
			}
			// 离中间越远，字越小越淡
			float scale = Math.max(0f, 1 - distance / (itemHeight * 3));
			paint.setTextSize(itemHeight * (0.3f + 0.3f * scale));
			paint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y instead
			// of using y as the baseline.
			canvas.drawText(dataList.get(i), centerX, y - (fm.descent + fm.ascent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastDownY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				moveLen += event.getY() - lastDownY;
				lastDownY = event.getY();
				// 拖过半行就换到相邻一项
				while (moveLen > itemHeight / 2 && currentSelected > 0) {
					currentSelected--;
					moveLen -= itemHeight;
				}
				while (moveLen < -itemHeight / 2 && currentSelected < dataList.size() - 1) {
					currentSelected++;
					moveLen += itemHeight;
				}
				// 到头时不能再拖出去
				if (currentSelected == 0 && moveLen > 0
						|| currentSelected == dataList.size() - 1 && moveLen < 0) {
					moveLen = 0;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 松手后对齐到选中项
				moveLen = 0;
				invalidate();
				break;
			default:
				break;
		}
		return true;
	}

}
