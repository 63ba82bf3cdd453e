/*
 * Forwards input from the game's GL surface to native handlers and attaches a DemoRenderer that
 * draws into it. Back, Home and volume keys go to the default view handling so the system still
 * acts on them. Every other key press and release is passed to native code with its action, key
 * code and Unicode character, and is consumed. Touches with up to two pointers are forwarded one
 * pointer at a time, and a secondary pointer going down or up gets one extra event.
 */
package com.welberex.tankobox;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView {

    public DemoGLSurfaceView(Context context) {
        super(context);
        mRenderer = new DemoRenderer(context);
        setRenderer(mRenderer);
        requestFocus(); 
        setFocusableInTouchMode(true);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	Log.v("KeyDown",String.format("Key pressed: %1$d",keyCode));
	switch (keyCode) {
    	    case KeyEvent.KEYCODE_HOME:
    		return true;
    	    default:
    		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
    		    return super.onKeyDown(keyCode, event);
    		}
    		nativeOnKeyEvent(event.getAction(),event.getKeyCode(),event.getUnicodeChar());
    		return true;
	}
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	    return super.onKeyUp(keyCode, event);
	}
	nativeOnKeyEvent(event.getAction(),event.getKeyCode(),event.getUnicodeChar());
	return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
	Log.v("Touch", "touch");
	// Events with three or more pointers are consumed without reaching native code.
	if (event.getPointerCount() > 2) {
	    return true;
	}
	for (int i = 0; i < event.getPointerCount(); i++) {
	    // Each pointer gets the raw action, which for a secondary pointer still carries its index
	    // bits.
	    nativeOnTouchEvent(event.getPointerId(i),event.getAction(),event.getX(i),event.getY(i));
	}
	int pointerIndex;
	int pointerId;
	int action;
	for (int i = 0; i < event.getPointerCount(); i++) {
	    action = event.getAction();
	    switch (action & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_POINTER_DOWN:
		// For a secondary pointer going down or up, its index is read from the action bits. It is
		// then re-sent once, at that index, as a plain down or up for that pointer id.
		pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		pointerId = event.getPointerId(pointerIndex);
		// The check against i makes the re-send happen once per event, not once per pointer. For
		// example, action 0x0105 masks to ACTION_POINTER_DOWN (5) and shifts right by 8 to index
		// 1, so only pass i == 1 sends it.
		if (pointerIndex == i)
		    nativeOnTouchEvent(pointerId,MotionEvent.ACTION_DOWN,event.getX(pointerIndex),event.getY(pointerIndex));
		break;
	    case MotionEvent.ACTION_POINTER_UP:
		pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		pointerId = event.getPointerId(pointerIndex);
		if (pointerIndex == i)
		    nativeOnTouchEvent(pointerId,MotionEvent.ACTION_UP,event.getX(pointerIndex),event.getY(pointerIndex));
		break;
	    default: break;
	    }
	}
	return true;
    }

    private native void nativeOnTouchEvent(int pointerId, int action, float x, float y);
    private native void nativeOnKeyEvent(int action, int keyCode, int unicodeChar);

    DemoRenderer mRenderer;
}
