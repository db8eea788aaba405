/*
 * Builds WindowManager.LayoutParams for windows drawn over other apps. Every factory uses the same
 * translucent pixel format and the same pair of flags, and varies the size, the position and the
 * window type. Three of the four also lock the window to portrait orientation. The 150x150 one
 * additionally sets left, vertically centred gravity.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class CornerUtils {

	/**
	 * TRANSLUCENT lets the parts of the window that the content leaves empty show the screen
	 * beneath.
	 */
	private static final int PIXEL_FORMAT = PixelFormat.TRANSLUCENT;
	
	/**
	 * The error type is chosen only when createLayoutParams is asked for
	 * onTopOfAllAtForcedOrientation; every other factory uses the alert type.
	 */
	private static final int WINDOW_TYPE_ALERT = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    private static final int WINDOW_TYPE_ERROR = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    
    /**
     * FLAG_NOT_FOCUSABLE keeps key input with the window underneath, so the overlay does not take
     * typing away from other apps.
     */
    private static final int LOCK_FLAG = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
            					         WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    
    public static LayoutParams createFullScreenLayoutParams() {
    	LayoutParams params = new LayoutParams(
        		WindowManager.LayoutParams.MATCH_PARENT,
        		WindowManager.LayoutParams.MATCH_PARENT,
        		0, 0, // x, y
        		WINDOW_TYPE_ALERT, LOCK_FLAG, PIXEL_FORMAT
        		);
        params.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }
    
	/**
	 * Matches the full-screen params, but goes through createLayoutParams, so passing true
	 * switches the window to the error type.
	 */
	public static LayoutParams createDefaultLayoutParams(boolean onTopOfAllAtForcedOrientation) {
		LayoutParams params = createLayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
        		WindowManager.LayoutParams.MATCH_PARENT,
        		0, 0, onTopOfAllAtForcedOrientation);
        params.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        
        return params;
    }
	
	/**
	 * The window is 150x150. With x and y at 0 it sits on the left edge,
	 * vertically centred, because x and y are offsets from the gravity point.
	 */
	public static LayoutParams createRectangle150LayoutParams() {
		LayoutParams params = new LayoutParams(
				150,
				150,
        		0, 0, // x, y
        		WINDOW_TYPE_ALERT, LOCK_FLAG, PIXEL_FORMAT
        		);
        params.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        return params;
    }

	/**
	 * This is a plain wrapper over the LayoutParams constructor and sets no gravity or
	 * orientation, so callers must set those afterwards.
	 */
	public static LayoutParams createLayoutParams(int width, int height, final int x,
                                                  final int y, boolean onTopOfAllAtForcedOrientation){
		return new LayoutParams(
        		width,
        		height,
        		x, 
        		y,
        		onTopOfAllAtForcedOrientation ? WINDOW_TYPE_ERROR : WINDOW_TYPE_ALERT, 
        		LOCK_FLAG, 
        		PIXEL_FORMAT
        		);
	}

}
