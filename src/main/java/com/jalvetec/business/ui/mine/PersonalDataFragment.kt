/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday) and saves each change as
 * it is made. initData fills the rows from AccountMgr and wires the result channels, while
 * initView gives each row its dialog or navigation. Every change calls viewModel.editPersonalData,
 * with the arguments that are not being changed passed as null. A new avatar arrives through
 * onActivityResult and is uploaded first, and only the server file name is saved. Each emission of
 * editObserver then broadcasts a bus event.
 */
package com.jalvetec.business.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.findNavController
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentPersonalDataBinding
import com.jalvetec.business.model.LoginBean
import com.jalvetec.business.ui.dialog.AvatarDialogFragment
import com.jalvetec.business.ui.dialog.DatePickerDialogFragment
import com.jalvetec.business.ui.dialog.GenderDialogFragment
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.laihuapublic.ext.loadCircleImg
import com.jalvetec.laihuapublic.ext.localPathOrFullResourceUrl
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.business.ui.materialSelector.ImageSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import java.io.File

class PersonalDataFragment : BaseVmFragment<FragmentPersonalDataBinding, PersonalDataViewModel>() {

    /**
     * The two request codes are how onActivityResult tells a camera result from a gallery result.
     * PARAM_NICKNAME is the key both for the navigation argument and for the saved-state value
     * that comes back.
     */
    companion object {
        const val PARAM_NICKNAME = "param_nickname"

        const val TAKE_CAPTURE_CODE = 1008
        const val SELECTOR_PHOTO_CODE = 1009
    }

    /**
     * Set once in initData from AccountMgr and read only there. When it is null, the rows keep
     * their layout defaults.
     */
    private var loginBean: LoginBean? = null

    /**
     * Created lazily on the first capture and then kept. onActivityResult has to read
     * currentPhotoPath from the same instance that dispatched the camera intent.
     */
    private var mediaStoreCompat: MediaStoreCompat? = null

    override fun initView() {
        binding.cardBar.tvTitle.text = "个人资料"
        binding.cardBar.ivBack.setOnClickListener {
            activity?.finish()
        }

        //头像
        binding.rlAvatar.setOnClickListener {
            activity?.run {
                // The dialog is built by loading its class and calling the no-argument
                // constructor, then given an empty Bundle whose class loader matches the dialog's.
                // The click listener is assigned directly on that instance.
                val fragment = FragmentFactory.loadFragmentClass(classLoader, AvatarDialogFragment::class.java.name)
                    .getConstructor().newInstance()
                fragment.arguments = Bundle().apply { setClassLoader(fragment.javaClass.classLoader) }
                val avatarDialogFragment = fragment as AvatarDialogFragment
                // Only the camera and album ids are handled, and any other view id is ignored.
                avatarDialogFragment.itemClickListener = View.OnClickListener { it ->
                    when (it.id) {
                        R.id.tv_camera -> {//拍照
                            takeCapture()
                        }
                        R.id.tv_photo -> {//相册
                            selectorPhoto()
                        }
                    }
                }
                avatarDialogFragment.show(supportFragmentManager, AvatarDialogFragment::class.java.simpleName)
            }
        }

        //用户名
        binding.rlNickname.setOnClickListener {
            // The label's current text is passed as the starting value. The edited nickname comes
            // back through the saved-state observer set up in initData.
            findNavController().navigate(
                R.id.action_to_nickname, bundleOf(
                    PARAM_NICKNAME to binding.tvNickname.text.toString()
                )
            )
        }

        //性别
        binding.rlGender.setOnClickListener {
            activity?.run {
                val fragment = FragmentFactory.loadFragmentClass(classLoader, GenderDialogFragment::class.java.name)
                    .getConstructor().newInstance()
                fragment.arguments = Bundle().apply { setClassLoader(fragment.javaClass.classLoader) }
                val genderDialogFragment = fragment as GenderDialogFragment
                genderDialogFragment.itemClickListener = View.OnClickListener { it ->
                    val gender = when (it.id) {
                        R.id.tv_gender_man -> {
                            binding.tvGender.text = "男"
                            "0"
                        }
                        R.id.tv_gender_woman -> {
                            binding.tvGender.text = "女"
                            "1"
                        }
                        R.id.tv_gender_secrecy -> {
                            binding.tvGender.text = "保密"
                            "2"
                        }
                        else -> null
                    }
                    // The codes "0", "1" and "2" follow the same order as genderText. The edit
                    // also sends the birthday shown, which a birthday change may have updated.
                    if(!gender.isNullOrEmpty()){
                        viewModel.editPersonalData(null, binding.tvBirthday.text.toString(), gender, null)
                    }
                }
                genderDialogFragment.show(supportFragmentManager, GenderDialogFragment::class.java.simpleName)
            }
        }

        //生日
        binding.rlBirthday.setOnClickListener {
            activity?.run {
                val fragment = FragmentFactory.loadFragmentClass(classLoader, DatePickerDialogFragment::class.java.name)
                    .getConstructor().newInstance()
                fragment.arguments = Bundle().apply { setClassLoader(fragment.javaClass.classLoader) }
                val datePickerDialogFragment = fragment as DatePickerDialogFragment
                datePickerDialogFragment.itemClickListener = View.OnClickListener {
                    // The chosen date is carried as a tag, keyed by R.id.tv_confirm, on the view
                    // that was clicked.
                    val birth = it.getTag(R.id.tv_confirm)
                    binding.tvBirthday.text = birth.toString()
                    if(!binding.tvBirthday.text.isNullOrEmpty()){
                        // Only the birthday argument is non-null here.
                        viewModel.editPersonalData(null, binding.tvBirthday.text.toString(), null, null)
                    }
                }
                datePickerDialogFragment.show(supportFragmentManager, DatePickerDialogFragment::class.java.simpleName)
            }
        }
    }

