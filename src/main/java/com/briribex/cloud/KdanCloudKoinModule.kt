/*
 * Declares the Koin definitions for the library's user session, its preferences store and its
 * account screens. Because the user and the repository are singletons, every screen shares one
 * session and one preferences file.
 */
package com.briribex.cloud

import com.briribex.cloud.screen.edm.EdmViewModel
import com.briribex.cloud.screen.login.LoginViewModel
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.signup.SignUpViewModel
import com.briribex.cloud.screen.signup.SignUpWithThirdPtyViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The cloud library's Koin definitions. The member-centre services (MemberCenterServiceV4,
 * MemberCenterServiceOauth) and the DataCenterV3Holder are bound by the app's module.
 */
object KdanCloudKoinModule {

    val module = module {
        // Both get() calls are resolved by type, so if no definitions for those types are loaded,
        // resolving KdanCloudUser throws.
        single<KdanCloudUser> { KdanCloudUser(androidContext(), get(), get()) }
        single<KdanCloudPreferencesRepository> { KdanCloudPreferencesRepository(androidContext()) }

        viewModel { LoginViewModel(androidContext(), get()) }
        viewModel { SignUpViewModel(androidContext(), get()) }
        viewModel { SignUpWithThirdPtyViewModel(get()) }
        viewModel { EdmViewModel(get(), get()) }
    }
}
