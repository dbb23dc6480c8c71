/*
 * Pairs an int error_code and a msg string with one Password; only getters and setters, no checks,
 * so each field is 0 or null until set.
 */
package com.example.expensemanager.tracker.model;

public class DEM {

    private int error_code;

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }

    public Password getPassword() {
        return password;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPassword(Password password) {
        this.password = password;
    }

    private String msg;
    private Password password;
}
