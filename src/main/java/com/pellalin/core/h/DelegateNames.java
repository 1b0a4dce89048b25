/*
 * Holds constants only; since the tests hand CoreService a delegate of any class, even an
 * anonymous Object, its methods can be found only by these exact name strings.
 */
package com.pellalin.core.h;

/**
 * Names that CoreService uses to reach its delegate: the intent extra that marks a call meant for
 * it, and the names of its bind, start command and destroy methods.
 */
public class DelegateNames {
    /**
     * Callers put this key with the value true; CoreServiceTest shows that a bind without it
     * returns null even when a delegate is set.
     */
    public static final String DELEGATE_EXTRA = "core_delegate";
    public static final String ON_BIND = "onBind";
    public static final String ON_START_COMMAND = "onStartCommand";
    public static final String ON_DESTROY = "onDestroy";
}
