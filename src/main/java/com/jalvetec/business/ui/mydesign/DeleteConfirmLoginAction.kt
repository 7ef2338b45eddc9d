/*
 * Opens the login screen from the hosting activity when invoked, after passing the intent through
 * LoginIntentConfig.
 */
package com.jalvetec.business.ui.mydesign

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.ui.login.LoginActivity

internal class DeleteConfirmLoginAction(
        private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        val intent = Intent(context, LoginActivity::class.java)
        LoginIntentConfig(intent)
        // The two-argument startActivity with an options Bundle exists only from API 16, so older
        // devices take the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, null)
        } else {
            context.startActivity(intent)
        }
    }
}
