package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's script bridge, which is not rebuilt here. The engine would
 * run the script in the game; this logs it under the tag "Cocos2dxJavascriptJavaBridge", so that
 * what reaches the game's script can be read.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
