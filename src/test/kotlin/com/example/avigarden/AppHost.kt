/*
 * A JUnit rule that clears the process-wide singletons left by an earlier app start, then creates
 * androidx.startup's InitializationProvider as a device would. It must wrap the activity rule so
 * that the provider exists before MainActivity starts.
 */
package com.example.avigarden

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric

/**
 * The device's part when the app starts, which Robolectric leaves out. A device starts the app in
 * a new process, and creates the manifest's content providers before the activity: here
 * androidx.startup's, which initialises WorkManager.
 */
class AppHost : ExternalResource() {
    override fun before() {
        // Robolectric runs every test in one process: the previous start's process-wide instances go.
        for ((type, field) in listOf(
            AppInitializer::class.java to "sInstance",
            WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance"
        )) {
            // Each static field is made accessible and set to null, so the next lookup builds a
            // new instance instead of returning the previous test's one.
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.example.avigarden.androidx-startup")
    }
}
