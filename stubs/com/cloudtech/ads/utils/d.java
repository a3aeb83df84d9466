// Stand-in for the Cloudtech SDK's HTTP response cache: a(Context) returns the process-wide cache,
// a(url) reads the bytes stored for a URL (null if none) and a(url, data) stores them. The bytes
// are kept in memory for the life of the process.
package com.cloudtech.ads.utils;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class d {
    private static final d INSTANCE = new d();

    private final ConcurrentHashMap<String, byte[]> entries = new ConcurrentHashMap<>();

    private d() {
    }

    public static d a(Context context) {
        return INSTANCE;
    }

    public byte[] a(String url) {
        if (url == null) {
            return null;
        }
        byte[] data = entries.get(url);
        return data == null ? null : data.clone();
    }

    public void a(String url, byte[] data) {
        if (url == null) {
            return;
        }
        if (data == null) {
            entries.remove(url);
        } else {
            entries.put(url, data.clone());
        }
    }
}
