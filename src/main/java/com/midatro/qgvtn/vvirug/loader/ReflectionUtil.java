package com.midatro.qgvtn.vvirug.loader;

public final class ReflectionUtil {

    private ReflectionUtil() {
    }
}
