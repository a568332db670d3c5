/*
 * An empty holder whose private constructor prevents any instance.
 */
package com.midatro.qgvtn.vvirug.loader;

public final class ConstantsHolder {

    private ConstantsHolder() {
    }
}
