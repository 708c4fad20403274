package com.sydavex.kmbfeze.helper.config;

/**
 * Validation error body: {"message":"...","errors":{"field":["..."]}}. errors keeps the raw JSON
 * text of the object, for FastJsonUtils.getJsonToMap.
 */
public class Error422Entity {

    private String message;
    private String errors;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }
}
