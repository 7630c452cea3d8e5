/*
 * Holds one exercise's fields, all kept as strings and filled through setters. Exercise_Adapter
 * reads name, content, time and img; time is shown followed by the minutes word, and img is opened
 * as a URL, so a null or empty img means no picture is loaded.
 */
package com.evdator.entity;

/**
 * One exercise of a package; time holds whole minutes as text and img the picture's address.
 */
public class Entity_Exercise {
    private String id;
    private String name;
    private String content;
    private String time;
    private String youtube_url;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public void setYoutube_url(String youtube_url) {
        this.youtube_url = youtube_url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
