package com.pellalin.core.h;

/**
 * Names that CoreService uses to reach its delegate: the intent extra that marks a call meant for
 * it, and the names of its bind, start command and destroy methods.
 */
public class h {
    public static final String O = "core_delegate";
    public static final String P = "onBind";
    public static final String Q = "onStartCommand";
    public static final String R = "onDestroy";
}
