package com.braveno.blindbox.db;

/**
 * A row of the city table: its name, its short name and its pinyin.
 */
public class CityBean {
    private final int id;
    private final int provinceId;
    private final String name;
    private final String shortName;
    private final String pinyin;

    public CityBean(int id, int provinceId, String name, String shortName, String pinyin) {
        this.id = id;
        this.provinceId = provinceId;
        this.name = name;
        this.shortName = shortName;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }
}
