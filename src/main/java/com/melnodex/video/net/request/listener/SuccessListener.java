/*
 * A success-only callback; RequestManager hands it cached answers.
 */
package com.melnodex.video.net.request.listener;

public interface SuccessListener<T> {
    void onSuccess(T response);
}
