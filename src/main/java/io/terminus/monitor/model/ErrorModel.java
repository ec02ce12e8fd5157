/*
 * Error message and stack text, serialized by Gson into an error record.
 */
package io.terminus.monitor.model;

// 错误记录
public class ErrorModel {
    public String message;
    public String stack;
}
