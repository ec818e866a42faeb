/*
 * Shows a ViewPager whose pages 0 and 1 are chosen by the themes and extensions labels, with an
 * indicator under the labels. onCreateView stores the binding, and onViewCreated then uses it to
 * attach a TimePagerAdapter, the page change listener and the label click handlers, so
 * onCreateView must run first. While the pager scrolls, PageChangeListener blends the two label
 * colors by the scroll offset and calls moveIndicator. If the root view has not finished layout,
 * that call is handed to a layout listener instead.
 */
package com.netease.android.zennorio.mini.userinfo

import android.animation.ArgbEvaluator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.mini.upgrade.layout.PagerBinding
import app.mini.userinfo.time.ScrollAfterLayoutListener
import app.mini.userinfo.time.TimePagerAdapter
import app.client.core.lib.ui.view.setClickListener
import com.netease.android.zennorio.mini.R

class UserInfoTimeHistoryFragment : Fragment() {

    private lateinit var binding: PagerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.mini_user_info_time_history, container, false)
        return PagerBinding.bind(v).let {
            binding = it
            // A clickable root consumes touches on its empty areas, so they do not reach views
            // behind this fragment.
            it.rootView.isClickable = true
            it.rootView
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimePagerAdapter(childFragmentManager).also {
            binding.viewPager.adapter = it
            // Using the page count as the limit keeps every adapter page created while off-screen.
            binding.viewPager.offscreenPageLimit = it.count
        }
        binding.viewPager.addOnPageChangeListener(PageChangeListener(binding, this))
        // The "themes" tab (obtained time) controls page 0 and the "extensions" tab (consumed
        // time) controls page 1, matching the colors set in the listener.
        binding.themes.setClickListener {
            binding.viewPager.currentItem = 0
        }
        binding.extensions.setClickListener {
            binding.viewPager.currentItem = 1
        }
    }

    class PageChangeListener(private val binding: PagerBinding, private val fragment: UserInfoTimeHistoryFragment)
        : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            // Offset 0 means the pager rests on a page: page 0 gives themes #1c1c1e and extensions
            // #aeaeb2, and any other position swaps them.
            if (offset == 0f) {
                if (position == 0) {
                    fragment.binding.themes.setTextColor(Color.parseColor("#1c1c1e"))
                    fragment.binding.extensions.setTextColor(Color.parseColor("#aeaeb2"))
                } else {
                    fragment.binding.themes.setTextColor(Color.parseColor("#aeaeb2"))
                    fragment.binding.extensions.setTextColor(Color.parseColor("#1c1c1e"))
                }
            } else {
                // Mid-scroll the colors blend by offset whatever the position: at 0.25 themes is a
                // quarter of the way from #1c1c1e to #aeaeb2 and extensions a quarter of the way
                // back.
                val focusedColor = ArgbEvaluator().evaluate(offset, Color.parseColor("#1c1c1e"), Color.parseColor("#aeaeb2")) as Int
                val unFocusedColor = ArgbEvaluator().evaluate(offset, Color.parseColor("#aeaeb2"), Color.parseColor("#1c1c1e")) as Int
                fragment.binding.themes.setTextColor(ColorStateList.valueOf(focusedColor))
                fragment.binding.extensions.setTextColor(ColorStateList.valueOf(unFocusedColor))
            }
            val rootLayout = fragment.binding.rootView
            // moveIndicator needs the labels' left edges, which are valid only after layout; until
            // then the same position and offset go to a ScrollAfterLayoutListener on the root.
            if (ViewCompat.isLaidOut(rootLayout) && !rootLayout.isLayoutRequested) {
                fragment.moveIndicator(position, offset)
            } else {
                rootLayout.addOnLayoutChangeListener(ScrollAfterLayoutListener(fragment, rootLayout, position, offset))
            }
        }

        override fun onPageSelected(position: Int) {}
    }

    // Slides the indicator between the two tab labels according to the pager offset.
    fun moveIndicator(position: Int, offset: Float) {
        // The shift is the gap between the labels' left edges times the offset: edges at 40 and
        // 340 px with offset 0.5 move the indicator 150 px.
        if (offset > 0f) {
            binding.tabIndicator.translationX = (binding.extensions.left - binding.themes.left) * offset
        } else {
            // At rest the indicator snaps to 0 for page 0, or to the full gap for any other
            // position.
            binding.tabIndicator.translationX =
                if (position == 0) 0f else (binding.extensions.left - binding.themes.left).toFloat()
        }
    }
}
