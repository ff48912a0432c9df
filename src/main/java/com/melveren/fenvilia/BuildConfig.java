package com.melveren.fenvilia;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
