/*
 * Hosts every main page in one container and serves as MainPresenter's view. The presenter calls
 * the switch methods, which replace the fragment in R.id.main_content and check the matching
 * drawer item; the new fragment then calls back through bindToolbar, prepareOptionsMenu and
 * prepareFab to hand over its toolbar, menu and button. The toolbar, menu, fab and sort popup
 * fields therefore belong to the page on screen and are replaced or cleared when it changes. User
 * actions of the local note pages are forwarded to the presenter one for one, and the sort actions
 * carry the current fragment's class name so the presenter knows which list to sort. Sync progress
 * arrives from DataSyncService through IServiceUiUpdater and is handed on the same way.
 */
package com.briribex.android.noteledge.screen.uncategorized

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import androidx.core.view.GravityCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.contract.MainContract
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfFragment
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.screen.cloud.cloudIntro.CloudIntroFragment2
import com.briribex.android.noteledge.screen.cloud.cloudproject.CloudProjectFragment2
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity
import com.briribex.android.noteledge.screen.filemanager.fragment.CoverChangeFragment
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectFragment
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGridFragment
import com.briribex.android.noteledge.screen.home.Home2Fragment
import com.briribex.android.noteledge.screen.kdancloud.accountinfo.AccountInfoActivity2
import com.briribex.android.noteledge.screen.kdancloud.accountinfo.ProfileInfoActivity
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2
import com.briribex.android.noteledge.screen.onboard.OnBoardActivity2
import com.briribex.android.noteledge.screen.uncategorized.presenter.MainPresenter
import com.briribex.android.noteledge.utils.utilities.DataSyncService
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.kdan_others_library_for_android.dialog.ZendeskLoginNotifyDialog
import com.briribex.kdan_others_library_for_android.dialog.rateus.RateUsDialog
import com.briribex.kdan_others_library_for_android.dialog.rateus.RateUsDialogHelper
import kotlinx.coroutines.flow.merge
import org.koin.android.ext.android.get

/**
 * The main screen: a drawer (account header, home cards, local notes, cloud, settings, help,
 * subscriptions) around one content container, R.id.main_content. MainPresenter decides what is
 * shown; the fragments in the container report their actions here through their listeners.
 * While it lives, it binds DataSyncService and publishes the service's handler in [serviceHandler].
 */
