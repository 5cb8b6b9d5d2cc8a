/*
 * View model for the cloud introduction screen, adding nothing to BaseViewModel.
 */
package com.briribex.android.noteledge.screen.kdancloud.cloudInrto

import com.briribex.android.noteledge.screen.BaseViewModel

class CloudIntroViewModel : BaseViewModel() {

}
