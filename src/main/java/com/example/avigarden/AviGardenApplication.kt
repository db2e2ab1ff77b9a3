/*
 * Application class that lets Hilt build the app's dependency graph.
 */
package com.example.avigarden

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AviGardenApplication : Hilt_AviGardenApplication()
