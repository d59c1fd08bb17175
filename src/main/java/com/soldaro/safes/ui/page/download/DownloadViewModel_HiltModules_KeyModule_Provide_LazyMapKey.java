/*
 * Stores the view model's fully qualified class name as the lazy map key string.
 */
package com.soldaro.safes.ui.page.download;

public final class DownloadViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.soldaro.safes.ui.page.download.DownloadViewModel";

  static DownloadViewModel keepFieldType;
}
