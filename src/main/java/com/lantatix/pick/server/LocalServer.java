/*
 * Answers each request by opening the matching bundled asset and streaming it back, or with a
 * plain-text 404.
 */
package com.lantatix.pick.server;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the app's assets on 127.0.0.1: the path names the asset file.
 */
public class LocalServer extends NanoHTTPD {
    private final Context context;

    public LocalServer(Context context, int port) {
        super("127.0.0.1", port);
        this.context = context.getApplicationContext();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            // substring(1) drops the leading slash, so /web-mobile/index.html opens the asset
            // web-mobile/index.html.
            InputStream in = context.getAssets().open(uri.substring(1));
            return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(uri), in);
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
    }
}
