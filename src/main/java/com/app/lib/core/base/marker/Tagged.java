package com.app.lib.core.base.marker;

/**
 * Marker interface.
 */
public interface Tagged {

}
