/*
 * An icon that can be dragged sideways. ACTION_DOWN records the raw x, each move shifts the view
 * by the offset, and ACTION_UP or any other action puts it back in place.
 */
package com.welveren.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An icon that follows a sideways drag; let go further than its own width away, it tells its
 * listener. Either way it springs back.
 */
public class GestureImageView extends ImageView {

    public interface GestureListener {
        void onGesture();
    }

    private GestureListener listener;
    private float downX;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch from the previous downX; on ACTION_DOWN the value is stale
        // but goes unused.
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                setTranslationX(0);
                // With a width of 100, a release at dx -130 fires onGesture, while a release at 80
                // only springs back.
                if (Math.abs(dx) > getWidth() && listener != null) {
                    listener.onGesture();
                }
                break;
            default:
                setTranslationX(0);
        }
        // Returning true for ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }
}
