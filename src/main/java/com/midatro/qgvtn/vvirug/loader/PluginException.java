package com.midatro.qgvtn.vvirug.loader;

/**
 * Thrown by {@link Reflector} when a class, constructor, method or field cannot be found or used.
 */
public class PluginException extends RuntimeException {

    public PluginException(String message) {
        super(message);
    }

    public PluginException(Throwable cause) {
        super(cause);
    }
}
