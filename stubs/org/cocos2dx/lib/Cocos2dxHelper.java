// Stand-in for the Cocos2d-x engine (not rebuilt): the main looper takes the GL thread's part.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
  public static void runOnGLThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
