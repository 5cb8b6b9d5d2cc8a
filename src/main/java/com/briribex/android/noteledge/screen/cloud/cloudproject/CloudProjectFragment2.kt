/*
 * Shows the user's cloud notes and lets them search, sort, download, share, export and delete
 * them. The view model owns the note list, the display mode and one-shot events; this fragment
 * observes all three and renders them, switching the RecyclerView between a grid (NORMAL and
 * MULTI_SELECT) and a divided list (SEARCH). User input reaches the view model from several
 * places: options menu items, adapter callback objects, and the two action-mode callbacks. Every
 * CloudNoteCenter callback at the end only asks the view model to republish the list, and the
 * observer then routes it to the adapter of the current mode. selectNoteCount is set only when the
 * multi-select action mode is created, so MULTI_SELECT updates depend on that mode having started
 * first.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfFragment
import com.briribex.android.noteledge.model.CloudNoteCenter
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.screen.cloud.cloudproject.cloudprojecteditmenu.CloudProjectEditMenuFragment
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity
import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity
import com.briribex.android.noteledge.screen.uncategorized.MainActivity
import com.briribex.cloud.model.member.UserInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements both CloudNoteCenter listener interfaces so that cloud download, delete, share, sort
 * and search notifications arrive here and are forwarded to the view model.
 */