    override fun initData() {
        loginBean = AccountMgr.getAccountInfo()
        // The nickname screen returns its value through this back stack entry's saved state under
        // PARAM_NICKNAME. Observing with the view's lifecycle stops delivery once the view is
        // destroyed.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle
        savedStateHandle?.getLiveData<String>(PARAM_NICKNAME)
            ?.observe(viewLifecycleOwner) { nickname ->
                binding.tvNickname.text = nickname
                // Removing the key clears the handled value, so a later observer does not receive
                // the same nickname again.
                savedStateHandle?.remove<String>(PARAM_NICKNAME)
                // An empty nickname still updates the label but is never saved.
                if(!nickname.isNullOrEmpty()){
                    viewModel.editPersonalData(nickname, null, null, null)
                }
            }

        loginBean?.run {
            // The avatar loads only when a URL is present, falling back to ic_default_avatar.
            // Otherwise the layout's image stays.
            this.headImgUrl?.let {
                binding.ivAvatar.loadCircleImg(
                    it.localPathOrFullResourceUrl(),
                    R.mipmap.ic_default_avatar,
                    null,
                    null,
                    false
                )
            }
            binding.tvNickname.text = this.nickname
            binding.tvBirthday.text = this.birth
            // sex is an Int code mapped by genderText, so any value outside 0 to 2 shows an empty
            // label.
            binding.tvGender.text = genderText(this.sex)
        }

        // Each emission of editObserver, whichever field changed, posts the same update event.
        viewModel.editObserver.observe(viewLifecycleOwner){
            //个人信息修改
            sendPersonalDataUpdate()
        }
    }

    private fun selectorPhoto() {
        // The picker opens only from the granted callback. The denied callback is empty, so a
        // refusal does nothing.
        activity?.let {
            it.requestPermissionX(
                {
                    // Only JPEG and PNG can be chosen, one image at a time. ImageSizeFilter
                    // receives 10 * 1024 * 1024 = 10,485,760. The result returns under
                    // SELECTOR_PHOTO_CODE.
                    Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .addFilter(ImageSizeFilter(10 * 1024 * 1024))
                        .maxSelectable(1)
                        .originalEnable(true)
                        .showSingleMediaType(true)
                        .maxOriginalSize(10)
                        .imageEngine(GlideEngine())
                        .forResult(SELECTOR_PHOTO_CODE)
                },
                {},
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun takeCapture() {
        if (mediaStoreCompat == null) {
            mediaStoreCompat = MediaStoreCompat(activity, this)
        }
        // The FileProvider authority is the package name plus ".fileProvider", for example
        // "com.example.app" becomes "com.example.app.fileProvider". It must match an authority
        // declared for a FileProvider.
        mediaStoreCompat?.setCaptureStrategy(CaptureStrategy(true, activity?.packageName?.plus(".fileProvider"), null))
        mediaStoreCompat?.also {
            it.dispatchCaptureIntent(activity, TAKE_CAPTURE_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results, for any request code, stop here.
        if (resultCode != Activity.RESULT_OK) return
        val path = when (requestCode) {
            TAKE_CAPTURE_CODE -> {
                // This is the path of the file that dispatchCaptureIntent prepared. If
                // mediaStoreCompat was never created, the path is null.
                mediaStoreCompat?.currentPhotoPath
            }
            SELECTOR_PHOTO_CODE -> {
                // Only the first path is taken, which matches maxSelectable(1). An empty list
                // gives null.
                Matisse.obtainPathResult(data)?.run {
                    if (!isNullOrEmpty()) get(0) else null
                }
            }
            else -> null
        }
        if (!path.isNullOrEmpty()) {
            // The preview is shown before the upload starts, whatever the upload's outcome.
            binding.ivAvatar.loadCircleImg(path, R.mipmap.ic_default_avatar, null, null, false)
            File(path).let {
                // A missing or zero-length file is shown but not uploaded.
                if(!it.exists() || it.length() <= 0) return
                // The upload result is observed with the fragment's own lifecycle rather than
                // viewLifecycleOwner.
                viewModel.uploadFile(it).observe(this){ res->
                    if(!res.isSuccess()) return@observe
                    val fileName = res.data?.filename
                    if(fileName.isNullOrEmpty()) return@observe
                    // The flag is set only after a successful upload that returned a non-empty
                    // file name.
                    SPUtils.putBoolean("UPLOAD_USER_AVATAR", true)
                    SensorsTrackUtils.laiivaUploadFile(path)
                    // The server's file name is saved as the avatar, not the local path, and every
                    // other argument is null.
                    viewModel.editPersonalData(null, null, null, res.data?.filename)
                }
            }
        }
    }

    //个人信息修改的消息
    private fun sendPersonalDataUpdate(){
        // Posts true on the PERSONAL_DATA_UPDATE channel for any subscriber listening for profile
        // changes.
        LiveEventBus
            .get(LiveEventBusConfig.PERSONAL_DATA_UPDATE, Boolean::class.java)
            .post(true)
    }

    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentPersonalDataBinding {
        // Inflated without a parent, so the root is not attached to viewGroup.
        return FragmentPersonalDataBinding.inflate(inflater)
    }

    /**
     * The same codes the gender dialog sends: 0, 1 and 2. Any other code maps to an empty string.
     */
    private fun genderText(gender: Int): String {
        return when (gender) {
            0 -> "男"
            1 -> "女"
            2 -> "保密"
            else -> ""
        }
    }

    override fun initViewModelClass(): Class<PersonalDataViewModel> {
        return PersonalDataViewModel::class.java
    }
}
