package com.briribex.cloud.tool
object SmallTools { fun isNetworkConnected(c: android.content.Context?) = true }
