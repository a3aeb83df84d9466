// Stand-in for the Cloudtech SDK's HTTP method enum: GET and POST, whose toString() gives the
// method name used on the connection ("GET" / "POST").
package com.cloudtech.ads.utils;

public enum j {
    GET("GET"),
    POST("POST");

    private final String method;

    j(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        return method;
    }
}
