/*
 * Holds one promotion entry as twelve string fields: id, title, button text, from and to dates,
 * image, status, url, repeat, seconds, type and a date-time. Every value stays a string with no
 * parsing or checking, so a caller that compares from_date with to_date or reads seconds as a
 * count must convert them itself. Only the default constructor exists, so each field is null until
 * its setter runs.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;

public class Promotion implements Serializable {

    /**
     * Package-private, so code in this package can assign them directly without going through the
     * setters.
     */
    String id,title,button_text,from_date,to_date,image,status,url,repeat,seconds,type,date_time;

    public String getButton_text() {
        return button_text;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
