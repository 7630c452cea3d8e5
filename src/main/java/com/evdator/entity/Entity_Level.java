/*
 * Holds one level with its int id, name, order text and the id of the sport it belongs to.
 * Level_Adapter filters by sport_id and gives its added all-levels entry the id -1.
 */
package com.evdator.entity;

/**
 * A level of one sport.
 */
public class Entity_Level {
    private int id;
    private String name;
    private String order;
    private int sport_id;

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

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getSport_id() {
        return sport_id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }
}
