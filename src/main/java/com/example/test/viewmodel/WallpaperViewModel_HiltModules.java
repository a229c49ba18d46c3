/*
 * Makes WallpaperViewModel findable by Hilt. BindsModule puts the view model into the view-model
 * map under its fully qualified class name, and KeyModule contributes that identical name to the
 * key set.
 */
package com.example.test.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WallpaperViewModel_HiltModules {
  private WallpaperViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key text has to match KeyModule.provide()'s return value exactly for the map and the key
     * set to agree.
     */
    @Binds
    @IntoMap
    @StringKey("com.example.test.viewmodel.WallpaperViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(WallpaperViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.example.test.viewmodel.WallpaperViewModel";
    }
  }
}
