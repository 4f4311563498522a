package com.startapp.b.d.b;

/**
 * Stand-in for an ad SDK type that com.startapp.truenet.a.j only passes as null.
 */
public final class e {
}
