/*
 * Koin definition that builds an AccountInfoViewModel from the MyAppModel resolved out of the
 * container.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.accountinfo.AccountInfoViewModel
import org.koin.core.definition.Definition

val AccountInfoViewModelDefinition: Definition<AccountInfoViewModel> = {
    AccountInfoViewModel(get<MyAppModel>())
}
