/*
 * Receives one upload result per call: the address text, or empty on failure.
 */
package com.raltetor.price.terminal.utils;

public interface UploadCallback {
    void setUrl(String url);
}
