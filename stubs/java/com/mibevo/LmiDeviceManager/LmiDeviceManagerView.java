/*
 * Stand-in for the video engine's Java glue view com.mibevo.LmiDeviceManager.LmiDeviceManagerView (shipped with the
 * engine's native library, served nowhere). It is the surface the engine renders the conference into: it tells its
 * Callback when to render, when its size changes, when it is touched and when its surface is released.
 */
package com.mibevo.LmiDeviceManager;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class LmiDeviceManagerView extends View {

    public interface Callback {
        void LmiDeviceManagerViewRender();

        void LmiDeviceManagerViewRenderRelease();

        void LmiDeviceManagerViewResize(int width, int height);

        void LmiDeviceManagerViewTouchEvent(int x, int y, int type, int id);
    }

    private final Callback callback;

    public LmiDeviceManagerView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        callback.LmiDeviceManagerViewResize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        callback.LmiDeviceManagerViewRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = event.getActionIndex();
        callback.LmiDeviceManagerViewTouchEvent((int) event.getX(i), (int) event.getY(i), event.getActionMasked(),
                event.getPointerId(i));
        return true;
    }

    public void onPause() {
        callback.LmiDeviceManagerViewRenderRelease();
    }
}
