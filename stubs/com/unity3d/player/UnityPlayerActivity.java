// Stand-in for the Unity player's activity, the game's activity in the real build. Unity is a
// host that is not rebuilt: this bare Activity is only there for the plug-ins' intents to name.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
