/*
 * A consent dialog that shows a list of cards, an app icon and one checkbox, and sends the user's
 * choice through EdmViewModel. The companion decides whether to show it by checking the signed-in
 * user's email against a record from KdanCloudPreferencesRepository, then passes cards and
 * optional styling in the arguments Bundle. The checkbox state makes a round trip: the checkbox
 * listener pushes changes into the view model, and the observed flow writes them back. OK asks the
 * view model to send consent, and its events drive a child loading dialog, an error toast or
 * dismissal. triggerOnDismiss decides whether the host's EdmDismissListener hears about the
 * dismissal.
 */
package com.briribex.cloud.screen.edm

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briribex.cloud.KdanApp
import com.briribex.cloud.KdanApp.ANIMATION_DESK
import com.briribex.cloud.KdanApp.DOTTED_SIGN
import com.briribex.cloud.KdanApp.NOTE_LEDGE
import com.briribex.cloud.KdanApp.PDF_READER
import com.briribex.cloud.KdanApp.WRITE_ON_VIDEO
import com.briribex.cloud.KdanCloudPreferencesRepository
import com.briribex.cloud.R
import com.briribex.cloud.screen.edm.adapter.EdmCardAdapter
import com.briribex.cloud.screen.edm.data.EdmABTestingGroup
import com.briribex.cloud.screen.edm.data.EdmCard
import com.briribex.cloud.screen.edm.data.EdmUIData
import com.briribex.cloud.screen.fragment.LoadingDialogFragment
import com.briribex.cloud.screen.model.KdanCloudUser
import kotlinx.coroutines.runBlocking
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

class EdmDialogFragment : DialogFragment() {

    /**
     * Implemented by the hosting context; onDismiss calls it only while triggerOnDismiss is true.
     */
    interface EdmDismissListener {
        fun onDismissEdm()
    }

    companion object {
        const val EDM_DIALOG_TAG = "edm_dialog_tag"
        private const val PROGRESS_DIALOG_TAG = "progress_dialog_tag"
        private const val DATA_EDM_CARD = "edm_card"
        private const val DATA_EDM_UI = "edm_ui"

        /**
         * Marked suspend, so callers need a coroutine; tryToShowRunBlocking is the non-suspending
         * path. It returns true even when a dialog with EDM_DIALOG_TAG already exists and nothing
         * new is added.
         */
        suspend fun tryToShow(
            fragmentManager: FragmentManager,
            edmCards: ArrayList<EdmCard>,
            edmUI: EdmUIData? = null
        ): Boolean {
            val kdanCloudUser = KoinJavaComponent.get<KdanCloudUser>(KdanCloudUser::class.java)
            val kdanCloudPreferencesRepository = KoinJavaComponent.get<KdanCloudPreferencesRepository>(KdanCloudPreferencesRepository::class.java)

            // A null email skips this block and falls through to return false.
            kdanCloudUser.email?.let { email ->
                val edmRecord = kdanCloudPreferencesRepository.getEdmRecord()
                // An email already in the stored record means the dialog is not offered again.
                if (edmRecord.contains(email)) return false

                // The tag lookup stops a second call from stacking another instance on top.
                if (fragmentManager.findFragmentByTag(EDM_DIALOG_TAG) == null) {
                    // Commit allowing state loss so showing after onSaveInstanceState does not throw
                    fragmentManager.beginTransaction().apply {
                        add(create(edmCards, edmUI), EDM_DIALOG_TAG)
                        commitAllowingStateLoss()
                    }
                }

                return true
            }

            return false
        }

        /**
         * runBlocking holds the calling thread until tryToShow finishes, for callers outside a
         * coroutine.
         */
        fun tryToShowRunBlocking(
            fragmentManager: FragmentManager,
            edmCards: ArrayList<EdmCard>,
            edmUI: EdmUIData? = null
        ): Boolean {
            return runBlocking {
                tryToShow(fragmentManager, edmCards, edmUI)
            }
        }

        /**
         * Cards and styling go into arguments so they come back after the fragment is recreated. A
         * null edmUI makes setupEdmUI keep the layout's defaults.
         */
        fun create(
            edmCards: ArrayList<EdmCard>,
            edmUI: EdmUIData? = null
        ): EdmDialogFragment {
            val args = Bundle().apply {
                putParcelableArrayList(DATA_EDM_CARD, edmCards)
                putParcelable(DATA_EDM_UI, edmUI)
            }
            return EdmDialogFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Missing arguments yield an empty list, and the recycler then shows no cards.
     */
    private val edmCards: ArrayList<EdmCard> by lazy {
        arguments?.getParcelableArrayList(DATA_EDM_CARD) ?: arrayListOf()
    }

    private val edmUI: EdmUIData? by lazy { arguments?.getParcelable(DATA_EDM_UI) }

    private val viewModel: EdmViewModel by viewModel()

    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var closeBtn: ImageView
    private lateinit var appIconImageView: ImageView
    private lateinit var optionsCheckBox: CheckBox
    private lateinit var okBtn: Button
    private lateinit var cardRecyclerView: RecyclerView

    /**
     * True only between onResume and onSaveInstanceState. A dismissal that happens after state is
     * saved does not notify the host.
     */
    private var triggerOnDismiss: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Back is consumed and dismisses only on ACTION_UP; ACTION_DOWN returns false. With
        // isCancelable false, the base dialog ignores back, so this listener is the back path.
        dialog.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.action == KeyEvent.ACTION_UP) {
                        dismissAllowingStateLoss()
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Outside taps and default back handling cannot close the dialog. The close button, the
        // key listener and a successful send are the exits.
        isCancelable = false

        // The transparent window lets the inflated layout's own background set the visible shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_edm, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleTextView = view.findViewById(R.id.tv_edm_title)
        descriptionTextView = view.findViewById(R.id.tv_edm_description)
        closeBtn = view.findViewById(R.id.iv_edm_close)
        appIconImageView = view.findViewById(R.id.iv_edm_app_icon)
        optionsCheckBox = view.findViewById(R.id.cb_edm_options)
        okBtn = view.findViewById(R.id.btn_edm_ok)
        cardRecyclerView = view.findViewById(R.id.rv_edm_cards)

        closeBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }

        okBtn.setOnClickListener {
            onOKClick()
        }

        initAppIcon()
        initCheckBox()

        setupRecyclerView()

        setupEdmUI()

        // The view model's flow is the source of the checkbox state; onCheckedChanged applies each
        // emitted value to the view.
        viewModel.isCheckedFlow().asLiveData().observe(viewLifecycleOwner, ::onCheckedChanged)
        viewModel.eventLiveData.observe(viewLifecycleOwner, ::onEvent)
    }

