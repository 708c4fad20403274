package com.sydavex.kmbfeze.helper.config;

/**
 * Error body with a single message, e.g. {"message":"Unauthenticated."}.
 */
public class Error200Entity {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
