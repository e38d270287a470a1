// Stand-in for the Unity engine's player view: a plain view that reaches no engine. Each call the
// activity hands it, and each message the game would receive, is written to the Android log.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

/**
 * Unlike Unity's player, which runs, pauses and stops the engine and delivers messages to game
 * objects, every call here only logs, so no game ever runs.
 */
public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    /** Writes "object method argument" under the tag UnitySendMessage. */
    public static void UnitySendMessage(String object, String method, String argument) {
        Log.i("UnitySendMessage", object + " " + method + " " + argument);
    }

    private void log(String call) {
        Log.i("UnityPlayer", call);
    }

    public void start() { log("start"); }
    public void resume() { log("resume"); }
    public void pause() { log("pause"); }
    public void stop() { log("stop"); }
    public void destroy() { log("destroy"); }
    public void lowMemory() { log("lowMemory"); }
    public void configurationChanged(Configuration newConfig) { log("configurationChanged"); }
    public void windowFocusChanged(boolean hasFocus) { log("windowFocusChanged " + hasFocus); }

    /** The player takes every input event handed to it. */
    public boolean injectEvent(InputEvent event) {
        log("injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
