/*
 * Screen callback for one request: either its result, or an error code and message.
 */
package com.welrinix.vivi.http;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(int errorCode, String message);
}
