// Stand-in for the maker's util library com.yy.util (not served): the callbacks of an API request.
package com.yy.util.net;

public interface NewHttpResponeCallBack {
    void onResponeStart(String url);

    void onLoading(String url, long count, long current);

    void onSuccess(String url, Object o);

    void onFailure(String url, Throwable error, int errorNo, String strMsg);
}
