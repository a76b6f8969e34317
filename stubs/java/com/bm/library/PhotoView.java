// Stand-in for PhotoView (not served by any registry): an ImageView that enable() lets the user pinch-zoom.
package com.bm.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Scales the whole view between 1x and 3x on pinch once enable() is called, with no panning, and
 * turns the last lift of a two-finger touch into a cancel.
 */
public class PhotoView extends ImageView {
    private ScaleGestureDetector zoom;
    private boolean pinched;

    public PhotoView(Context context) {
        super(context);
    }

    public void enable() {
        zoom = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(3f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoom == null) {
            return super.onTouchEvent(event);
        }
        zoom.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinched = false;
        }
        pinched |= event.getPointerCount() > 1;
        if (pinched && event.getActionMasked() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
