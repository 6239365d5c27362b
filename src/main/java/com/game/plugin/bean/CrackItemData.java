/*
 * Immutable pair of a display name and an int id; FWDataUtils keys each entry's stored state by
 * the id, and a toggle sends both.
 */
package com.game.plugin.bean;

/**
 * One mod menu entry: its name and the id that libmod knows it by.
 */
public class CrackItemData {
    private final String name;
    /**
     * Should differ between entries, because FWDataUtils builds its preference key "crack_" + id
     * from the id alone.
     */
    private final int id;

    public CrackItemData(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
