// Stand-in for the game engine's Application class, which is not part of this project.
package com.evrivel.ue4;

import android.app.Application;

public class GameApplication extends Application {
}