    override fun onStart() {
        super.onStart()

        // A missing context gives false through the == true check, so such devices are treated as
        // non-phones.
        val isPhone = context?.resources?.getBoolean(R.bool.device_phone) == true

        val width = if (isPhone) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val height = if (isPhone) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // Set in onStart, once the dialog window exists. Phones fill the screen; other devices
        // wrap the content.
        dialog?.window?.setLayout(width, height)
    }

    private fun setupEdmUI() {
        val context = context ?: return
        // Without edmUI, the title, description, colors and button keep their layout defaults.
        val edmUI = edmUI ?: return

        titleTextView.text = context.getString(edmUI.titleResId)

        descriptionTextView.text = context.getString(edmUI.descriptionResId)

        // The checkbox tint and its label text share one color.
        optionsCheckBox.buttonTintList = ColorStateList.valueOf(edmUI.checkBoxColor)
        optionsCheckBox.setTextColor(edmUI.checkBoxColor)

        cardRecyclerView.setBackgroundColor(edmUI.cardListBackgroundColor)

        // If the drawable lookup returns null, the button keeps its current background.
        val buttonDrawable = context.getDrawable(edmUI.buttonDrawable)
        buttonDrawable
            ?.let { okBtn.background = it }
    }

    /**
     * The icon is picked by matching the package name in getCurrentApp. An unknown package or a
     * null context falls back to ic_kdan.
     */
    private fun initAppIcon() {
        appIconImageView.setImageResource(
            when (getCurrentApp()) {
                PDF_READER -> R.drawable.img_kc_service_pdf_icon
                ANIMATION_DESK -> R.drawable.img_kc_service_ad_icon
                DOTTED_SIGN -> R.drawable.img_kc_service_ds_icon
                NOTE_LEDGE -> R.drawable.img_kc_service_nl_icon
                WRITE_ON_VIDEO -> R.drawable.img_kc_service_wo_icon
                else -> R.drawable.ic_kdan
            }
        )
    }

