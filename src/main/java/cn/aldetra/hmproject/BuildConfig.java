package cn.aldetra.hmproject;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
