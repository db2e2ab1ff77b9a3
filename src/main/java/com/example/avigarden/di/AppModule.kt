/*
 * Tells Hilt how to build the database, its DAO and the location client, and which implementation
 * backs each domain interface. Everything is installed in the singleton component, so
 * @ApplicationContext here is the application that Hilt_AviGardenApplication hands to
 * ApplicationContextModule.
 */
package com.example.avigarden.di

import android.content.Context
import androidx.room.Room
import com.example.avigarden.data.database.AppDatabase
import com.example.avigarden.data.database.BirdDao
import com.example.avigarden.data.location.LocationTrackerImpl
import com.example.avigarden.data.repository.AppRepositoryImpl
import com.example.avigarden.domain.location.LocationTracker
import com.example.avigarden.domain.repository.AppRepository
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * One database for the whole app; Room finds the generated AppDatabase_Impl.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "avigarden.db").build()

    /**
     * Unscoped: each injection point calls birdDao() again on the one singleton database.
     */
    @Provides
    fun provideBirdDao(db: AppDatabase): BirdDao = db.birdDao()

    /**
     * Scoped to the singleton component, so every injection point shares one client.
     */
    @Provides
    @Singleton
    fun provideFusedLocationProviderClient(@ApplicationContext context: Context): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Binds the interface to its implementation. This method carries no scope, so any scope comes
     * only from the implementation class's own binding.
     */
    @Provides
    fun provideLocationTracker(impl: LocationTrackerImpl): LocationTracker = impl

    @Provides
    fun provideRepository(impl: AppRepositoryImpl): AppRepository = impl
}
