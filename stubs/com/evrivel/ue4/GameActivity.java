// Stand-in for the game engine's activity: one solid full-screen view in place of the game's surface.
// The view doesn't consume touches, so unhandled ones reach the decor view's touch listener.
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.rgb(30, 70, 50));
        setContentView(surface);
    }
}
