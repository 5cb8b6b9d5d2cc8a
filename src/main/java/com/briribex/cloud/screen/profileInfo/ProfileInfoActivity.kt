/*
 * Lets the member edit the profile. The display name is saved through KdanCloudUser, a default
 * icon or a picked image becomes the avatar, and the avatar view follows the user's avatar URL
 * flow. Subclasses supply the delete-account URL, whether that link shows, and what follows a
 * successful save. Rx requests run on the IO scheduler and report back on the main thread, with a
 * loading message shown around them. They are all held in one CompositeDisposable that is cleared
 * in onDestroy. The avatar upload instead runs in a liveData block bound to this activity's
 * lifecycle.
 */
package com.briribex.cloud.screen.profileInfo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briribex.cloud.R
import com.briribex.cloud.databinding.ActivityKdancloudProfileinfoBinding
import com.briribex.cloud.screen.KdanCloudBaseActivity
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.model.UserDataStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import java.io.File

/**
 * The member's profile: display name, avatar (one of the member centre's default icons or a
 * picture of the member's own) and, where the app enables it, the link to delete the account.
 */
abstract class ProfileInfoActivity : KdanCloudBaseActivity() {

    /**
     * Injected by Koin. It supplies the name, e-mail, access token and avatar flow, and makes
     * every profile request.
     */
    private val kdanCloudUser: KdanCloudUser by inject()
    /**
     * Lazy, so layoutInflater is read only once the activity exists. The first use is
     * setContentView in onCreate.
     */
    private val binding by lazy { ActivityKdancloudProfileinfoBinding.inflate(layoutInflater) }
    /**
     * Holds every Rx request of this screen so that onDestroy can stop them together.
     */
    private val disposables = CompositeDisposable()

    protected abstract fun getDeleteAccountUrl(): String

    protected abstract fun isEnableDeleteAccount(): Boolean

    /** Called after the profile was saved. */
    protected abstract fun onSaveSuc()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.btnProfileInfoBack.setOnClickListener { onBackPressed() }
        binding.etProfileInfoDisplayName.setText(kdanCloudUser.name)
        binding.tvProfileInfoDisplayAccountTitle.text = kdanCloudUser.email

        // Observed with this activity as owner, so updates arrive only while it is started. A null
        // or empty URL keeps whatever image is already shown.
        kdanCloudUser.avatarUrlFlow.asLiveData().observe(this) { url ->
            if (!url.isNullOrEmpty()) {
                Glide.with(this).load(url).circleCrop().into(binding.ivProfileInfoUserAvatar)
            }
        }

        binding.btnProfileInfoSave.setOnClickListener { saveDisplayName() }
        // Accepts any image type from any picker app. The chosen item comes back in
        // onActivityResult under RC_PICK_AVATAR.
        binding.btnProfileInfoEditProfileAvatar.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(Intent.createChooser(intent, null), RC_PICK_AVATAR)
        }

        // When disabled the link is GONE, so its click listener below can never fire.
        binding.tvProfileInfoDeleteAccount.visibility = if (isEnableDeleteAccount()) View.VISIBLE else View.GONE
        binding.tvProfileInfoDeleteAccount.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getDeleteAccountUrl())))
        }

        // Horizontal list. Its adapter is set only after the icon list arrives in
        // loadDefaultIcons.
        binding.rvProfileInfoDefaultIcon.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        loadDefaultIcons()
    }

    override fun onDestroy() {
        // clear disposes the pending requests, so their toasts and callbacks never run after the
        // activity is gone.
        disposables.clear()
        super.onDestroy()
    }

    private fun saveDisplayName() {
        // Trimmed, so "  Ann " is saved as "Ann". A blank name only sets the error on the layout
        // and sends no request.
        val name = binding.etProfileInfoDisplayName.text.toString().trim()
        if (name.isEmpty()) {
            binding.viewGroupProfileInfoName.error = getString(R.string.kdan_cloud_module_name_empty)
            return
        }
        binding.viewGroupProfileInfoName.error = null
        disposables.add(
            kdanCloudUser.modifyUserInfoRx(displayName = name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoadingMessage() }
                .doFinally { dismissLoadingMessage() }
                .subscribe({ success ->
                    if (success) {
                        Toast.makeText(this, R.string.kdan_cloud_module_profile_saved, Toast.LENGTH_SHORT).show()
                        // Runs only when the server answers true. A false answer and a failed
                        // request both show the generic error.
                        onSaveSuc()
                    } else {
                        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                })
        )
    }

    private fun loadDefaultIcons() {
        disposables.add(
            kdanCloudUser.getDefaultIconList(kdanCloudUser.accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    val icons = data.data.orEmpty().mapNotNull { icon ->
                        val id = icon.id ?: return@mapNotNull null
                        val url = icon.url ?: return@mapNotNull null
                        id to url
                    }
                    // A tap on an icon passes that icon's id to setDefaultAvatar.
                    binding.rvProfileInfoDefaultIcon.adapter = DefaultIconAdapter(icons, ::setDefaultAvatar)
                }, { it.printStackTrace() })
        )
    }

    /**
     * Any response other than SUCCESS, and any failure, shows the generic error toast. Nothing
     * else is changed here.
     */
    private fun setDefaultAvatar(iconId: String) {
        disposables.add(
            kdanCloudUser.setDefaultAvatarRx(iconId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoadingMessage() }
                .doFinally { dismissLoadingMessage() }
                .subscribe({ response ->
                    if (response != UserDataStore.Response.SUCCESS) {
                        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                })
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is null when the picker is cancelled. In that case nothing is uploaded.
        val uri = data?.data
        if (requestCode == RC_PICK_AVATAR && resultCode == Activity.RESULT_OK && uri != null) {
            uploadAvatar(uri)
        }
    }

    private fun uploadAvatar(uri: Uri) {
        // The picked content is copied into one fixed cache file, overwritten on every pick,
        // because uploadAvatar takes a File.
        val file = File(cacheDir, AVATAR_FILE_NAME)
        // openInputStream can return null, which turns copied into false. use closes both streams
        // once the copy ends.
        val copied = contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
            true
        } ?: false
        if (!copied) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
            return
        }
        // The loading message is shown before the upload starts. The liveData block runs once this
        // activity observes it, emits the single upload response, and dismisses the message.
        showLoadingMessage()
        liveData { emit(kdanCloudUser.uploadAvatar(file)) }.observe(this) { response ->
            dismissLoadingMessage()
            if (response != UserDataStore.Response.SUCCESS) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** The member centre's default icons; a tap picks one as the avatar. */
    private class DefaultIconAdapter(
        private val icons: List<Pair<String, String>>,
        private val onIconClick: (String) -> Unit
    ) : RecyclerView.Adapter<DefaultIconAdapter.ViewHolder>() {

        /**
         * The item layout's root must be an ImageView, because onCreateViewHolder casts it to one.
         */
        class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_kdancloud_default_icon, parent, false) as ImageView)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            /**
             * Each pair holds the icon id first and its image URL second, as built in
             * loadDefaultIcons.
             */
            val (id, url) = icons[position]
            Glide.with(holder.imageView).load(url).circleCrop().into(holder.imageView)
            holder.imageView.setOnClickListener { onIconClick(id) }
        }

        override fun getItemCount() = icons.size
    }

    companion object {
        /**
         * Marks the image-picker result in onActivityResult.
         */
        private const val RC_PICK_AVATAR = 7701
        private const val AVATAR_FILE_NAME = "avatar_upload.png"
    }
}
