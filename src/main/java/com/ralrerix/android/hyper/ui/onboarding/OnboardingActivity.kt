/*
 * Shows a paged onboarding flow whose single button records that onboarding was seen and hands off
 * to the login screen. onCreate injects dependencies before anything else. initViews then inflates
 * the layout, wires the pager to its adapter and the dot tabs to the pager, makes the window draw
 * edge to edge, pads the bottom and labels each dot. resetPagerPosition runs afterwards and may
 * move to the first page. navigateToLogin copies deep-link and flag extras from the launching
 * intent into the login intent, then finishes this screen.
 */
package com.ralrerix.android.hyper.ui.onboarding

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.component.OnboardingSharedPreference
import app.deeplink.DeepLinkObject
import dagger.android.AndroidInjection
import adapters.OnboardingAdapter
import com.google.android.material.tabs.TabLayout
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.ui.login.LoginActivity
import javax.inject.Inject

class OnboardingActivity : AppCompatActivity() {

    /**
     * Filled by AndroidInjection.inject in onCreate, so it must not be touched before that call.
     */
    @Inject
    lateinit var onboardingSharedPreference: OnboardingSharedPreference

    private lateinit var viewPager: ViewPager
    private lateinit var onboardingAdapter: OnboardingAdapter
    private lateinit var nextButton: Button
    private lateinit var onboardingLayout: ConstraintLayout
    private lateinit var dotsTabLayout: TabLayout

    private fun initViews() {
        setContentView(R.layout.activity_onboarding)

        onboardingLayout = findViewById(R.id.cl_onboarding)

        onboardingAdapter = OnboardingAdapter(this)
        viewPager = findViewById(R.id.vp_onboarding)
        viewPager.adapter = onboardingAdapter

        nextButton = findViewById(R.id.btn_onboarding)
        // A tap on any page leaves onboarding at once; the button never advances page by page.
        nextButton.setOnClickListener { navigateToLogin() }

        dotsTabLayout = findViewById<TabLayout>(R.id.tl_dots)
        // setupWithViewPager creates one tab per adapter page, which setupDotDescriptions relies
        // on when it calls getTabAt.
        dotsTabLayout.setupWithViewPager(viewPager)

        configureWindow()
        applyNavigationBarPadding()
        // Must run after the tabs are created; a missing tab makes getTabAt return null and the
        // safe call skips that dot.
        setupDotDescriptions()
    }

    private fun navigateToLogin() {
        // Storing 1 makes the version check in resetPagerPosition, which looks for 0, false on
        // later launches.
        onboardingSharedPreference.setOnboardingVersion(1)
        val intent = Intent(this, LoginActivity::class.java)

        // Each deep link is copied only when present, so login receives the same optional extras
        // the launcher supplied.
        val configurationObject = this.intent.getParcelableExtra<DeepLinkObject>("CONFIG_LINK")
        if (configurationObject != null) {
            intent.putExtra("CONFIG_LINK", configurationObject)
        }

        val sharingDeepLink = this.intent.getParcelableExtra<DeepLinkObject>("SHARING_DEEP_LINK")
        if (sharingDeepLink != null) {
            intent.putExtra("SHARING_DEEP_LINK", sharingDeepLink)
        }

        // These flags are always forwarded, defaulting to false when the incoming intent lacks
        // them.
        intent.putExtra("LEAVING_CONFIG_URL_RESTRICTED", this.intent.getBooleanExtra("LEAVING_CONFIG_URL_RESTRICTED", false))
        intent.putExtra("CAME_FROM_SPLASH_ACTIVITY", this.intent.getBooleanExtra("CAME_FROM_SPLASH_ACTIVITY", false))

        startActivity(intent)
        // Finishing removes onboarding from the back stack, so Back from login does not return
        // here.
        finish()
    }

    private fun resetPagerPosition() {
        if(onboardingSharedPreference.getOnboardingVersion() == 0) {
            viewPager.currentItem = 0
        }
    }

    private fun applyNavigationBarPadding() {
        val resources = applicationContext.resources
        val resourceId =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        // For example, a 2000 px tall display adds 140 px; with a 48 px bar dimension the bottom
        // padding becomes 188 px.
        val systemBarHeight =  this.resources.displayMetrics.heightPixels * 0.07
        onboardingLayout.setPadding(0, 0, 0, statusBarHeight + systemBarHeight.toInt())
    }

    private fun setupDotDescriptions() {
        // The range is inclusive, covering every index up to lastPageIndex; labels are 1-based, so
        // position 0 is announced with "1".
        for (position in 0..onboardingAdapter.lastPageIndex()) {
            val content = (position + 1).toString()
            dotsTabLayout.getTabAt(position)?.setContentDescription(String.format(applicationContext.getString(R.string.content_description_onboarding_dot), content))
        }
    }

    private fun configureWindow() {
        val window: Window = window

        // Both branches let content draw behind the system bars, which is why
        // applyNavigationBarPadding adds bottom space.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so the preference is set before any view code runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        initViews()
        // Runs after initViews because it needs viewPager assigned.
        resetPagerPosition()
    }

    companion object
}
