package com.fenridor.cuckooclock_s;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
