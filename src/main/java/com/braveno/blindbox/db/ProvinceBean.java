/*
 * Holds one province row as id, name, code and pinyin, fixed at construction; only the name is
 * read, through getPro_name.
 */
package com.braveno.blindbox.db;

/**
 * A row of the province table.
 */
public class ProvinceBean {
    private final int id;
    private final String name;
    private final String code;
    private final String pinyin;

    public ProvinceBean(int id, String name, String code, String pinyin) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.pinyin = pinyin;
    }

    public String getPro_name() {
        return name;
    }
}