class MainActivity : BaseActivity(),
    MainContract.MainView,
    LocalProjectFragment.LocalProjectFragmentListener,
    LocalProjectGridFragment.OnFragmentInteractionListener,
    DataSyncService.IServiceUiUpdater {

    /**
     * Public, so the Dagger injector of the other version can set it.
     */
    @JvmField
    var presenter: MainPresenter = get()

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var drawerFooter: View
    /**
     * Rebuilt in every bindToolbar; null until the first fragment binds its toolbar, so
     * onOptionsItemSelected skips it then.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var toolbar: Toolbar? = null
    /**
     * The options menu a local note page hands over in prepareOptionsMenu; the toolbar item
     * methods do nothing while it is null.
     */
    private var toolbarMenu: Menu? = null
    /**
     * Set by prepareFab and cleared by showContent, so the create-note prompt only targets the
     * button of the page on screen.
     */
    private var fab: FloatingActionButton? = null
    /**
     * Content of the open sort popup; null while none is open, which turns the selectToolbarMenu
     * methods into no-ops.
     */
    private var sortPopupView: View? = null
    /**
     * Whether bindService returned true; only then does onDestroy unregister and unbind.
     */
    private var isServiceBound = false

    /**
     * Connects the companion serviceHandler to the bound service and registers this activity to
     * receive its progress calls.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A host that binds without a service object (as Robolectric does) gives no handler.
            serviceHandler = (binder as? DataSyncService.DataSyncBinder)?.service?.serviceHandler
            serviceHandler?.registerActivity(this@MainActivity)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Called when the connection to the service is lost; the field is cleared so it does
            // not keep the handler of a service that is gone.
            serviceHandler = null
        }
    }

    /**
     * The class name of the fragment in the container: the name the presenter compares.
     */
    private val currentFragmentName: String
        get() = supportFragmentManager.findFragmentById(R.id.main_content)?.javaClass?.simpleName ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Found before presenter.attach, which ends up in setupDrawer and the header updates that
        // use these lateinit fields; read earlier, they would throw.
        drawerLayout = findViewById(R.id.main_drawer_layout)
        navigationView = findViewById(R.id.main_nav_view)
        drawerFooter = findViewById(R.id.main_drawer_footer)

        // BIND_AUTO_CREATE starts the service if needed; the handler arrives later in
        // onServiceConnected, so serviceHandler can still be null while onCreate runs.
        isServiceBound = bindService(Intent(this, DataSyncService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)

        // attach sets up the drawer and opens the home cards.
        presenter.attach(this)
        presenter.checkShowOnBoard()

        // The header follows the account: sign-in, sign-out, a new display name or avatar.
        val user: KdanCloudUser = get()
        // merge emits on either flow, and asLiveData with this activity as owner delivers only
        // while the activity is started and stops at destroy. Each update reads the user's current
        // fields rather than the emitted value.
        merge(user.loginDataFlow, user.memberPrivateInfoFlow).asLiveData().observe(this) {
            updateDrawerHeader(user.isLogin, user.avatarUrl, user.name, user.email)
        }

        // A note imported by a VIEW intent was opened by the loading screen: edit it at once.
        if (savedInstanceState == null && intent.getBooleanExtra(TAG_JUMP_TO_EDITOR, false)) {
            // A null savedInstanceState means a first start, so a recreation, such as after
            // rotation, does not open the editor again.
            launchEditorActivity()
        }
    }

    override fun onDestroy() {
        // The handler is unregistered before unbinding, so the service stops calling an activity
        // that is going away.
        presenter.dispatch()
        if (isServiceBound) {
            serviceHandler?.unregisterActivity()
            unbindService(serviceConnection)
            isServiceBound = false
        }
        // Cleared in every case, including when bindService failed.
        serviceHandler = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The editor saved the note: the local list shows it anew, with its new cover.
        if (requestCode == REQUEST_EDITOR && resultCode == Activity.RESULT_OK) {
            // Reloading means replacing the page with a new fragment of the same kind; home or
            // cloud pages take no branch.
            when (currentFragmentName) {
                LocalProjectGridFragment::class.java.simpleName -> switchLocalNoteGridViewMode()
                LocalProjectGalleryFragment::class.java.simpleName -> switchLocalNoteGalleryViewMode()
            }
        }
    }

    override fun onBackPressed() {
        // An open drawer takes the back press; only with it closed does back reach the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Shown again by the local note fragments through prepareOptionsMenu.
        menu.findItem(R.id.main_view_mode)?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle gets the first look, so the home button opens the drawer; before any toolbar
        // is bound it is null and skipped.
        if (drawerToggle?.onOptionsItemSelected(item) == true) {
            return true
        }
        if (item.itemId == R.id.main_view_mode) {
            // The presenter picks the other view and calls the matching switch method.
            presenter.switchLocalNoteViewMode()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /*
     * Toolbar and drawer
     */

    /**
     * Each content fragment has its own toolbar; the one bound last is the action bar, with the
     * drawer toggle on it.
     */
    override fun bindToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
        setSupportActionBar(toolbar)
        // Marks the title as set, so the activity's title (on the first start) does not overwrite
        // the one the fragment gives its toolbar.
        supportActionBar?.title = toolbar.title
        // The old toggle leaves the drawer first, or every page change would leave one more
        // listener on it.
        drawerToggle?.let { drawerLayout.removeDrawerListener(it) }
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.main_drawer_open, R.string.main_drawer_close).also {
            drawerLayout.addDrawerListener(it)
            // syncState sets the toggle's icon to the drawer's current open or closed state.
            it.syncState()
        }
    }

    override fun setupDrawer() {
        navigationView.setNavigationItemSelectedListener { item ->
            onDrawerItemSelected(item.itemId)
            // Returning true shows the tapped item as selected.
            true
        }
        val header = navigationView.getHeaderView(0)
        header.setOnClickListener { presenter.switchAccountInfoPage() }
        // The avatar has its own listener, so tapping it opens the profile rather than the account
        // page the rest of the header opens.
        header.findViewById<View>(R.id.main_drawer_avatar).setOnClickListener { presenter.switchProfileInfoPage() }
        // updateDrawerFooter hides this view for subscribers; a tap closes the drawer before the
        // presenter shows the subscriptions.
        drawerFooter.setOnClickListener {
            closeDrawer()
            presenter.viewSubscriptions()
        }
    }

    override fun updateDrawerHeader(isLogin: Boolean, avatarUrl: String?, name: String?, email: String?) {
        val header = navigationView.getHeaderView(0)
        val avatar = header.findViewById<ImageView>(R.id.main_drawer_avatar)
        if (isLogin) {
            header.findViewById<TextView>(R.id.main_drawer_name).text = name
            header.findViewById<TextView>(R.id.main_drawer_email).text = email
            // A null or empty URL keeps the current picture; Glide shows the placeholder until the
            // new one loads.
            if (!avatarUrl.isNullOrEmpty()) {
                Glide.with(this).load(avatarUrl).placeholder(R.drawable.main_drawer_avatar).into(avatar)
            }
        } else {
            // Signed out, the name, email and avatar are all reset, so nothing of the last account
            // stays in the header.
            header.findViewById<TextView>(R.id.main_drawer_name).setText(R.string.main_drawer_sign_in)
            header.findViewById<TextView>(R.id.main_drawer_email).text = ""
            avatar.setImageResource(R.drawable.main_drawer_avatar)
        }
    }

    override fun updateDrawerFooter(isSubscribed: Boolean) {
        // GONE rather than INVISIBLE, so the footer leaves no gap for subscribers.
        drawerFooter.visibility = if (isSubscribed) View.GONE else View.VISIBLE
    }

    /**
     * Position 0 is the drawer header (the account), then the menu items in order: 1 home cards,
     * 2 local notes, 3 cloud, 4 settings, 5 help, 6 subscriptions.
     */
    override fun switchDrawerItem(position: Int) {
        if (position == 0) {
            presenter.switchAccountInfoPage()
        } else {
            // The menu index is one less than the position: position 3 is menu item 2, the cloud
            // item, which then runs like a drawer tap.
            onDrawerItemSelected(navigationView.menu.getItem(position - 1).itemId)
        }
    }

    private fun onDrawerItemSelected(itemId: Int) {
        // The three content pages go through the presenter and leave the drawer as it is here; the
        // other three close it first.
        when (itemId) {
            R.id.main_drawer_home -> presenter.openHomeCardPage()
            R.id.main_drawer_local_notes -> presenter.openLocalProjectPage()
            R.id.main_drawer_cloud -> presenter.openCloudProjectPage()
            R.id.main_drawer_settings -> {
                closeDrawer()
                // Settings is started here directly, without the presenter.
                startActivity(Intent(this, SettingActivity::class.java))
            }
            R.id.main_drawer_help -> {
                closeDrawer()
                presenter.helpAndFeedback()
            }
            R.id.main_drawer_subscriptions -> {
                closeDrawer()
                presenter.viewSubscriptions()
            }
        }
    }

    override fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun setDrawerLockMode(lockMode: Int) {
        drawerLayout.setDrawerLockMode(lockMode)
    }

    /*
     * Content
     */

    private fun showContent(fragment: Fragment, drawerItemId: Int) {
        // A new page ends any sort popup of the old one.
        sortPopupView = null
        // The fab belonged to the old page; the new page hands over its own through prepareFab.
        fab = null
        // Keeps the drawer's checked item in step even when the presenter switches pages without a
        // drawer tap.
        navigationView.setCheckedItem(drawerItemId)
        // replace drops the old fragment, so every switch builds a fresh page, tagged with the
        // same class name that currentFragmentName reads. The commit runs later, so right after it
        // currentFragmentName still names the old page. commitAllowingStateLoss lets a switch
        // happen after the state is saved, and such a change is not restored on recreation.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_content, fragment, fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    override fun switchHomeCardView() {
        showContent(Home2Fragment.newInstance(), R.id.main_drawer_home)
    }

    override fun switchLocalNoteGridViewMode() {
        showContent(LocalProjectGridFragment.newInstance(), R.id.main_drawer_local_notes)
    }

    override fun switchLocalNoteGalleryViewMode() {
        showContent(LocalProjectGalleryFragment.newInstance(), R.id.main_drawer_local_notes)
    }

    override fun switchCloudNoteView() {
        showContent(CloudProjectFragment2.newInstance(), R.id.main_drawer_cloud)
    }

    override fun switchCloudIntroView() {
        showContent(CloudIntroFragment2.newInstance(), R.id.main_drawer_cloud)
    }

    /**
     * Edit mode runs in the grid fragment, whichever local view is shown; the presenter names
     * its layout.
     */
    override fun startUpEditMode(recyclerViewType: String) {
        // A new grid fragment is built even when a grid is already shown, and it is put into the
        // mode before showContent adds it.
        val fragment = LocalProjectGridFragment.newInstance()
        fragment.startUpEditMode(recyclerViewType)
        showContent(fragment, R.id.main_drawer_local_notes)
    }

    override fun startUpSearchMode() {
        val fragment = LocalProjectGridFragment.newInstance()
        fragment.startUpSearchMode()
        showContent(fragment, R.id.main_drawer_local_notes)
    }

    /*
     * Toolbar menu of the local note pages
     */

    override fun prepareOptionsMenu(menu: Menu) {
        // Stored before the presenter calls, because setupToolbar answers through the toolbar item
        // methods below, which read this field.
        toolbarMenu = menu
        presenter.setupToolbar()
        // Comes after setupToolbar, so the prompt finds the menu that was just stored.
        presenter.checkShowViewModePrompt()
    }

    override fun switchToolbarGridViewMode() {
        // The item offers the other view.
        toolbarMenu?.findItem(R.id.main_view_mode)?.apply {
            isVisible = true
            setTitle(R.string.main_view_gallery)
        }
    }

    override fun switchToolbarGalleryViewMode() {
        toolbarMenu?.findItem(R.id.main_view_mode)?.apply {
            isVisible = true
            setTitle(R.string.main_view_grid)
        }
    }

    override fun enableToolbarRefresh(enable: Boolean) {
        // On a page whose menu lacks the item, findItem gives null and nothing changes.
        toolbarMenu?.findItem(R.id.project_refresh)?.isVisible = enable
    }

    override fun setToolbarFreeTrialVisible(visible: Boolean) {
        toolbarMenu?.findItem(R.id.project_freetrial)?.isVisible = visible
    }

    override fun openSortMenu(view: View?) {
        val popView = LayoutInflater.from(this).inflate(R.layout.popup_file_sort, null)
        sortPopupView = popView
        // Anchored under the tapped view, or under the toolbar when the caller passes none. It is
        // focusable, so a tap outside or back dismisses it, and on dismiss sortPopupView is
        // cleared.
        PopupWindow(this).apply {
            contentView = popView
            isFocusable = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setOnDismissListener { sortPopupView = null }
        }.showAsDropDown(view ?: toolbar)

        // The current choice is checked before the listeners are set, so it is not sent back.
        presenter.setupToolbarSortMenu(currentFragmentName)
        // Each handler reads currentFragmentName at tap time, so the sort goes to the page shown
        // then.
        popView.findViewById<RadioGroup>(R.id.sort_method_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.sortmenu_sort_by_name_btn -> presenter.sortWithTitle(currentFragmentName)
                R.id.sortmenu_sort_by_create_date_btn -> presenter.sortWithCreatedDate(currentFragmentName)
                R.id.sortmenu_sort_by_modified_date_btn -> presenter.sortWithModifiedDate(currentFragmentName)
            }
        }
        // Method and order are separate groups, so changing one keeps the other.
        popView.findViewById<RadioGroup>(R.id.sort_order_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.sortmenu_sort_ascending_btn -> presenter.sortWithAscendingOrder(currentFragmentName)
                R.id.sortmenu_sort_descending_btn -> presenter.sortWithDescendingOrder(currentFragmentName)
            }
        }
    }

    private fun checkSortButton(groupId: Int, buttonId: Int) {
        // Works only while a popup is open; with none open, it does nothing.
        sortPopupView?.findViewById<RadioGroup>(groupId)?.check(buttonId)
    }

    override fun selectToolbarMenuSortByTitle() = checkSortButton(R.id.sort_method_group, R.id.sortmenu_sort_by_name_btn)

    override fun selectToolbarMenuSortByCreatedDate() = checkSortButton(R.id.sort_method_group, R.id.sortmenu_sort_by_create_date_btn)

    override fun selectToolbarMenuSortByModifiedDate() = checkSortButton(R.id.sort_method_group, R.id.sortmenu_sort_by_modified_date_btn)

    override fun selectToolbarMenuSortAscending() = checkSortButton(R.id.sort_order_group, R.id.sortmenu_sort_ascending_btn)

    override fun selectToolbarMenuSortDescending() = checkSortButton(R.id.sort_order_group, R.id.sortmenu_sort_descending_btn)

    /*
     * Actions of the local note fragments
     */

    override fun prepareFab(fab: FloatingActionButton) {
        this.fab = fab
        // The button goes to createAndEditNote, while createNote below is what the fragments call.
        fab.setOnClickListener { presenter.createAndEditNote() }
        // Asked only after the fab field is set, since showCreateNotePrompt points at it.
        presenter.checkShowCreateNotePrompt()
    }

    override fun createNote() = presenter.createNote()

    override fun onClickEditMode() = presenter.startupEditMode()

    override fun onFinishEditMode() = presenter.finishEditMode()

    override fun onClickSearchMode() = presenter.startupSearchMode()

    override fun searchNote(keyword: String?) = presenter.searchNote(keyword)

    override fun onFinishSearchMode() = presenter.finishSearchMode()

    /**
     * A manual sync asks the presenter for the cloud bucket's file list.
     */
    override fun syncCloud() = presenter.sendGetBucketFileList()

    override fun switchCloudProject() = presenter.openCloudProjectPage()

    override fun cancelUpload(note: KMNote) = presenter.cancelUploadNote(note)

    override fun upload(note: KMNote) = presenter.uploadNote(note)

    override fun upload(localNotes: ArrayList<KMNote>) = presenter.uploadNote(localNotes)

    override fun upgrade() = presenter.upgrade(false)

    override fun delete(note: KMNote) = presenter.deleteNote(note)

    override fun delete(localNotes: ArrayList<KMNote>) = presenter.deleteNote(localNotes)

    /**
     * The title from the fragment becomes a String for the presenter.
     */
    override fun rename(note: KMNote, newTitle: CharSequence) = presenter.renameNote(note, newTitle.toString())

    override fun copy(note: KMNote) = presenter.copyNote(note)

    override fun copy(localNotes: ArrayList<KMNote>) = presenter.copyNote(localNotes)

    override fun share(note: KMNote) = presenter.shareNote(note)

    override fun share(localNotes: ArrayList<KMNote>) = presenter.shareNote(localNotes)

    override fun changeCover(note: KMNote) {
        // The cover dialog gets only the note's title and is tagged with its class name.
        CoverChangeFragment.newInstance(note.title).show(supportFragmentManager, CoverChangeFragment::class.java.simpleName)
    }

    override fun exportPdf(note: KMNote, value: FirebaseLogger.Value) {
        val transaction = supportFragmentManager.beginTransaction()
        // At most one export dialog: an old one goes in the same transaction.
        supportFragmentManager.findFragmentByTag(TAG_EXPORT_PDF)?.let { transaction.remove(it) }
        // On the back stack, so back pops the dialog like any transaction.
        transaction.addToBackStack(null)
        // show commits the given transaction itself, so the removal, the back stack entry and the
        // new dialog land in one commit; the presenter supplies the note to export.
        ExportPdfFragment.create(presenter.getExportPdfNote(note), true, value).show(transaction, TAG_EXPORT_PDF)
    }

    /*
     * Progress from DataSyncService
     */

    override fun refreshUIFromDataSyncService(projectId: String?, downloadPercentage: Int) {
        // Comes from the service's handler; the fragment name tells the presenter which page is on
        // screen.
        presenter.refreshNoteProgress(currentFragmentName, projectId, downloadPercentage)
    }

    override fun refreshUIFromDataSyncService_downloadComplete(projectId: String?) {
        presenter.downloadNoteFinish(projectId)
    }

    override fun refreshUIFromDataSyncService_uploadComplete(projectId: String?) {
        presenter.uploadNoteFinish(projectId)
    }

    /*
     * Prompts and dialogs
     */

    override fun showRateUsDialog() {
        // Negative opens help and feedback, positive the store page, and a dismiss also goes to
        // the presenter; showing it is left to RateUsDialogHelper.tryToShow.
        val rateUsDialog = RateUsDialog(this)
            .setOnNegative { presenter.helpAndFeedback() }
            .setOnPositive { presenter.tryIntentPlayStoreNLPage() }
            .setOnDismiss { presenter.dismissRateUSDialog() }
        RateUsDialogHelper(this).tryToShow(rateUsDialog)
    }

    override fun showOnBoardPage() {
        startActivity(Intent(this, OnBoardActivity2::class.java))
    }

    override fun showCreateNotePrompt() {
        // No fab on the current page means no prompt; showContent clears it on each switch.
        val target = fab ?: return
        TapTargetView.showFor(this, TapTarget.forView(target,
            getString(R.string.main_prompt_create_note_title),
            getString(R.string.main_prompt_create_note_message)).outerCircleColor(R.color.main_prompt_background))
    }

    override fun showViewModePrompt() {
        val target = toolbar ?: return
        // Needs a bound toolbar and the item in the stored menu, or the prompt has nothing to
        // point at.
        if (toolbarMenu?.findItem(R.id.main_view_mode) == null) return
        TapTargetView.showFor(this, TapTarget.forToolbarMenuItem(target, R.id.main_view_mode,
            getString(R.string.main_prompt_view_mode_title),
            getString(R.string.main_prompt_view_mode_message)))
    }

    override fun showNoteAmountLimit() {
        // Only the two buttons reach the presenter; a dismiss by back or a tap outside calls
        // neither.
        MaterialDialog.Builder(this)
            .title(R.string.more_note_title)
            .content(R.string.more_note_message)
            .positiveText(R.string.more_note_confirm)
            .negativeText(R.string.more_note_cancel)
            .onPositive { _, _ -> presenter.upgradeMoreNote() }
            .onNegative { _, _ -> presenter.cancelUpgradeMoreNote() }
            .show()
    }

    override fun showMoreSpaceDialog() {
        // Same pattern as showNoteAmountLimit, for cloud space, reusing its cancel text.
        MaterialDialog.Builder(this)
            .title(R.string.main_more_space_title)
            .content(R.string.main_more_space_message)
            .positiveText(R.string.main_more_space_confirm)
            .negativeText(R.string.more_note_cancel)
            .onPositive { _, _ -> presenter.upgradeMoreCloudSpace() }
            .onNegative { _, _ -> presenter.cancelUpgradeMoreSpace() }
            .show()
    }

    override fun showRenameFailedMsg() {
        Toast.makeText(this, R.string.main_rename_failed, Toast.LENGTH_SHORT).show()
    }

    override fun showSyncProgressDialog() {
        // showProgressDialog and dismissProgressDialog come from BaseActivity.
        showProgressDialog(getString(R.string.main_syncing))
    }

    override fun dismissSyncProgressDialog() {
        dismissProgressDialog()
    }

    override fun showZendeskSignInNotifyDialog() {
        ZendeskLoginNotifyDialog(this, object : ZendeskLoginNotifyDialog.ZendeskLoginNotifyDialogInterface {
            // Sign-in opens the login screen; a guest goes straight on to support.
            override fun onSignInClick() = intentToSignInPage()

            override fun onGuestVisitClick() = showZendeskSupportActivity()
        }).show()
    }

    override fun showZendeskSupportActivity() {
        presenter.getZendeskSupportActivityBuilder()
    }

    /*
     * Other screens
     */

    override fun freeTrial() {
        startActivity(Intent(this, Creative365SubscribeActivity2::class.java))
    }

    override fun freeTrialShowDash() {
        // The same screen as freeTrial, with the boolean extra ShowDash set to true.
        startActivity(Intent(this, Creative365SubscribeActivity2::class.java).putExtra("ShowDash", true))
    }

    override fun launchEditorActivity() {
        // Started for REQUEST_EDITOR, so onActivityResult reloads the local list when the editor
        // returns RESULT_OK.
        startActivityForResult(Intent(this, EditorActivity::class.java), REQUEST_EDITOR)
    }

    override fun intentToAccountInfoPage() {
        // The Tab extra, here AccountInfoView, is read by AccountInfoActivity2.
        startActivity(Intent(this, AccountInfoActivity2::class.java).putExtra("Tab", "AccountInfoView"))
    }

    override fun intentToProfileInfoPage() {
        startActivity(Intent(this, ProfileInfoActivity::class.java))
    }

    override fun intentToSignInPage() {
        startActivity(Intent(this, LoginActivity2::class.java))
    }

    override fun intentToNLPlayStore() {
        // The market scheme opens the store app on this app's own page; with no app to handle it,
        // the toast takes the place of the ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_LONG).show()
        }
    }

    override fun intentToExportFile(note: KMNote, uri: Uri) {
        // The note goes as an opaque binary stream, titled with the note's name;
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the uri.
        val intent = Intent(Intent.ACTION_SEND)
            .setType(NL_MIME_TYPE)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, note.title)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.main_share_note)))
    }

    override fun intentToExportFiles(uris: ArrayList<Uri>) {
        // As intentToExportFile, for a list of notes and without a subject.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType(NL_MIME_TYPE)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.main_share_note)))
    }

    companion object {
        /**
         * Boolean extra: open the current note in the editor once the main screen is up.
         */
        const val TAG_JUMP_TO_EDITOR = "jumpToEditor"

        /**
         * Fragment tag of the export PDF dialog.
         */
        const val TAG_EXPORT_PDF = "exportPdf"

        /**
         * Request code of the editor screen; onActivityResult checks it.
         */
        const val REQUEST_EDITOR = 1205
        /**
         * The generic binary type, used for every shared note file.
         */
        private const val NL_MIME_TYPE = "application/octet-stream"

        /**
         * The handler of the bound DataSyncService, null while no main screen is bound to it.
         * KMNoteStore and CloudNoteCenter send their upload and download messages to it.
         */
        @JvmField
        var serviceHandler: DataSyncService.ServiceHandler? = null
    }
}