class CloudProjectFragment2 : Fragment(),
        CloudNoteCenter.CloudNoteChangedListener,
        CloudNoteCenter.CloudNoteSearchListener {

    /**
     * Obtained through Koin's viewModel() delegate, which ties it to this fragment's ViewModel
     * store.
     */
    internal val viewModel: CloudProjectFragmentViewModel by viewModel()

    /**
     * Assigned in the multi-select action mode's onCreateActionMode; reading it before that mode
     * was created throws UninitializedPropertyAccessException.
     */
    private lateinit var selectNoteCount: TextView

    /**
     * Grid adapter, used in both NORMAL and MULTI_SELECT modes; each click-callback object is
     * given this fragment.
     */
    private val cloudProjectAdapter = CloudProjectAdapter(
        onClickCloudProjectMore = CloudProjectAdapterClickItemMore(this),
        onClickCloudProjectItem = CloudProjectAdapterClickItemView(this),
        onLongClickCloudProjectItem = CloudProjectAdapterLongClickItemView(this),
        onClickCloudProjectDownloadCancel = CloudProjectAdapterDownloadCancel(this)
    )

    /**
     * List adapter, set only in SEARCH mode; unlike the grid adapter it takes no long-click or
     * download-cancel callbacks.
     */
    private val cloudProjectListAdapter = CloudProjectListAdapter(
        onClickCloudProjectMore = CloudProjectListAdapterClickItemMore(this),
        onClickCloudProjectItem = CloudProjectListAdapterClickItemView(this)
    )

    /**
     * Action mode for SEARCH: its custom view is a SearchView, and closing the mode is what
     * returns the screen to NORMAL.
     */
    private val searchModeCallBack = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // With no context, no custom view is set, but the mode is still created because true
            // is returned.
            context?.let {
                mode.customView = SearchView(it).apply {
                    // MAX_VALUE lets the search field use the whole action bar width, and
                    // onActionViewExpanded opens it already expanded instead of as an icon.
                    maxWidth = Integer.MAX_VALUE
                    onActionViewExpanded()
                    // Every keystroke runs a search.
                    setOnQueryTextListener(CloudNoteSearchQueryListener(this@CloudProjectFragment2))
                }
            }
            return true
        }

        // This mode inflates no menu items, so there is nothing to handle.
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

        // Passes -1 as clickPosition, whereas the long-press path passes the pressed position.
        override fun onDestroyActionMode(mode: ActionMode) {
            viewModel.switchMode(
                mode = CloudProjectFragmentViewModel.DisplayMode.NORMAL,
                clickPosition = -1
            )
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false
    }

    /**
     * Action mode for MULTI_SELECT: a menu of bulk actions plus a custom view that shows the
     * selection count.
     */
    private val multiSelectModeCallBack = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            this@CloudProjectFragment2.activity?.menuInflater?.inflate(R.menu.menu_cloud_file_manager_edit, menu)

            // The count label is captured here, and tapping the layout opens the select-all /
            // select-inverse popup.
            mode.customView = LayoutInflater.from(activity).inflate(R.layout.actionbar_select_menu_dark, null).apply {
                selectNoteCount = findViewById(R.id.select_menu_count_dark)
                findViewById<RelativeLayout>(R.id.select_menu_layout_dark).setOnClickListener {
                    openEditModeSelectMenu(it)
                }
            }
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        // Ending the mode, for example with the close button, returns to NORMAL the same way the
        // search mode does.
        override fun onDestroyActionMode(mode: ActionMode) {
            viewModel.switchMode(
                mode = CloudProjectFragmentViewModel.DisplayMode.NORMAL,
                clickPosition = -1
            )
        }

        // Rebuilds the checked positions from the current list on every click. For example, with
        // notes [A checked, B, C checked] the result is [0, 2].
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val selectPositions = ArrayList<Int>().apply {
                // If the list has no value, selectPositions stays empty and download or delete
                // receive an empty list.
                viewModel.cloudNoteLiveData.value?.let { notes ->
                    notes.forEach {
                        if (it.isChecked) {
                            // indexOf returns the index of the first element equal to it.
                            add(notes.indexOf(it))
                        }
                    }
                }
            }
            when (item.itemId) {
                R.id.cloud_file_download -> {
                    viewModel.downloadNotes(selectPositions)
                }
                R.id.cloud_project_share -> {
                    // Share acts only when exactly one note is checked; any other count does
                    // nothing.
                    if (selectPositions.size == 1) {
                        // The link request runs on the io scheduler, and ShareLinkObserver
                        // receives the result on the main thread together with the positions.
                        viewModel.getNoteShareLink(viewModel.selectedNote(selectPositions[0])).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ShareLinkObserver(this@CloudProjectFragment2, selectPositions))
                    }
                }
                R.id.cloud_project_export_pdf -> {
                    // Like share, export needs exactly one selected note.
                    if (selectPositions.size == 1) {
                        exportPdf(viewModel.selectedNote(selectPositions[0]))
                    }
                }
                R.id.cloud_file_remove -> {
                    showDeleteDialog(selectPositions)
                }
                else -> {
                }
            }
            // The mode is not finished here, so it stays open after any action.
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
        // Registered in onCreate, before any view exists; the handlers at the end touch only the
        // view model.
        viewModel.registerCloudNoteChangedListener(this)
        viewModel.registerCloudNoteNoteSearchListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cloud_project_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they stop delivering once the view is destroyed and
        // are registered again if it is recreated.
        viewModel.eventLiveData.observe(viewLifecycleOwner, this::onEvent)
        viewModel.displayModeLiveData.observe(viewLifecycleOwner, this::onDisplayModeChange)
        viewModel.cloudNoteLiveData.observe(viewLifecycleOwner, this::onCloudNoteUpdate)
        viewModel.kdanCloudUser.isLoginLiveData.observe(viewLifecycleOwner, this::onLoginStateChange)
        // A null user info is skipped, so the email banner keeps its current state.
        viewModel.kdanCloudUser.userInfoLiveData.observe(viewLifecycleOwner) { userInfo ->
            userInfo ?: return@observe
            onEmailConfirmed(userInfo)
        }

        view.findViewById<RecyclerView>(R.id.recycle_view_cloud_project).apply {
            // The list starts hidden; onEvent shows it once the first sync completes or fails.
            visibility = View.GONE
        }

        view.findViewById<SwipeRefreshLayout>(R.id.cloud_swipe_refresh_layout).apply {
            // Pull-to-refresh follows the same path as the refresh menu item.
            setOnRefreshListener {
                refreshCloud()
            }
        }

        // The toolbar is bound only when the host is MainActivity; view is non-null at this point
        // because onViewCreated is running.
        if (activity is MainActivity) {
            (activity as MainActivity).bindToolbar(this.view!!.findViewById(R.id.cloud_project_toolbar))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_cloud_project_manager, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cloud_project_refresh -> {
                refreshCloud()
                true
            }
            // Only the mode is changed here; the SEARCH branch of onDisplayModeChange starts the
            // search action mode.
            R.id.cloud_project_search -> {
                viewModel.switchMode(
                    mode = CloudProjectFragmentViewModel.DisplayMode.SEARCH,
                    clickPosition = -1
                )
                true
            }
            R.id.cloud_project_sort -> {
                // The sort menu item's view is looked up in the activity because the toolbar lives
                // there; if it is not found, the popup gets a null anchor.
                openSortMenu(activity?.findViewById(R.id.cloud_project_sort))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Success and error end the loading state in the same way: hide the spinner, show the list and
     * stop the refresh indicator.
     */
    private fun onEvent(event: CloudProjectFragmentViewModel.Event?) {
        event ?: return

        when (event) {
            is CloudProjectFragmentViewModel.Event.OnSyncCloudCompleted -> {
                view!!.findViewById<View>(R.id.cloud_project_loading).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.recycle_view_cloud_project).visibility = View.VISIBLE
                view!!.findViewById<SwipeRefreshLayout>(R.id.cloud_swipe_refresh_layout).isRefreshing = false
            }
            is CloudProjectFragmentViewModel.Event.OnSyncCloudError -> {
                view!!.findViewById<View>(R.id.cloud_project_loading).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.recycle_view_cloud_project).visibility = View.VISIBLE
                view!!.findViewById<SwipeRefreshLayout>(R.id.cloud_swipe_refresh_layout).isRefreshing = false
            }
        }

        // Every non-null event is reported back as consumed, including types that matched no
        // branch.
        viewModel.onEventConsumed(event)
    }

    private fun onDisplayModeChange(mode: CloudProjectFragmentViewModel.DisplayMode) {
        when (mode) {
            // NORMAL rebuilds the grid from scratch, because SEARCH may have swapped in a linear
            // layout, a divider and zero padding.
            CloudProjectFragmentViewModel.DisplayMode.NORMAL -> {
                val rv = view!!.findViewById<RecyclerView>(R.id.recycle_view_cloud_project)
                rv.setHasFixedSize(true)
                // Removes index 0 until no decoration is left, which clears any dividers added in
                // SEARCH.
                while (rv.itemDecorationCount > 0) rv.removeItemDecorationAt(0)
                rv.layoutManager = GridLayoutManager(
                    activity,
                    rv.resources.getInteger(R.integer.file_grid_columns)
                )
                rv.clipToPadding = false
                rv.setPadding(
                    rv.resources.getDimensionPixelSize(R.dimen.s_space),
                    rv.resources.getDimensionPixelSize(R.dimen.s_space),
                    rv.resources.getDimensionPixelSize(R.dimen.s_space),
                    rv.resources.getDimensionPixelSize(R.dimen.s_space)
                )
                // Reuse the same holder on updates so items don't flicker.
                rv.itemAnimator = object : DefaultItemAnimator() {
                    // Returning true lets the animator reuse the same holder for change animations
                    // instead of creating a new one.
                    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
                }
                // Only the adapter is set here; the notes themselves arrive through
                // onCloudNoteUpdate.
                rv.adapter = cloudProjectAdapter

                view!!.findViewById<SwipeRefreshLayout>(R.id.cloud_swipe_refresh_layout).isEnabled = true
            }
            // SEARCH turns off pull-to-refresh and shows a plain vertical list with dividers.
            CloudProjectFragmentViewModel.DisplayMode.SEARCH -> {
                if (activity is MainActivity) {
                    (activity as MainActivity).startSupportActionMode(searchModeCallBack)
                }

                val rv = view!!.findViewById<RecyclerView>(R.id.recycle_view_cloud_project)
                rv.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
                rv.setPadding(0, 0, 0, 0)
                // A divider is added only when none exists, so entering SEARCH again does not
                // stack dividers.
                if (rv.itemDecorationCount == 0) rv.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
                rv.adapter = cloudProjectListAdapter

                view!!.findViewById<SwipeRefreshLayout>(R.id.cloud_swipe_refresh_layout).isEnabled = false

                // The list adapter is not fed while in other modes, so the current notes are
                // submitted right away instead of waiting for the next update.
                cloudProjectListAdapter.submitList(viewModel.cloudNoteLiveData.value)
            }
            // MULTI_SELECT keeps the grid layout and adapter from NORMAL; only the action mode and
            // the refresh gesture change.
            CloudProjectFragmentViewModel.DisplayMode.MULTI_SELECT -> {
                if (activity is MainActivity) {
                    (activity as MainActivity).startSupportActionMode(multiSelectModeCallBack)
                }

                view!!.findViewById<SwipeRefreshLayout>(R.id.cloud_swipe_refresh_layout).isEnabled = false
            }
            else -> {
            }
        }
    }

    private fun onCloudNoteUpdate(kmNotes: List<CloudNoteData>) {
        // Routes each new list to the adapter that is shown in the current mode; a null mode drops
        // it.
        when (viewModel.displayModeLiveData.value) {
            CloudProjectFragmentViewModel.DisplayMode.NORMAL -> {
                cloudProjectAdapter.submitList(kmNotes)
            }
            CloudProjectFragmentViewModel.DisplayMode.SEARCH -> {
                cloudProjectListAdapter.submitList(kmNotes)
            }
            CloudProjectFragmentViewModel.DisplayMode.MULTI_SELECT -> {
                // Counts the checked notes in the LiveData's current value, which is the same list
                // this observer received. For example, 3 checked notes give 3 for the format
                // string.
                var selectCount = 0
                viewModel.cloudNoteLiveData.value?.forEach {
                    if (it.isChecked) {
                        selectCount++
                    }
                }

                selectNoteCount.text = String.format(context?.getString(R.string.project_selected) ?: "", selectCount)
                cloudProjectAdapter.submitList(kmNotes)
            }
            else -> {
            }
        }
    }

    /**
     * 點擊開啟選單事件的處理。
     */
    internal fun onClickItemMore(position: Int) {
        activity?.supportFragmentManager?.let {
            // The edit menu is created with the note at this position and shown under this
            // fragment's own tag.
            val fragment = CloudProjectEditMenuFragment(viewModel.selectedNote(position))
            fragment.show(it, tag)
        }
    }

    /**
     * 點擊項目事件的處理。
     */
    internal fun onClickItemView(position: Int) {
        // A tap does nothing in SEARCH and toggles selection in MULTI_SELECT. Otherwise it opens
        // the editor if the note can be edited, and the edit menu if it cannot.
        when (viewModel.displayModeLiveData.value) {
            CloudProjectFragmentViewModel.DisplayMode.SEARCH -> {
                // do nothing...
            }
            CloudProjectFragmentViewModel.DisplayMode.MULTI_SELECT -> {
                viewModel.selectCloudNote(position)
            }
            else -> {
                if (viewModel.canEditSelectNote(position)) {
                    // The current note is set before the editor starts.
                    viewModel.setCurrentNote(position)
                    // The activity starts the editor, so the result of REQUEST_EDITOR arrives in the
                    // activity's onActivityResult, not in this fragment.
                    activity?.startActivityForResult(Intent(activity, EditorActivity::class.java), MainActivity.REQUEST_EDITOR)
                } else {
                    activity?.supportFragmentManager?.let {
                        val fragment = CloudProjectEditMenuFragment(viewModel.selectedNote(position))
                        fragment.show(it, tag)
                    }
                }
            }
        }
    }

    /**
     * 長壓項目事件的處理。
     */
    internal fun onLongClickItemView(position: Int) {
        // Only a long press in NORMAL starts multi-select, and the pressed position is handed to
        // switchMode.
        if (viewModel.displayModeLiveData.value == CloudProjectFragmentViewModel.DisplayMode.NORMAL) {
            viewModel.switchMode(
                mode = CloudProjectFragmentViewModel.DisplayMode.MULTI_SELECT,
                clickPosition = position
            )
        }
    }

    /**
     * 點擊取消下載事件的處理。
     */
    internal fun onClickDownloadCancel(note: CloudNoteData) {
        viewModel.cancelDownloadNotes(note)
    }

    private fun refreshCloud() {
        // Shows the spinner and hides the list; onEvent reverses both when the sync completes or
        // fails.
        view!!.findViewById<View>(R.id.cloud_project_loading).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recycle_view_cloud_project).visibility = View.GONE

        viewModel.syncCloud()
    }

    private fun exportPdf(note: KMNote) {
        activity?.supportFragmentManager?.let {
            val transaction = it.beginTransaction()
            // Any export dialog already under TAG_EXPORT_PDF is removed in the same transaction,
            // so only the new one remains under that tag.
            val oldExportPdf = it.findFragmentByTag(MainActivity.TAG_EXPORT_PDF)
            if (oldExportPdf != null) {
                transaction.remove(oldExportPdf)
            }
            // Because of the back stack entry, Back pops the whole transaction.
            transaction.addToBackStack(null)
            // show(transaction, tag) commits the transaction that also holds the removal.
            ExportPdfFragment.create(
                note = viewModel.getExportPdfNote(note),
                isLocalFile = false,
                source = FirebaseLogger.Value.ExportPDF_KdanCloud
            ).show(transaction, MainActivity.TAG_EXPORT_PDF)
        }
    }

    private fun openSortMenu(viewAnchor: View?) {
        val popView = LayoutInflater.from(context).inflate(R.layout.popup_file_sort, null)
        val popupWindow = PopupWindow(context)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popupWindow.contentView = popView
        // The popup is focusable, so it takes input focus while shown.
        popupWindow.isFocusable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Converts 8dp to pixels using the screen density; at density 2.0 this gives 16px.
            // Elevation is set only on Lollipop and later.
            popupWindow.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
        }
        popupWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
        popupWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT

        // The popup is shown before the radio groups are filled in, and the initial check() calls
        // run before the listeners are attached, so they don't call the setters.
        popupWindow.showAsDropDown(viewAnchor)

        // 設定排列順序方式。
        popView.findViewById<RadioGroup>(R.id.sort_method_group).apply {
            // sortMethod 0, 1 and 2 map to name, creation date and modified date; any other value
            // leaves no button checked.
            when (viewModel.sortMethod) {
                0 -> {
                    check(R.id.sortmenu_sort_by_name_btn)
                }
                1 -> {
                    check(R.id.sortmenu_sort_by_create_date_btn)
                }
                2 -> {
                    check(R.id.sortmenu_sort_by_modified_date_btn)
                }
            }
        }.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.sortmenu_sort_by_name_btn -> {
                    // The codes written back match the ones read above, so reopening the popup
                    // shows the last choice.
                    viewModel.setSortMethod(0)
                }
                R.id.sortmenu_sort_by_create_date_btn -> {
                    viewModel.setSortMethod(1)
                }
                R.id.sortmenu_sort_by_modified_date_btn -> {
                    viewModel.setSortMethod(2)
                }
            }
        }

        // 設定排序的方式。
        popView.findViewById<RadioGroup>(R.id.sort_order_group).apply {
            // sortOrder 10 means ascending and 11 means descending; any other value leaves both
            // unchecked.
            when (viewModel.sortOrder) {
                10 -> {
                    check(R.id.sortmenu_sort_ascending_btn)
                }
                11 -> {
                    check(R.id.sortmenu_sort_descending_btn)
                }
            }
        }.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.sortmenu_sort_ascending_btn -> {
                    viewModel.setSortOrder(10)
                }
                R.id.sortmenu_sort_descending_btn -> {
                    viewModel.setSortOrder(11)
                }
            }
        }
    }

    /**
     * The positions were captured when the remove action was tapped. Delete runs only on the
     * positive button; cancel leaves the notes untouched.
     */
    private fun showDeleteDialog(selectPositions: ArrayList<Int>) {
        MaterialDialog.Builder(activity!!)
            .title(R.string.delete_note_title)
            .titleColorRes(R.color.colorPrimaryTextDark)
            .content(R.string.delete_note_message)
            .contentColorRes(R.color.colorSecondaryTextDark)
            .backgroundColor(Color.WHITE)
            .positiveText(R.string.delete_note_title)
            .negativeText(R.string.cancel)
            .positiveColorRes(R.color.colorAccentDark)
            .negativeColorRes(R.color.colorAccentDark)
            .onPositive { _, _ ->
                viewModel.deleteNotes(selectPositions)
            }
            .show()
    }

    private fun openEditModeSelectMenu(anchor: View) {
        val popupMenu = PopupMenu(activity!!, anchor)
        popupMenu.inflate(R.menu.menu_project_select)

        // Select all and select inverse both go to the view model, and the list observer then
        // updates the checks and the count.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.select_all -> {
                    viewModel.selectAllNote()
                }
                R.id.select_inverse -> {
                    viewModel.selectInverse()
                }
            }
            // Returns false whichever item was chosen.
            false
        }
        popupMenu.show()
    }

    private fun onLoginStateChange(isLogin: Boolean) {
        // After logout the host switches to the cloud intro view, but only when it is
        // MainActivity.
        if (!isLogin && activity is MainActivity) {
            (activity as MainActivity).switchCloudIntroView()
        }
    }

    private fun onEmailConfirmed(userInfo: UserInfo) {
        view!!.findViewById<View>(R.id.cloud_email_verify).apply {
            // The verify banner shows only while the email is unconfirmed.
            visibility = when (userInfo.confirmed) {
                false -> View.VISIBLE
                true -> View.GONE
            }

            // The click listener is set even while the banner is hidden.
            setOnClickListener {
                startActivity(Intent(activity, EmailVerifyActivity::class.java))
            }
        }
    }

    companion object {
        fun newInstance() = CloudProjectFragment2()
    }

    /**
     * Most CloudNoteCenter callbacks only make the view model rebuild and republish the note list.
     */
    override fun onNoteDownloadBegin() {
        viewModel.updateCloudNotes()
    }

    override fun onNoteSortChanged() {
        viewModel.updateCloudNotes()
    }

    override fun onNoteDelete() {
        viewModel.updateCloudNotes()
    }

    override fun onNoteDownloadFinish() {
        viewModel.updateCloudNotes()
    }

    override fun onNoteDownloadCancel(note: KMNote?) {
        // A null note throws here. Otherwise its transfer state and progress are reset before the
        // list is republished.
        note!!.setTransmissionState(KMNote.TRANSMISSION_STATE_NORMAL)
        note.setTransmissionProgress(0)
        // transNote runs only for notes whose device type is not DEVICETYPE_ANDROIDPAD.
        if (note.getDeviceType() != KMNote.DEVICETYPE_ANDROIDPAD) {
            viewModel.transNote(note)
        }
        viewModel.updateCloudNotes()
    }

    override fun onNoteShare() {
        viewModel.updateCloudNotes()
    }

    /**
     * The progress value is not used; each progress tick republishes the whole list.
     */
    override fun onNoteDownloadRefresh(progress: Int) {
        viewModel.updateCloudNotes()
    }

    override fun onNoteSearch(searchResult: ArrayList<KMNote>) {
        // Search results are passed to updateCloudNotes, which uses them as the list to publish.
        viewModel.updateCloudNotes(searchResult)
    }
}
