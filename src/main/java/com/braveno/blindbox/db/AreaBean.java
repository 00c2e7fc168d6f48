package com.braveno.blindbox.db;

/**
 * A row of the area table: its name and its pinyin.
 */
public class AreaBean {
    private final int id;
    private final int cityId;
    private final String name;
    private final String pinyin;

    public AreaBean(int id, int cityId, String name, String pinyin) {
        this.id = id;
        this.cityId = cityId;
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }
}
