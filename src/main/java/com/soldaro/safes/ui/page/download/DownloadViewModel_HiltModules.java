/*
 * Registers DownloadViewModel in two class-keyed Dagger multibinding maps. BindsModule adds the
 * view model itself as a ViewModel entry. KeyModule adds a constant true flag under the same lazy
 * class key, so both maps hold an entry for this class.
 */
package com.soldaro.safes.ui.page.download;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DownloadViewModel_HiltModules {
  private DownloadViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DownloadViewModel.class)
    public abstract ViewModel binds(DownloadViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DownloadViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
