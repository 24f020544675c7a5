/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: the reply handler of HttpRequester,
 * called on the main thread. */
package com.waychel.tools.http;

import com.waychel.tools.error.RequestError;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(RequestError error, String msg);
}
