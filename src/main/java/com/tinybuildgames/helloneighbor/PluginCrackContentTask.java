/*
 * Fixed list of mod entries; the tests expect PluginApplication's crack data list to equal it
 * after start.
 */
package com.tinybuildgames.helloneighbor;

import com.game.plugin.bean.CrackItemData;

public class PluginCrackContentTask {
    /**
     * Ids are distinct because FWDataUtils keys stored state by id alone; array order becomes row
     * order in the panel.
     */
    public static final CrackItemData[] CRACK_INFO = {
            new CrackItemData("Unlimited stamina", 1),
            new CrackItemData("Speed boost", 2),
            new CrackItemData("Unlock all doors", 3),
    };
}
