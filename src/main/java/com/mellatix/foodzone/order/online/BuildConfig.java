package com.mellatix.foodzone.order.online;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
