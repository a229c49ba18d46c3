/*
 * Declares the Dagger component tree that Hilt uses for this app. A root singleton component sits
 * at the top, with nested subcomponents for services, activity-retained state, activities, view
 * models, fragments, views, and views inside fragments. A child is reached only through a builder
 * module listed in its parent's modules, and the parent exposes that builder through an
 * entry-point interface, so a parent component must exist before any of its children can be built.
 * The activity and fragment components also implement per-screen injector interfaces, and Dagger
 * implements their methods to fill those screens' fields. The root also injects the application
 * class and pulls in the app's ApplicationModule.
 */
package com.example.test;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.example.test.di.ApplicationModule;
import com.example.test.ui.activity.CategoryListActivity_GeneratedInjector;
import com.example.test.ui.activity.CategoryQuoteListActivity_GeneratedInjector;
import com.example.test.ui.activity.CreateQuotes_GeneratedInjector;
import com.example.test.ui.activity.DetailsActivity_GeneratedInjector;
import com.example.test.ui.activity.MainActivity_GeneratedInjector;
import com.example.test.ui.activity.SaveActivity_GeneratedInjector;
import com.example.test.ui.fragment.AnimatedFragment_GeneratedInjector;
import com.example.test.ui.fragment.DPFragment_GeneratedInjector;
import com.example.test.ui.fragment.FragmentDynamicWallpaper_GeneratedInjector;
import com.example.test.ui.fragment.GifFragment_GeneratedInjector;
import com.example.test.ui.fragment.StickerFragment_GeneratedInjector;
import com.example.test.ui.fragment.WallpaperFragment_GeneratedInjector;
import com.example.test.viewmodel.BirthdayQuotesViewModel_HiltModules;
import com.example.test.viewmodel.WallpaperViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder for the nested component and module types only; Dagger reads their annotations and
 * generates the implementations.
 */
public final class ApplicationClass_HiltComponents {
  /**
   * Private so the holder itself is never instantiated.
   */
  private ApplicationClass_HiltComponents() {
  }

  /**
   * A Hilt generated root.
   */
  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          ApplicationModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ApplicationClass_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installs ServiceC as a child of the root; without this entry in SingletonC's modules, no
   * service builder would exist in the graph.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Exposes the generated ServiceC.Builder under Hilt's generic ServiceComponentBuilder type,
     * which ServiceComponentManager fetches through the root's ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Per-service component with no modules or scope of its own, so everything it provides comes
   * from the root.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Installs ActivityRetainedC under the root, giving it access to singleton bindings.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Lets Hilt request this builder by its generic type through the root's
     * ActivityRetainedComponentBuilderEntryPoint.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          BirthdayQuotesViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          WallpaperViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Generated builder that ActivityRetainedCBuilderModule binds to
    // ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installs ActivityC beneath ActivityRetainedC rather than the root, so activity components can
   * also see retained-scoped bindings.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Builder binding that ActivityComponentManager reaches through ActivityRetainedC's
     * ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Per-activity component. Because it implements the six activity injector interfaces, Dagger
   * generates an inject method for each of those activities, and an activity whose injector is not
   * listed here cannot be injected. It also supplies the default view model factories and parents
   * FragmentC and ViewC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          ViewModelFactoryModules.ActivityModule.class
      }
  )
  public abstract static class ActivityC implements CategoryListActivity_GeneratedInjector,
      CategoryQuoteListActivity_GeneratedInjector,
      CreateQuotes_GeneratedInjector,
      DetailsActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SaveActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installs ViewModelC under ActivityRetainedC rather than ActivityC, so view models can use
   * retained-scoped bindings and are not tied to one activity component.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Bound so the Hilt view model factory can build ViewModelC instances through its generic
     * builder type.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Holds the binds modules for the two view models plus the module behind the view model factory.
   * Its ViewModelFactoriesEntryPoint lets that factory read the resulting bindings.
   */
  @Subcomponent(
      modules = {
          BirthdayQuotesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          WallpaperViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs ViewC under ActivityC for views attached directly to an activity.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * View component with no modules; it sees activity-level bindings only through its parent.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installs FragmentC under ActivityC, so each fragment shares its host activity's bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Per-fragment component. Its six fragment injector interfaces get generated inject methods, and
   * the fragment view model factory module and the ViewWithFragmentC builder module are installed
   * here.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public abstract static class FragmentC implements AnimatedFragment_GeneratedInjector,
      DPFragment_GeneratedInjector,
      FragmentDynamicWallpaper_GeneratedInjector,
      GifFragment_GeneratedInjector,
      StickerFragment_GeneratedInjector,
      WallpaperFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installs ViewWithFragmentC under FragmentC; unlike ViewC, this gives views inside a fragment
   * access to fragment bindings.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf of the tree with no modules, built through the builder that FragmentC exposes via
   * ViewWithFragmentComponentBuilderEntryPoint.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
