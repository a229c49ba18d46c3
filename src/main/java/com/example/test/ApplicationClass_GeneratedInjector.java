/*
 * Declares the one method that the root Dagger component implements to inject the application
 * class.
 */
package com.example.test;

public interface ApplicationClass_GeneratedInjector {
  void injectApplicationClass(ApplicationClass applicationClass);
}
