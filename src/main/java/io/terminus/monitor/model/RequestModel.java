/*
 * Request URL, method, status code and duration, serialized into a request record.
 */
package io.terminus.monitor.model;

// 网络请求记录
public class RequestModel {
    public String url;
    public String method;
    public int status;
    public long duration;
}
