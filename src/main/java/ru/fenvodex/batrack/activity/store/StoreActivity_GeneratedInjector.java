/*
 * Declares the method Hilt calls to inject dependencies into a StoreActivity.
 */
package ru.fenvodex.batrack.activity.store;

public interface StoreActivity_GeneratedInjector {
  void injectStoreActivity(StoreActivity storeActivity);
}