    private fun initCheckBox() {
        val context = context ?: return
        // The label comes from the view model's A/B group. The when has no else branch, so any new
        // group value must be handled here.
        optionsCheckBox.text = when (viewModel.edmGroup) {
            EdmABTestingGroup.GROUP_A -> context.getString(R.string.edm_agree_receive_options)
            EdmABTestingGroup.GROUP_B -> context.getString(R.string.edm_disagree_receive_options)
        }

        optionsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateIsChecked(isChecked)
        }
    }

    private fun onOKClick() {
        viewModel.sendReceiveEdmConsent()
    }

    private fun setupRecyclerView() {
        val adapter = EdmCardAdapter()
        val spanCount = 2
        cardRecyclerView.adapter = adapter
        // A two-column grid is used only on a phone in landscape; every other case gets a
        // single-column list.
        cardRecyclerView.layoutManager = when {
            cardRecyclerView.context.resources.getBoolean(R.bool.device_phone) &&
                !cardRecyclerView.context.resources.getBoolean(R.bool.is_portrait) -> {
                GridLayoutManager(cardRecyclerView.context, spanCount)
            }
            else -> LinearLayoutManager(cardRecyclerView.context)
        }
        cardRecyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Leave a gap above every card that is not in the first row
                    val position = parent.getChildAdapterPosition(view)
                    // In the grid, positions 0 and 1 get no top offset and position 2 onward does;
                    // in the list, only position 0 is skipped. With a density of 2.0, spacing is 8
                    // * 2.0 = 16 px. NO_POSITION (-1) is below firstRowSize, so an unattached view
                    // gets no offset.
                    val firstRowSize = if (cardRecyclerView.layoutManager is GridLayoutManager) spanCount else 1
                    val spacing = (8 * cardRecyclerView.resources.displayMetrics.density).toInt()
                    if (position >= firstRowSize) {
                        outRect.top = spacing
                    }
                }
            }
        )
        adapter.submitList(edmCards)
    }

    private fun onEvent(event: EdmViewModel.Event?) {
        when (event) {
            // Null values are ignored. Each handled event is passed to onEventConsumed after its
            // branch runs.
            null -> return
            EdmViewModel.Event.OnSendRequestStart -> tryToShowProgressDialog()
            // An error shows a toast and closes only the loading dialog, leaving this dialog open
            // for another try.
            EdmViewModel.Event.OnSendRequestError -> {
                Toast.makeText(context, getString(R.string.error), Toast.LENGTH_SHORT).show()
                tryToDismissProgressDialog()
            }
            // The loading dialog is closed before this dialog goes away.
            EdmViewModel.Event.OnSendRequestSuccess -> {
                tryToDismissProgressDialog()
                dismissAllowingStateLoss()
            }
        }

        viewModel.onEventConsumed(event)
    }

    private fun onCheckedChanged(isChecked: Boolean) {
        // The change listener fires only when the value differs, so the round trip through
        // updateIsChecked stops after one pass.
        optionsCheckBox.isChecked = isChecked
    }

    private fun getCurrentApp(): KdanApp? {
        val packageName = context?.packageName
        // A null context gives a null package name, which matches no branch and returns null.
        return when (packageName) {
            PDF_READER.packageName -> PDF_READER
            ANIMATION_DESK.packageName -> ANIMATION_DESK
            DOTTED_SIGN.packageName -> DOTTED_SIGN
            NOTE_LEDGE.packageName -> NOTE_LEDGE
            WRITE_ON_VIDEO.packageName -> WRITE_ON_VIDEO
            else -> null
        }
    }

    override fun onResume() {
        super.onResume()
        // Dismissals from this point on will notify the host.
        triggerOnDismiss = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Cleared because the instance state has been saved.
        triggerOnDismiss = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The host is reached only if the context implements EdmDismissListener; otherwise the
        // safe cast makes this a no-op.
        if (triggerOnDismiss) {
            (context as? EdmDismissListener)?.onDismissEdm()
        }
    }

    override fun dismissAllowingStateLoss() {
        // Any throwable from the base dismissal is caught and dropped, so callers from click, key
        // and event handlers never see it.
        try {
            super.dismissAllowingStateLoss()
        } catch (throwable: Throwable) {
            // Ignored
        }
    }

    override fun dismiss() {
        // Same catch-all as dismissAllowingStateLoss, for callers that use dismiss.
        try {
            super.dismiss()
        } catch (throwable: Throwable) {
            // Ignored
        }
    }

    /**
     * Showing commits with state loss allowed, matching tryToShow, so a show after
     * onSaveInstanceState does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Commit allowing state loss so showing after onSaveInstanceState does not throw
        manager.beginTransaction().apply {
            add(this@EdmDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }

    private fun tryToShowProgressDialog() {
        // showNow commits right away, so a second OnSendRequestStart finds the tag and does not
        // add another loading dialog.
        if (childFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) == null) {
            LoadingDialogFragment().showNow(childFragmentManager, PROGRESS_DIALOG_TAG)
        }
    }

    /**
     * If no loading dialog is present under the tag, the safe cast leaves nothing to dismiss.
     */
    private fun tryToDismissProgressDialog() {
        (childFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? LoadingDialogFragment)?.dismissAllowingStateLoss()
    }
}
