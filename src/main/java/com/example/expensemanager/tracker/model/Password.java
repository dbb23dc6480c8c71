/*
 * Carries one password record as eight strings: id, name, device serial number, password, count,
 * date-time, email id and last update. Every value is text, count and the timestamps included, so
 * any numeric or date handling falls to callers. It has only the default constructor and plain
 * accessors, and DEM holds one of these next to an error code and message.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;

public class Password implements Serializable {
    /**
     * All eight fields are declared together, package-private, and stay null until set.
     */
    String id, name, device_serial_no,password,count,date_time,email_id,last_update;

    public String getDevice_serial_no() {
        return device_serial_no;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getPassword() {
        return password;
    }

    public void setDevice_serial_no(String device_serial_no) {
        this.device_serial_no = device_serial_no;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
