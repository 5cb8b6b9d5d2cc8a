/*
 * Holds the injected app model for the account info screen and adds no behavior.
 */
package com.briribex.android.noteledge.screen.kdancloud.accountinfo

import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.screen.BaseViewModel

class AccountInfoViewModel(val appModel: MyAppModel) : BaseViewModel() {
}
