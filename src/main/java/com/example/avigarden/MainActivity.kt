/*
 * Hosts the Compose UI and, on every creation, requests location permissions (plus notifications
 * on Android 13 and later) and queues the periodic migration alert job. onCreate does these in
 * order: edge-to-edge setup, the permission request, the worker scheduling, then setContent with
 * the theme around AviGardenApp.
 */
package com.example.avigarden

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.avigarden.presentation.ui.AviGardenApp
import com.example.avigarden.ui.theme.AviGardenTheme
import com.example.avigarden.worker.MigrationAlertWorker
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { _ ->
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        val permissionsToRequest = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices are asked
        // for just the two location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())

        // Schedule background worker
        scheduleMigrationAlertWorker()

        setContent {
            AviGardenTheme {
                AviGardenApp()
            }
        }
    }

    /**
     * KEEP leaves an already queued job with this name untouched, so recreating the activity does
     * not restart its cycle; 15 minutes is WorkManager's minimum period for periodic work.
     */
    private fun scheduleMigrationAlertWorker() {
        val workRequest = PeriodicWorkRequestBuilder<MigrationAlertWorker>(15, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "avigarden_migration_alerts",
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }
}
