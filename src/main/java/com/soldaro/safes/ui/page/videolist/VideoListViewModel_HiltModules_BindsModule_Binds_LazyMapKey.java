/*
 * Stores the view model's fully qualified class name as the lazy map key string.
 */
package com.soldaro.safes.ui.page.videolist;

public final class VideoListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.soldaro.safes.ui.page.videolist.VideoListViewModel";

  static VideoListViewModel keepFieldType;
}
