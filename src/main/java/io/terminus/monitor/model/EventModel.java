/*
 * Custom event id with free-form attributes, serialized as a nested JSON object.
 */
package io.terminus.monitor.model;

import java.util.Map;

// 自定义事件
public class EventModel {
    public String eventId;
    public Map<String, Object> attributes;
}
