/*
 * Receives either a parsed result of type T or an error message.
 */
package com.prilavik.partner.network;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(String error_msg);
}
