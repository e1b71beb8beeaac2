package com.garviria.zznc;

public final class BuildConfig {
    // "product" builds talk to the production servers, "release" to the in-house test ones.
    public static final String FLAVOR = "release";
}
