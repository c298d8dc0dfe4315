/*
 * A static method with an empty body, which does nothing when called.
 */
package com.dallerix.dogsounds;

public abstract class EmptyHelper {
    public static void doNothing() {
    }
}
