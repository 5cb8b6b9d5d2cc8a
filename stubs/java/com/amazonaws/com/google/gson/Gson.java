package com.amazonaws.com.google.gson;

/**
 * Stand-in for Gson as relocated into the AWS SDK's package (the served AWS SDK jars do not carry
 * it): the object's fields written as JSON by the served Gson.
 */
public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
