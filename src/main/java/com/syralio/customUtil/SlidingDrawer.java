package com.syralio.customUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A bottom panel that the rider drags up and down. It rests at one of three heights: closed (only
 * the closed height shows), partly open, or open (all of it shows). A vertical drag moves it;
 * on release it settles at the open position when at least the auto-rewind height shows,
 * otherwise it rewinds to the nearer of the partly-open and closed heights, and reports the
 * state. Heights are given in dp.
 */
public class SlidingDrawer extends RelativeLayout {

    public interface OnStatusChangeListener {
        void onClosed();

        void onOpen();

        void onOpenPartly();
    }

    private static final int STATE_CLOSED = 0, STATE_PARTLY = 1, STATE_OPEN = 2;

    private int closedHeight, partlyHeight, autoRewindHeight;
    private int state = STATE_CLOSED;
    private float downY, downTranslation;
    private final int touchSlop;
    private OnStatusChangeListener onStatusChangeListener;

    public SlidingDrawer(Context context) {
        this(context, null);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setClosedPostionHeight(int dp) {
        closedHeight = dpToPx(dp);
        moveTo(state, false);
    }

    public void setPartlyPositionHeight(int dp) {
        partlyHeight = dpToPx(dp);
        moveTo(state, false);
    }

    public void setAutoRewindHeight(int dp) {
        autoRewindHeight = dpToPx(dp);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveTo(state, false);
    }

    /** Takes the touch away from the children once the finger has moved vertically. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            downTranslation = getTranslationY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTranslation = getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                float maxTranslation = Math.max(0, getHeight() - closedHeight);
                setTranslationY(Math.min(maxTranslation, Math.max(0, downTranslation + ev.getRawY() - downY)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float shown = getHeight() - getTranslationY();
                if (shown >= autoRewindHeight) {
                    moveTo(STATE_OPEN, true);
                } else if (shown >= (closedHeight + partlyHeight) / 2f) {
                    moveTo(STATE_PARTLY, true);
                } else {
                    moveTo(STATE_CLOSED, true);
                }
                break;
        }
        return true;
    }

    private void moveTo(int newState, boolean report) {
        state = newState;
        int shown = state == STATE_CLOSED ? closedHeight : state == STATE_PARTLY ? partlyHeight : getHeight();
        setTranslationY(Math.max(0, getHeight() - shown));
        if (report && onStatusChangeListener != null) {
            if (state == STATE_CLOSED) {
                onStatusChangeListener.onClosed();
            } else if (state == STATE_PARTLY) {
                onStatusChangeListener.onOpenPartly();
            } else {
                onStatusChangeListener.onOpen();
            }
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
