/*
 * Hosts three fragments in one container behind a bottom navigation bar, switching tabs by hiding
 * and showing fragments instead of replacing them. initView reuses fragments already attached
 * under their tags or creates them, adds or shows home, hides the other two, and wires the
 * navigation listener. activeFragment records the visible fragment so bottomMenuSelected knows
 * what to hide. The back key is consumed and exits only on a second press within 2000 ms.
 */
package com.jalvetec.business.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivityDesignHomeBinding
import com.jalvetec.business.ui.fragment.UserCenterFragment
import com.jalvetec.business.ui.home.DesignHomeFragment
import com.jalvetec.business.ui.mydesign.MyDesignFragment
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class DesignHomeActivity : BaseActivity<ActivityDesignHomeBinding>() {

    /**
     * Simple class names serve as fragment manager tags, so fragments restored after recreation
     * are found again and not added twice.
     */
    private val homeTag = DesignHomeFragment::class.java.simpleName
    private val myDesignTag = MyDesignFragment::class.java.simpleName
    private val userCenterTag = UserCenterFragment::class.java.simpleName

    private lateinit var designHomeFragment: DesignHomeFragment
    private lateinit var myDesignFragment: MyDesignFragment
    private lateinit var userCenterFragment: UserCenterFragment
    /**
     * Assigned in initView before the navigation listener can fire; bottomMenuSelected reads it to
     * know which fragment to hide.
     */
    private lateinit var activeFragment: Fragment

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun getViewBinding(): ActivityDesignHomeBinding {
        return ActivityDesignHomeBinding.inflate(layoutInflater)
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    // Instantiates the fragment class through FragmentFactory with an empty argument bundle
    private inline fun <reified T : Fragment> fragmentInstance(): T {
        val bundle = Bundle()
        val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, T::class.java.name)
        val fragment = fragmentClass.getConstructor().newInstance()
        // Sets the arguments bundle to read values back with the fragment's own class loader.
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        return fragment as T
    }

    override fun initView(savedInstanceState: Bundle?) {
        // One transaction covers all three fragments, so home is shown and the others hidden in a
        // single commit.
        val transaction = supportFragmentManager!!.beginTransaction()
        // A fragment found by tag is reused; isAdded then picks show or hide over adding a second
        // copy.
        designHomeFragment = (supportFragmentManager!!.findFragmentByTag(homeTag) as DesignHomeFragment? ?: fragmentInstance<DesignHomeFragment>())
            .apply {
                if (this.isAdded) {
                    transaction.show(this)
                }else{
                    transaction.add(R.id.container, this, homeTag)
                }
            }

        myDesignFragment= (supportFragmentManager!!.findFragmentByTag(myDesignTag) as MyDesignFragment? ?: fragmentInstance<MyDesignFragment>())
            .apply {
                if (this.isAdded) {
                    transaction.hide(this)
                }else{
                    // Adding and hiding in the same transaction keeps this tab invisible from the
                    // start.
                    transaction.add(R.id.container, this, myDesignTag).hide(this)
                }
            }

        userCenterFragment= (supportFragmentManager!!.findFragmentByTag(userCenterTag) as UserCenterFragment? ?: fragmentInstance<UserCenterFragment>())
            .apply {
                if (this.isAdded) {
                    transaction.hide(this)
                }else{
                    transaction.add(R.id.container, this, userCenterTag).hide(this)
                }
            }

        // Home starts as the active tab, matching the show or add of home above.
        activeFragment = designHomeFragment
        // commitAllowingStateLoss does not throw if state was already saved, but such a commit may
        // be lost on restore.
        transaction.commitAllowingStateLoss()

        with(binding.bottomNav) {
            // A null tint list leaves the menu icons in their own colors.
            this.itemIconTintList = null
            this.itemIconSize = 20.dp2px()
            // Returning true marks the item as selected; unknown ids return false, so the
            // selection stays. Each path reports the item to the tracking helper.
            this.setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.home -> {
                        bottomMenuSelected(designHomeFragment)
                    }
                    R.id.my_design -> {
                        bottomMenuSelected(myDesignFragment)
                    }
                    R.id.user_center -> {
                        bottomMenuSelected(userCenterFragment)
                    }
                    else -> {
                        SensorsDataAutoTrackHelper.trackMenuItem(it)
                        return@setOnNavigationItemSelectedListener false
                    }
                }
                SensorsDataAutoTrackHelper.trackMenuItem(it)
                return@setOnNavigationItemSelectedListener true
            }
        }
    }



    override fun initData() {

    }

    fun navigationToHomePage(){
        // Setting selectedItemId runs the listener above, which swaps the visible fragment.
        binding.bottomNav.selectedItemId = R.id.home
    }

    fun navigationToMyDesign(){
        binding.bottomNav.selectedItemId = R.id.my_design
    }

    private fun bottomMenuSelected(showFragment: Fragment) {
        val transaction = supportFragmentManager!!.beginTransaction()
        // Hiding the old fragment and showing the new one in one commit avoids a frame with both
        // or neither visible.
        transaction.hide(activeFragment).show(showFragment).commitAllowingStateLoss()
        activeFragment = showFragment
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here, so the superclass never sees it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitAfterDoubleClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private var mLastClickTime: Long = 0
    private fun exitAfterDoubleClick(){
        val nowTime = System.currentTimeMillis()
        // With a press at t, a second press at t+1500 finishes the activity; one at t+2500 shows
        // the toast again and restarts the window.
        if (nowTime - mLastClickTime > 2000) {
            ToastUtils.show(R.string.click_again_exist_app)
            mLastClickTime = System.currentTimeMillis()
        }else{
            finish()
        }
    }


}
