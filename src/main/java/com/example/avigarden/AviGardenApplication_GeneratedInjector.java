/*
 * Declares the method that injects AviGardenApplication's dependencies; SingletonC implements it,
 * so the application is filled from the root component.
 */
package com.example.avigarden;

public interface AviGardenApplication_GeneratedInjector {
  void injectAviGardenApplication(AviGardenApplication aviGardenApplication);
}
