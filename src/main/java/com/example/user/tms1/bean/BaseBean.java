package com.example.user.tms1.bean;

/**
 * The server's reply: flag 1 means success, any other flag comes with errorMessage. Gson fills the
 * fields.
 */
public class BaseBean {
    private int flag;
    private String errorMessage;

    public int getFlag() {
        return flag;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
