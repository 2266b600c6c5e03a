// Stand-in for the Cocos2d-x engine (not rebuilt): the script the app hands back to the game is
// written to the log instead of being run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
  private static final String TAG = "Cocos2dxJavascriptJavaBridge";

  public static void evalString(String value) {
    Log.i(TAG, value);
  }
}
