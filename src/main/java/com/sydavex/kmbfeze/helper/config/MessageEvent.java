package com.sydavex.kmbfeze.helper.config;

/**
 * The event posted on EventBus: a tag and optional data.
 */
public class MessageEvent<T> {

    private final EventTag tag;
    private final T data;

    public MessageEvent(EventTag tag) {
        this(tag, null);
    }

    public MessageEvent(EventTag tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public EventTag getTag() {
        return tag;
    }

    public T getData() {
        return data;
    }
}
