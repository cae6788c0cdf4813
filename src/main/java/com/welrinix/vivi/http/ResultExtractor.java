package com.welrinix.vivi.http;

import com.welrinix.vivi.entity.HttpResult;
import com.welrinix.vivi.util.APIException;

import rx.functions.Func1;

/**
 * Unwraps the HttpResult envelope: its data on code 0, else an APIException with code and message.
 */
public class ResultExtractor<T> implements Func1<HttpResult<T>, T> {

    @Override
    public T call(HttpResult<T> result) {
        if (!result.isSuccess()) {
            throw new APIException(result.code, result.message);
        }
        return result.data;
    }
}
