/*
 * Shows the congratulation dialog for a baby's birth and turns the profile back to mode 0 when the
 * user accepts or backs out. Showing and each button click are logged through HomeStartTracker.
 * The big button and the back key take the same path: set mode 0, open CyceSettingActivity when
 * either cycle length or period length is zero, then post ModeChangeEvent so listeners react.
 */
package com.go.flo.function.home.dialog

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.go.flo.R
import com.go.flo.app.App
import com.go.flo.function.home.tracking.HomeStartTracker
import com.go.flo.function.settings.CyceSettingActivity
import com.go.flo.function.settings.event.ModeChangeEvent
import com.go.flo.view.dialog.CommonDialog

/**
 * 宝宝出生的祝贺 Dialog
 *
 */
class CongratulationDialog(act: Activity, showTitle: Boolean) : CommonDialog(act, showTitle) {

    init {
        setupView()
    }

    private fun setupView() {
        // Inflated with attachToRoot false so that setContent alone places the view in the dialog.
        val view: View = LayoutInflater.from(context)
                .inflate(R.layout.dialog_congratulation_baby_home, contentLayout as ViewGroup?, false)
        setContent(view)
        setTitleHidden(true)
        setButtonStyle(1)


        HomeStartTracker.logStartBabyCong()

        setListener(object : ButtonListener {
            override fun onLeftButtonClick() {
                HomeStartTracker.logStartBabyCongClick("2")

                dismiss()

            }

            override fun onBigButtonClick() {
                // 提示去设置周期数据
                HomeStartTracker.logStartBabyCongClick("1")

                val user = App.getInstance().userManager.userProfile
                // Both branches set mode 0; only a missing length also opens the settings screen.
                if (user.cycleLength != 0 && user.periodLength != 0) {
                    user.setMode(0)

                } else {
                    // 重新设置周期数据
                    user.setMode(0)
                    context.startActivity(Intent(context, CyceSettingActivity::class.java))
                }

                App.getInstance().eventBus.post(ModeChangeEvent())

                dismiss()

            }

            // Logs the same value as the big button but neither changes mode nor dismisses.
            override fun onRightButtonClick() {
                HomeStartTracker.logStartBabyCongClick("1")
            }

        })
    }

    override fun onBackPressed() {
        // The back key logs no click event.
        super.onBackPressed()

        val user = App.getInstance().userManager.userProfile

        if (user.cycleLength != 0 && user.periodLength != 0) {
            user.setMode(0)
        } else {
            // As with the big button, cycle mode first, so the settings ask for the lengths.
            user.setMode(0)
            context.startActivity(Intent(context, CyceSettingActivity::class.java))
        }
        App.getInstance().eventBus.post(ModeChangeEvent())
    }

}
