/*
 * Declares the method Hilt calls to inject dependencies into a CheckPurchaseFragment.
 */
package ru.fenvodex.batrack.activity.store.check;

public interface CheckPurchaseFragment_GeneratedInjector {
  void injectCheckPurchaseFragment(CheckPurchaseFragment checkPurchaseFragment);
}
