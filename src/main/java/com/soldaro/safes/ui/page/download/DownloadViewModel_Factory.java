/*
 * Supplies DownloadViewModel instances: get and newInstance build a fresh one on every call with
 * no arguments, while create returns one shared factory.
 */
package com.soldaro.safes.ui.page.download;

import dagger.internal.Factory;

public final class DownloadViewModel_Factory implements Factory<DownloadViewModel> {
  @Override
  public DownloadViewModel get() {
    return newInstance();
  }

  public static DownloadViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DownloadViewModel newInstance() {
    return new DownloadViewModel();
  }

  private static final class InstanceHolder {
    static final DownloadViewModel_Factory INSTANCE = new DownloadViewModel_Factory();
  }
}
