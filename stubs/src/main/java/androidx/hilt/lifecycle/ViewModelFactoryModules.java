// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's ViewModelFactoryModules, which is not served here.
// The tracked Hilt component names its two modules; nothing in the app needs a binding from them.
package androidx.hilt.lifecycle;

import dagger.Module;

public final class ViewModelFactoryModules {
  private ViewModelFactoryModules() {
  }

  @Module
  public abstract static class ActivityModule {
    private ActivityModule() {
    }
  }

  @Module
  public abstract static class FragmentModule {
    private FragmentModule() {
    }
  }
}
