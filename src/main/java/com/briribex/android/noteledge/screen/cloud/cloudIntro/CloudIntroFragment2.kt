/*
 * Shows the cloud intro pages in a ViewPager2, with sign-in and register buttons that open their
 * activities. A free-trial callback is handed to the page adapter. The fragment observes the
 * user's login state through its view model and, when the user is logged in and the host is
 * MainActivity, asks the activity to switch to the cloud note view. The toolbar is bound only
 * under that same host.
 */
package com.briribex.android.noteledge.screen.cloud.cloudIntro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity
import com.briribex.android.noteledge.screen.uncategorized.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class CloudIntroFragment2 : Fragment() {
    private val viewModel by viewModel<CloudIntroFragmentViewModel>()

    /**
     * The adapter is created with the fragment and keeps a reference to freeTrial. That callback
     * uses context, so it only works while the fragment is attached.
     */
    private val cloudIntroPageAdapter = CloudIntroPageAdapter(::freeTrial)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cloud_intro_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a duplicate. LiveData also delivers its current value, so a
        // user who is already logged in is switched as soon as the view starts.
        viewModel.kdanCloudUser.isLoginLiveData().observe(viewLifecycleOwner, ::onLoginStateChange)

        requireView().findViewById<ViewPager2>(R.id.viewpager_cloud_intro).apply {
            adapter = cloudIntroPageAdapter
        }

        requireView().findViewById<Button>(R.id.btn_intro_sign_in).setOnClickListener {
            startActivity(Intent(context, LoginActivity2::class.java))
        }

        requireView().findViewById<Button>(R.id.btn_intro_register).setOnClickListener {
            startActivity(Intent(context, RegisterActivity::class.java))
        }

        // Bind the toolbar when hosted by MainActivity
        (activity as? MainActivity)?.bindToolbar(requireView().findViewById<Toolbar>(R.id.cloud_intro_toolbar))
    }

    /**
     * If the user is logged out or the host is any other activity, nothing happens.
     */
    private fun onLoginStateChange(isLogin: Boolean) {
        // Switch to the cloud note view once the user is logged in.
        if (isLogin && activity is MainActivity) {
            (activity as MainActivity).switchCloudNoteView()
        }
    }

    companion object {

        /**
         * Create a new instance of the Intro fragment.
         *
         * @return A new instance of fragment CloudIntroFragment2.
         */
        fun newInstance() =
            CloudIntroFragment2()
    }

    /**
     * Called by the free-trial button on the third intro page.
     */
    internal fun freeTrial() {
        startActivity(Intent(context, Creative365SubscribeActivity2::class.java))
    }
}
