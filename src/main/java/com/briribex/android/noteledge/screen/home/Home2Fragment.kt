/*
 * Drives the home screen: a grid of promotional cards fed by a view model, plus a floating button
 * that starts new notes. onViewCreated attaches the card adapter, whose click callbacks are this
 * fragment's methods, to the list. onActivityCreated then observes login and subscription state,
 * asks the view model to rebuild the cards on each change, and hands every new card list to the
 * adapter. Three purchase and subscription sources each reinstall the button's click listener with
 * a fresh permission flag. Store-link cards open the Play Store app when Google services are
 * available and an in-app web view of the listing otherwise.
 */
package com.briribex.android.noteledge.screen.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity
import com.briribex.android.noteledge.screen.home.card.CardAdapter2
import com.briribex.android.noteledge.screen.kdancloud.accountinfo.AccountInfoActivity2
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity
import com.briribex.android.noteledge.screen.onboard.OnBoardActivity2
import com.briribex.android.noteledge.screen.uncategorized.MainActivity
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class Home2Fragment : Fragment() {

    companion object {
        fun newInstance(): Home2Fragment {
            return Home2Fragment()
        }
    }

    /**
     * Resolved lazily through Koin on first access, so it must not be read before the fragment is
     * attached.
     */
    private val viewModel by viewModel<Home2ViewModel>()
    /**
     * The callbacks are passed by position, so their order must match CardAdapter2's constructor;
     * the last two slots get no-op lambdas. The adapter is built with the fragment, not the view,
     * so it outlives view re-creation.
     */
    private val cardAdapter = CardAdapter2(
        ::onClickViewWelcome,
        ::onClickViewExportPdf,
        ::onClickKdanCloudLogin,
        ::onClickKdanCloudRegister,
        ::onClickKdanCloudShowMore,
        ::onClickC365StoreViewNow,
        ::onClickC365StoreFreeTrial,
        ::onClickTryNowPdf,
        ::onClickDownloadInspod,
        ::onClickTryNowDottedSign,
        ::onClickTryNowAnimationDesk,
        {},
        {}
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home2_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rv_home_container).let { recyclerview ->
            recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
            recyclerview.adapter = cardAdapter

            // The column count comes from a resource integer, so layouts with different resource
            // qualifiers can use different column counts; this manager replaces the linear one set
            // just above.
            val layoutManager = StaggeredGridLayoutManager(
                recyclerview.context.resources.getInteger(R.integer.card_column),
                StaggeredGridLayoutManager.VERTICAL
            )

            recyclerview.layoutManager = layoutManager
            recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }

        // The toolbar is bound and titled only when the host is MainActivity; under any other host
        // it stays as inflated. The title is set after binding.
        if (activity is MainActivity) {
            (activity as MainActivity).bindToolbar(requireView().findViewById(R.id.home_toolbar))
            requireView().findViewById<Toolbar>(R.id.home_toolbar).title =
                context?.getString(R.string.home)
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so it stops when the view is destroyed and a
     * re-created view registers a fresh set rather than stacking duplicates.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // LiveData hands an observer its current value when it becomes active, so each of these
        // two observers can call updateCardData once at startup, before any real change. The
        // rebuilt list comes back through cardsLiveData below.
        viewModel.isLoginLiveData.observe(viewLifecycleOwner) {
            viewModel.updateCardData()
        }

        viewModel.isCreative365SubscribeLiveData.observe(viewLifecycleOwner) {
            viewModel.updateCardData()
        }

        // The scroll runs in submitList's commit callback, after the diff is applied, so it
        // targets the new list rather than the old one; by then the view may be gone (another
        // drawer item took its place), and there is nothing to scroll.
        viewModel.cardsLiveData.observe(viewLifecycleOwner) { res ->

            cardAdapter.submitList(
                res
            ) {
                view?.findViewById<RecyclerView>(R.id.rv_home_container)
                    ?.smoothScrollToPosition(0)
            }
        }

        // The three observers below each compute "may create notes" as subscribed OR Pro
        // purchased. A null from the emitting source is skipped until a real value arrives.
        // Whichever source emits last decides the listener; for example, a false subscription with
        // a true Pro purchase gives true, so note creation is unlimited.
        viewModel.kdanCloudUser.hasSubscribedC365LiveData.observe(viewLifecycleOwner){
            it ?: return@observe
            setHomeFabBtn(it || viewModel.myBillingRepository.hasPurchaseNoteLedgeProWithoutCloudFlow.value)
        }
        viewModel.myBillingRepository.hasSubscribedC365LiveData.observe(viewLifecycleOwner){
            it ?: return@observe
            setHomeFabBtn(it || viewModel.myBillingRepository.hasPurchaseNoteLedgeProWithoutCloudFlow.value)
        }
        // asLiveData collects the flow only while the view is active. Here a null billing
        // subscription counts as false, whereas the two observers above skip on null.
        viewModel.myBillingRepository.hasPurchaseNoteLedgeProWithoutCloudFlow.asLiveData().observe(viewLifecycleOwner){
            it ?: return@observe
            val isBuy = viewModel.myBillingRepository.hasSubscribedC365LiveData.value ?: false
            setHomeFabBtn(it || isBuy)
        }


    }

    private fun onClickPromoteButton() {
        when (id) {
            Home2ViewModel.Card.WELCOME.ordinal -> {
                onClickViewWelcome()
            }
            Home2ViewModel.Card.EXPORT_PDF.ordinal -> {
                onClickViewExportPdf()
            }
            Home2ViewModel.Card.KDAN_CLOUD.ordinal -> {
                onClickViewWelcome()
            }
            Home2ViewModel.Card.C365.ordinal -> {
                onClickViewWelcome()
            }
            Home2ViewModel.Card.PDFREADER.ordinal -> {
                onClickTryNowPdf()
            }
            Home2ViewModel.Card.INSPOD.ordinal -> {
                onClickDownloadInspod()
            }
            Home2ViewModel.Card.DOTTEDSIGN.ordinal -> {
                onClickTryNowDottedSign()
            }
            Home2ViewModel.Card.ANIMATION_DESK.ordinal -> {
                onClickTryNowAnimationDesk()
            }
            Home2ViewModel.Card.IN_APP.ordinal -> {
                onClickInAppCard()
            }

        }
    }

    internal fun onClickViewWelcome() {
        startActivity(Intent(activity, OnBoardActivity2::class.java))
    }

    /**
     * Opens the C365 subscription screen, the same destination as the free-trial action.
     */
    internal fun onClickViewExportPdf() {
        startActivity(Intent(context, Creative365SubscribeActivity2::class.java))
    }

    private fun onClickKdanCloudButton(id: Int) {

        when (id) {
            Home2ViewModel.Card.KDAN_CLOUD.ordinal -> {
                onClickKdanCloudShowMore()
            }
        }
    }

    internal fun onClickKdanCloudLogin() {
        startActivity(Intent(context, LoginActivity2::class.java))
    }
    internal fun onClickKdanCloudRegister() {
        startActivity(Intent(context, RegisterActivity::class.java))
    }

    /**
     * The receiving activity reads the "Tab" key and the "AccountInfoView" value, so both strings
     * must match what it expects.
     */
    internal fun onClickKdanCloudShowMore() {

        val intent = Intent(context, AccountInfoActivity2::class.java)
        intent.putExtra("Tab", "AccountInfoView")
        startActivity(intent)
    }

    /**
     * Opens the page in an external app through ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app can handle the link.
     */
    internal fun onClickC365StoreViewNow() {
        val uri =
            Uri.parse("https://store.example/subscription/creativity365?utm_source=Website&utm_campaign=VendorWeb_NL_C365&utm_medium=NL")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    internal fun onClickC365StoreFreeTrial() {

        val intent = Intent(context, Creative365SubscribeActivity2::class.java)
        startActivity(intent)
    }

    internal fun onClickTryNowPdf() {
        if (viewModel.isGoogleApiAvailable()) {
            viewModel.sendEventToGA(Home2ViewModel.Card.PDFREADER)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("market://details?id=com.briribex.android.pdfreader.google.pad&referrer=utm_source=Noteledge&utm_medium=AndroidApp&utm_campaign=ExploreCard")
            }
            startActivity(intent)
        } else {
            SimpleWebViewActivity.launch(
                activity,
                "http://play.google.com/store/apps/details?id=com.briribex.android.pdfreader.google.pad&utm_source=InApp&utm_medium=HuaweiApp&utm_campaign=ExploreCard"
            )
        }

    }

    /**
     * Same store-link split as onClickTryNowPdf, with the INSPOD analytics event on the market
     * path.
     */
    internal fun onClickDownloadInspod() {
        if (viewModel.isGoogleApiAvailable()) {
            viewModel.sendEventToGA(Home2ViewModel.Card.INSPOD)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("market://details?id=com.briribex.android.podsnote&referrer=utm_source=Noteledge&utm_medium=AndroidApp&utm_campaign=ExploreCard")
            }
            startActivity(intent)
        } else {
            SimpleWebViewActivity.launch(
                activity,
                "https://play.google.com/store/apps/details?id=com.briribex.android.podsnote&referrer=utm_source%3DNLInappCard%26utm_medium%3DNLInappCard_Android%26utm_campaign%3DNLInappCard_Android_Inspod"
            )
        }
    }

    /**
     * Store-link split as above, but no analytics event is sent on either path.
     */
    internal fun onClickTryNowDottedSign() {

        if (viewModel.isGoogleApiAvailable()) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("market://details?id=com.briribex.android.signhere&referrer=utm_source%3DNoteLedge%26utm_medium%3DAndroidApp%26utm_campaign%3DNoteLedge_HomeCard")
            }
            startActivity(intent)
        } else {
            SimpleWebViewActivity.launch(
                activity,
                "https://play.google.com/store/apps/details?id=com.briribex.android.signhere&referrer=utm_source%3DNoteLedge%26utm_medium%3DAndroidApp%26utm_campaign%3DNoteLedge_HomeCard"
            )
        }
    }

    /**
     * Store-link split as above, with the ANIMATION_DESK analytics event on the market path.
     */
    internal fun onClickTryNowAnimationDesk() {
        if (viewModel.isGoogleApiAvailable()) {
            viewModel.sendEventToGA(Home2ViewModel.Card.ANIMATION_DESK)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("market://details?id=com.briribex.android.animationdeskcloud&utm_source=Noteledge&utm_medium=AndroidApp&utm_campaign=ExploreCard")
            }
            startActivity(intent)
        } else {
            SimpleWebViewActivity.launch(
                activity,
                "http://play.google.com/store/apps/details?id=com.briribex.android.animationdeskcloud&utm_source=InApp&utm_medium=HuaweiApp&utm_campaign=ExploreCard"
            )
        }
    }

    /**
     * Opens the campaign page in an external app through ACTION_VIEW, with the same
     * missing-handler failure as the store page above.
     */
    private fun onClickInAppCard() {
        val uri =
            Uri.parse("https://store.example/campaign/black-friday-sale?utm_source=App&utm_campaign=NLAndroidInAppCard_BF2022&utm_medium=NLAndroidInAppCard")
        startActivity(Intent(Intent.ACTION_VIEW, uri))

    }


    /**
     * Each call replaces the previous click listener, so the most recent flag wins. The flag is
     * captured when the listener is built, but noteAmount is read on every click. requireView
     * throws if the view is gone; the callers are observers bound to the view lifecycle, so they
     * run only while it exists.
     */
    private fun setHomeFabBtn(isAllowCreateNote:Boolean){
        requireView().findViewById<FloatingActionButton>(R.id.home_fab).setOnClickListener {

            // Without Pro or a C365 subscription, only three notes may be created
            if (!isAllowCreateNote && viewModel.appModel.noteAmount >= 3) {

                // With the limit hit, for example flag false and noteAmount 3, a dialog offers the
                // subscription screen; with noteAmount 2 the else branch creates a note. The
                // dialog appears only while a context is attached.
                context?.let { context ->
                    MaterialDialog.Builder(context)
                        .title(R.string.more_note_title)
                        .titleColorRes(R.color.colorPrimaryTextDark)
                        .content(R.string.more_note_message)
                        .contentColorRes(R.color.colorSecondaryTextDark)
                        .backgroundColor(0xffffffff.toInt())
                        .positiveText(R.string.more_note_confirm)
                        .negativeText(R.string.more_note_cancel)
                        .positiveColorRes(R.color.colorAccentDark)
                        .negativeColorRes(R.color.colorAccentDark)
                        .onPositive { dialog, _ ->
                            startActivity(
                                Intent(
                                    dialog.context, Creative365SubscribeActivity2::class.java
                                )
                            )
                        }
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .show()
                }
            } else {
                // Swaps the main content to the gallery before the editor opens, so the gallery
                // rather than home is showing when the editor returns. commitAllowingStateLoss
                // lets the swap go through even after state is saved, but such a swap is lost if
                // the activity is later restored.
                if (activity is MainActivity) {
                    (activity as MainActivity).supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.main_content,
                            com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment.newInstance()
                        )
                        .commitAllowingStateLoss()
                }

                // The note is created through the view model before the editor starts. Because the
                // fragment calls startActivityForResult, the result comes back to this fragment's
                // onActivityResult with MainActivity.REQUEST_EDITOR.
                viewModel.createNote()
                startActivityForResult(Intent(context, EditorActivity::class.java), MainActivity.REQUEST_EDITOR)
            }
        }
    }
}
