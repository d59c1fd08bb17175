/*
 * Exposes KeyModule's constant true flag through Dagger's Factory interface: get boxes the result
 * of provide, which delegates to KeyModule. create returns one shared instance, built the first
 * time InstanceHolder loads.
 */
package com.soldaro.safes.ui.page.videolist;

import dagger.internal.Factory;

public final class VideoListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VideoListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
