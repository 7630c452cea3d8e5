/*
 * Holds one sport as the loader reads it: an int id, plus the name, sort, display and create-time
 * values as text. Sport_Adapter shows only the name, and a level points to its sport through its
 * sport_id.
 */
package com.evdator.entity;

/**
 * A sport that levels belong to.
 */
public class Entity_Sport {
    private int id;
    private String name;
    private String sort;
    private String display;
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
