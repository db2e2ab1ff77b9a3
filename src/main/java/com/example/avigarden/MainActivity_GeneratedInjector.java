package com.example.avigarden;

/**
 * ActivityC implements this, so MainActivity is injected from the activity component.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
