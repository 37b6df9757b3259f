/*
 * Single-method interface for injecting a BatrackApplication; the application-lifetime component
 * SingletonC extends it.
 */
package ru.fenvodex.batrack;

public interface BatrackApplication_GeneratedInjector {
  void injectBatrackApplication(BatrackApplication batrackApplication);
}
