/*
 * Generic envelope that specific replies extend with their data type. toString uses the runtime
 * class name, so a subclass such as AvailableCouponBean logs under its own name.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The backend's common envelope: a code (200 on success), a message and the data of type T.
 */
public class BaseModel<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
