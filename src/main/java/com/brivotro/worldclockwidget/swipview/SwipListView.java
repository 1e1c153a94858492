/*
 * A ListView whose rows slide left to reveal a right-side view, with at most one row tracked as
 * open. onInterceptTouchEvent records where a gesture starts, which row is touched, which row was
 * touched before and the right view's width. onTouchEvent then settles the drag direction once per
 * gesture, moves the row with the finger and opens or closes it on release. showRight and
 * hiddenRight post to a MoveHandler that scrolls the row in steps every 10 ms, and they set
 * mIsShown, which both touch methods read.
 */
package com.brivotro.worldclockwidget.swipview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public class SwipListView extends ListView {
    private boolean mIsDebug = false;
    private float mFirstX, mFirstY;
    private final int mDuration = 100;// ms
    private final int mDurationStep = 10;
    private boolean mIsShown;
    private View mPreItemView;
    private View mCurrentItemView;
    private int mRightViewWidth = 0;
    /**
     * Null until judgeScrollDirection decides, true for horizontal and false for vertical; it is
     * reset on each ACTION_DOWN.
     */
    private Boolean mIsHorizontal;

    public SwipListView(Context context) {
        super(context);
    }

    public SwipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SwipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否拦截触摸事件：斜向移动时拦截；抬起时若右侧视图已显示且点到了其他条目或当前条目的左侧，则将其隐藏
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsHorizontal = null;
                log("onInterceptTouchEvent============ACTION_DOWN");
                mFirstX = x;
                mFirstY = y;
                // pointToPosition gives an adapter position, so subtracting the first visible
                // position turns it into a child index; a touch on no row gives a negative value
                // and leaves the tracked rows unchanged.
                int mFirstPosion = pointToPosition((int) mFirstX, (int) mFirstY);
                if (mFirstPosion >= 0) {
                    View view = getChildAt(mFirstPosion - getFirstVisiblePosition());
                    mPreItemView = mCurrentItemView;
                    mCurrentItemView = view;
                    if (mRightViewWidth == 0 && view instanceof LinearLayout) {
                        mRightViewWidth = ((LinearLayout) view).getChildAt(1).getWidth();
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX() - mFirstX;
                float moveY = ev.getY() - mFirstY;

                // A move is taken from the child views only once it reaches 5 px on both axes;
                // otherwise ListView decides.
                if (Math.abs(moveX) >= 5 && Math.abs(moveY) >= 5) {
                    return true;// 拦截event，自己处理
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                log("onInterceptTouchEvent============ACTION_UP");
                // Releasing while a row is open closes the earlier row if the touch landed on
                // another row or left of the current row's right view.
                if (mIsShown) {
                    if(mPreItemView != mCurrentItemView|| isHitCurItemLeft(x))
                        hiddenRight(mPreItemView);
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHitCurItemLeft(float x) {
        return x < getWidth() - mRightViewWidth;
    }

    private boolean judgeScrollDirection(float moveX, float moveY) {
        boolean r = false;
        // A direction is fixed only after 30 px on one axis and more than twice the other; e.g.
        // moveX -40 with moveY 15 is horizontal, while -40 with 25 stays undecided.
        if (Math.abs(moveX) > 30 && Math.abs(moveX) > Math.abs(moveY) * 2) {
            mIsHorizontal = true;
            r = true;
        } else if (Math.abs(moveY) > 30 && Math.abs(moveY) > Math.abs(moveX) * 2) {
            mIsHorizontal = false;
            r = true;
        }
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log("============ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:

                float moveX = ev.getX() - mFirstX;
                float moveY = ev.getY() - mFirstY;

                // Until a direction is known, moves go to ListView; a vertical gesture closes any
                // open row and lets the list scroll.
                if (mIsHorizontal == null && !judgeScrollDirection(moveX, moveY)) {
                    break;
                } else if (!mIsHorizontal) {
                    if (mIsShown) {
                        hiddenRight(mPreItemView);
                    }
                    break;
                }

                if (mIsShown && mPreItemView != mCurrentItemView) {
                    hiddenRight(mPreItemView);
                }

                // On a row that is already open, the drag counts from its open offset; e.g. width
                // 200 and a 50 px drag right give -150, scrolling the row to 150.
                if (mIsShown && mPreItemView == mCurrentItemView) {
                    moveX -= mRightViewWidth;
                    log("======dx " + moveX);

                }

                if (moveX < 0 && moveX > -mRightViewWidth) {
                    mCurrentItemView.scrollTo((int) -moveX, 0);
                }

                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                log("============ACTION_UP");
                if (mIsShown) {
                    hiddenRight(mPreItemView);
                }

                if (mIsHorizontal == null || !mIsHorizontal) {
                    break;
                }

                // Integer halving sets the opening threshold; e.g. a right view 200 wide opens
                // only after the finger has moved more than 100 px left.
                if (mFirstX - x > mRightViewWidth / 2) {
                    showRight(mCurrentItemView);
                } else {
                    hiddenRight(mCurrentItemView);
                }

                return true;
        }

        return super.onTouchEvent(ev);
    }

    public void clearPressedState() {
        mCurrentItemView.setPressed(false);
        setPressed(false);
        refreshDrawableState();
    }

    private void showRight(View view) {
        // Each call builds a new MoveHandler on the calling thread's Looper, so each animation
        // keeps its own step state.
        Message msg = new MoveHandler().obtainMessage();
        msg.obj = view;
        msg.arg1 = view.getScrollX();
        msg.arg2 = mRightViewWidth;
        msg.sendToTarget();
        mIsShown = true;
    }

    public void hiddenRight(View hiddenView) {
        if (mCurrentItemView == null) {
            return;
        }
        Message msg = new MoveHandler().obtainMessage();
        msg.obj = hiddenView;
        msg.arg1 = hiddenView.getScrollX();
        msg.arg2 = 0;
        msg.sendToTarget();
        mIsShown = false;
    }

    private void log(String string) {
        if (mIsDebug)
            System.out.println(string);
    }

    class MoveHandler extends Handler {
        int stepX = 0;
        View view;
        int fromX;
        int toX;
        private boolean mIsInAnimation = false;

        private void animatioOver() {
            mIsInAnimation = false;
            stepX = 0;
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (stepX == 0) {
                if (mIsInAnimation) {
                    return;
                }

                mIsInAnimation = true;
                view = (View) msg.obj;
                fromX = msg.arg1;
                toX = msg.arg2;

                // The step is a tenth of the distance, truncated; e.g. 0 to 200 moves 20 per tick
                // and 150 to 0 moves -15.
                stepX = (int) (mDurationStep * (toX - fromX) * 1.0 / mDuration);
                // A distance under 10 px truncates stepX to 0, which reaches the last branch and
                // jumps straight to the target.
                if (stepX < 0 && stepX > -1) {
                    stepX = -1;
                } else if (stepX > 0 && stepX < 1) {
                    stepX = 1;
                } else if (Math.abs(toX - fromX) < 10) {
                    view.scrollTo(toX, 0);
                    animatioOver();
                    return;
                }

            }

            fromX += stepX;
            // 越过目标位置即停止
            boolean stop = (stepX > 0 && fromX > toX) || (stepX < 0 && fromX < toX);
            // Clamping makes the final tick land on the target; e.g. 0 to 205 with step 20 goes
            // 180, 200, then 220 becomes 205.
            if (stop) {
                fromX = toX;
            }
            view.scrollTo(fromX, 0);
            invalidate();

            if (!stop) {
                sendEmptyMessageDelayed(0, mDurationStep);
            } else {
                // Resetting stepX to 0 lets the next message on this handler start a new run.
                animatioOver();
            }
        }
    }

}
