/*
 * Callback that gets the picked image as Base64 text, or a numeric error code.
 */
package com.quabetra.wuyi.photo;

public interface PhotoHandler {
    void onHandle(String imageBase64);
    void onError(int code);
}
