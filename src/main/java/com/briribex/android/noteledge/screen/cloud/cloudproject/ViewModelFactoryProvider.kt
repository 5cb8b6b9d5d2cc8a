/*
 * Builds the Koin ViewModelProvider.Factory for CloudProjectFragmentViewModel on demand. Each
 * invoke calls owner() anew and passes it to getViewModelFactory, together with the qualifier, the
 * parameter producer and the fragment's Koin scope. The file opts in to Koin internal API for
 * these calls.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.briribex.android.noteledge.screen.cloud.cloudproject

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory(owner(), CloudProjectFragmentViewModel::class, qualifier, parameters, null, fragment.getKoinScope())
    }
}
