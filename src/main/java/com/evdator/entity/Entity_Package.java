/*
 * Holds one catalogue entry as Online_Coach_Activity parses it from the service. type and
 * statusbuy decide where the loader stores it: every entry goes into the store table, and an entry
 * with statusbuy 1 also goes into the package table when type is 0, or into the training table
 * when type is 1. The loader never sets level_id; it keeps the links to levels as separate
 * package-level pairs.
 */
package com.evdator.entity;

/**
 * A package, training or store entry; statusbuy is 1 once it is loaded.
 */
public class Entity_Package {
    private int id;
    private int level_id;
    private String name;
    private String content;
    private int type;
    private String status;
    private String sku;
    /**
     * Parsed from a JSON double and narrowed to float, so a price keeps only float precision.
     */
    private float price;
    /**
     * 1 marks a loaded entry; the loader forces 1 for any id found in the purchased table and
     * otherwise takes the service's value.
     */
    private int statusbuy;
    private String createtime;
    private String lessions;
    private String session;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getStatusbuy() {
        return statusbuy;
    }

    public void setStatusbuy(int statusbuy) {
        this.statusbuy = statusbuy;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLessions() {
        return lessions;
    }

    public void setLessions(String lessions) {
        this.lessions = lessions;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
