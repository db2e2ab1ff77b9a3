package com.example.avigarden

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AviGardenApplication : Application()
