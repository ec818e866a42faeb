/*
 * Hosts one UserInfoCenterFragment filling the content area, added only on a fresh start.
 */
package com.netease.android.zennorio.mini.userinfo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The user centre that the user panel's entry opens (UserInfoEntryClickListener): it shows
 * UserInfoCenterFragment.
 */
class UserInfoCenterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, UserInfoCenterFragment())
                .commit()
        }
    }
}
