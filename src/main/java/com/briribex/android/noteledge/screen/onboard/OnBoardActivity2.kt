/*
 * Shows the onboarding pages in a ViewPager2, and its callbacks pass page buttons either to
 * view-model purchases or to a page jump. onCreate sets the layout and attaches the adapter, which
 * is built lazily on that first access. It then sizes or animates the window by device type and
 * sets up a toolbar whose close icon acts as back.
 */
package com.briribex.android.noteledge.screen.onboard

import android.os.Bundle
import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.screen.BaseActivity
import org.koin.android.ext.android.inject

class OnBoardActivity2 : BaseActivity<OnBoardViewModel>() {
    override val viewModel: OnBoardViewModel by inject()

    private val onBoardPageAdapter: OnBoardPageAdapter by lazy {
        // The user counts as subscribed if either the billing repository or the cloud user reports
        // it. This is read once, when the adapter is first built.
        val isSubscribed = viewModel.billingRepository.hasSubscribedC365OrD365
                || viewModel.kdanCloudUser.hasSubscribedC365
        OnBoardPageAdapter(isSubscribed, this::joinNow, this::freeTrialQuarterly, this::freeTrialYearly)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_board_2)

        findViewById<ViewPager2>(R.id.on_board_viewpager).adapter = onBoardPageAdapter

        initDeviceDisplay()
        initToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home button shows the close icon set in initToolbar and does the same as
                // back.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initDeviceDisplay() {
        val deviceType = resources.getInteger(R.integer.device_type)
        // A device_type of 0 applies a slide-in transition, and 1 resizes the window to the dialog
        // dimensions. Any other value leaves the window unchanged.
        if (deviceType == 0) overridePendingTransition(R.anim.right_in, R.anim.right_out)
        if (deviceType == 1) {
            window.setLayout(
                resources.getDimension(R.dimen.dialog_activity_width).toInt(),
                resources.getDimension(R.dimen.dialog_activity_height2).toInt()
            )
        }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.on_board_toolbar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun joinNow(pageIndex: Int) {
        // The page index is sent to the view model first, and then the pager jumps to page index
        // 3.
        viewModel.sendEventToGA(pageIndex)
        findViewById<ViewPager2>(R.id.on_board_viewpager).currentItem = 3
    }

    fun freeTrialQuarterly() {
        viewModel.subscribeC365Quarterly(this@OnBoardActivity2)
    }

    fun freeTrialYearly() {
        viewModel.subscribeC365Yearly(this@OnBoardActivity2)
    }
}
