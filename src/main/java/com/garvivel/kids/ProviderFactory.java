/*
 * Returns fixed names for the app provider class and the config provider; kept from ProGuard
 * shrinking and never instantiated.
 */
package com.garvivel.kids;

import proguard.annotation.Keep;

@Keep
public final class ProviderFactory {
  private ProviderFactory() {}

  public static String getAppProviderName() {
    return "com.garvivel.kids.provider.AppKidsProvider";
  }

  public static String getConfigProviderName() {
    return "com.garvivel.kids.configprovider";
  }
}
