package com.welveren.lockscreen.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a view be dragged sideways; let go more than a quarter of its width away, the handler
 * gets the swipe and the view springs back.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    public interface TouchEventHandler {
        void onSwipe(View view);
    }

    private final View view;
    private final TouchEventHandler handler;
    private float downX;

    public SwipeTouchListener(View view, Object token, TouchEventHandler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                view.setTranslationX(0);
                if (Math.abs(dx) > view.getWidth() / 4) {
                    handler.onSwipe(view);
                }
                break;
            default:
                view.setTranslationX(0);
        }
        return true;
    }
}
