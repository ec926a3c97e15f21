/*
 * Stand-in for OkGo's PostRequest: a form post.
 */
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest {
    public PostRequest(String url) {
        super(url);
    }
}
