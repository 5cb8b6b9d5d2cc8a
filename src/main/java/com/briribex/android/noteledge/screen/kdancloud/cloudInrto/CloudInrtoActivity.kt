/*
 * Hosts the cloud introduction screen; on creation it inflates activity_cloudintro, and Koin
 * injects its view model, which declares no members of its own.
 */
package com.briribex.android.noteledge.screen.kdancloud.cloudInrto

import android.os.Bundle
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.screen.BaseActivity
import org.koin.android.ext.android.inject

class CloudInrtoActivity : BaseActivity<CloudIntroViewModel>() {

    override val viewModel by inject<CloudIntroViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloudintro)
    }

}
