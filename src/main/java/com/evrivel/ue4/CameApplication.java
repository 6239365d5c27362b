package com.evrivel.ue4;

import com.game.plugin.app.PluginApplication;
import com.game.plugin.zz.esp.UnzipAssets;
import com.tinybuildgames.helloneighbor.PluginCrackContentTask;

import java.util.Arrays;

public class CameApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginApplication.attachApplication(this, Arrays.asList(PluginCrackContentTask.CRACK_INFO),false,false);
        UnzipAssets.releaseData(this, "icon.png");
    }
}
