package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the pull-to-refresh library's base view (obfuscated method names kept as the app
 * calls them): holds a scrolling view between a top and a bottom progress bar. Dragging past the
 * view's start or end (mode BOTH) by at least 64 dp starts a refresh and calls the listener; o() tells
 * a pull from the start, p() a pull from the end; f() ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = 2;

    final T refreshableView;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private final int touchSlop;
    private final float threshold;
    private Mode mode;
    private OnRefreshListener<T> listener;
    private float downY;
    private int pullFrom = NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * context.getResources().getDisplayMetrics().density;
        headerProgress = new ProgressBar(context);
        footerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
        refreshableView = createRefreshableView(context);
        addView(headerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(android.view.Gravity.CENTER_HORIZONTAL);
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isAtStart();

    protected abstract boolean isAtEnd();

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    // refresh started by a pull from the start
    public boolean o() {
        return pullFrom == START;
    }

    // refresh started by a pull from the end
    public boolean p() {
        return pullFrom == END;
    }

    // refresh complete
    public void f() {
        refreshing = false;
        pullFrom = NONE;
        refreshableView.setTranslationY(0);
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached when the list takes no touch itself, e.g. while it is empty
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullFrom != NONE || startPull(dy)) {
                    refreshableView.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullFrom != NONE && Math.abs(dy) >= threshold
                        && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    refreshableView.setTranslationY(0);
                    (pullFrom == START ? headerProgress : footerProgress).setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    f();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // a drag past the start or the end begins a pull
    private boolean startPull(float dy) {
        if (mode == null || refreshing) {
            return false;
        }
        if (pullFrom != NONE) {
            return true;
        }
        if (dy > touchSlop && isAtStart()) {
            pullFrom = START;
        } else if (dy < -touchSlop && isAtEnd()) {
            pullFrom = END;
        }
        return pullFrom != NONE;
    }
}
