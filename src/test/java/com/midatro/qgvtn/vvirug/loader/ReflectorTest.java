/*
 * Exercises Reflector on a small nested class pair: building instances through private and public
 * constructors, calling instance and static methods by name or signature, and writing private and
 * inherited fields. Every call returns a Reflector whose target holds the result, and each tested
 * lookup or call failure surfaces as a PluginException.
 */
package com.midatro.qgvtn.vvirug.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReflectorTest {

    /**
     * Its private field is reachable from a Target instance only through a search of superclasses.
     */
    static class Base {
        private String secret = "base";

        String secret() {
            return secret;
        }
    }

    public static class Target extends Base {
        private final String name;
        private int count;

        /**
         * Being private, this constructor is reachable only by a lookup that includes non-public
         * constructors.
         */
        private Target(String name, int count) {
            this.name = name;
            this.count = count;
        }

        public Target() {
            this("empty", 0);
        }

        String greet(String who) {
            return name + " greets " + who;
        }

        void bump() {
            count++;
        }

        int count() {
            return count;
        }

        static String version() {
            return "v1";
        }
    }

    private static final String TARGET = Target.class.getName();

    @Test
    public void constructs() {
        Target made = (Target) Reflector.forName(TARGET, false).invoke(new Object[]{"ann", 3}, 0, 0).target;
        assertEquals("ann", made.name);
        assertEquals(3, made.count);

        // A null argument still selects the two-argument constructor and leaves name null.
        assertNull(((Target) Reflector.forName(TARGET, getClass().getClassLoader(), 0)
                .invoke(new Object[]{null, 1}, 0, 0).target).name);

        assertEquals("empty", ((Target) Reflector.forName(TARGET, false).invokeEmpty(0, 0).target).name);
    }

    @Test
    public void callsMethods() {
        Target target = new Target("bob", 0);
        Reflector reflector = Reflector.wrap(target, 0, "", "");

        assertEquals("bob greets ann", reflector.invokeByName("greet", new Object[]{"ann"}, false).target);
        // bump returns void, yet the result's target is the wrapped object itself.
        assertSame(target, reflector.invokeByNameNoArgs("bump", "", false).target);
        assertEquals(1, target.count);
        // The bare name and the "count()" signature form resolve the same no-argument method.
        assertEquals(1, reflector.invokeSignature("count", null, 0, 0, false).target);
        assertEquals(1, reflector.invokeSignature("count()", null, 0, 0, false).target);
        assertEquals("v1", Reflector.forName(TARGET, false).invokeStatic("version", null, 0).target);

        Object fallback = new Object();
        // With no method named missing, invokeOrWrap gives back the supplied fallback as its
        // target instead of throwing.
        assertSame(fallback, reflector.invokeOrWrap("missing", fallback, new Object[0], false).target);
    }

    @Test
    public void setsFields() {
        Target target = new Target("bob", 0);
        Reflector reflector = Reflector.wrap(target, 0, "", "");

        reflector.setField("secret", "inherited", false);
        assertEquals("inherited", target.secret());

        // A Reflector passed as the value is unwrapped, so its target 7 lands in the int field.
        reflector.setField("count", Reflector.wrap(7, 0, "", ""), false);
        assertEquals(7, target.count);
    }

    @Test
    public void failuresArePluginExceptions() {
        Reflector reflector = Reflector.wrap(new Target(), 0, "", "");

        assertThrows(PluginException.class, () -> Reflector.forName("no.such.Type", false));
        assertThrows(PluginException.class, () -> reflector.invokeByNameNoArgs("missing", "", false));
        assertThrows(PluginException.class, () -> reflector.setField("missing", 1, false));
        // A double matches neither constructor's parameters.
        assertThrows(PluginException.class,
                () -> Reflector.forName(TARGET, false).invoke(new Object[]{1.5}, 0, 0));
        // an instance method called on the class has no receiver
        PluginException thrown = assertThrows(PluginException.class,
                () -> Reflector.forName(TARGET, false).invokeByNameNoArgs("count", "", false));
        // The original exception from the reflective call is kept as the cause.
        assertTrue(thrown.getCause() instanceof NullPointerException);
    }
}
