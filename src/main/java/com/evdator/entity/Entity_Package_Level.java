/*
 * Holds one pairing of a level id with a package id as two plain int fields, each zero until its
 * setter is called.
 */
package com.evdator.entity;

public class Entity_Package_Level {
    private int level_id;
    private int package_id;

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }
}
