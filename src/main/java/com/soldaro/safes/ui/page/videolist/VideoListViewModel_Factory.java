/*
 * Supplies VideoListViewModel instances: get and newInstance build a fresh one on every call with
 * no arguments, while create returns one shared factory.
 */
package com.soldaro.safes.ui.page.videolist;

import dagger.internal.Factory;

public final class VideoListViewModel_Factory implements Factory<VideoListViewModel> {
  @Override
  public VideoListViewModel get() {
    return newInstance();
  }

  public static VideoListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoListViewModel newInstance() {
    return new VideoListViewModel();
  }

  private static final class InstanceHolder {
    static final VideoListViewModel_Factory INSTANCE = new VideoListViewModel_Factory();
  }
}
