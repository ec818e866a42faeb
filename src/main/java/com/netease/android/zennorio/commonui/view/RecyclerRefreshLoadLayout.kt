/*
 * A vertical LinearLayout that wraps a RecyclerView with an optional refresh view above it and an
 * optional load view below it. It acts as a nested scrolling parent for the list and as a nested
 * scrolling child of its own parent. Every scroll, fling, start and stop is forwarded outward
 * through childHelper. When the list cannot scroll further, onNestedPreScroll scrolls this layout
 * itself by a negative scrollY to reveal the refresh view, or by a positive one to reveal the load
 * view. The amount is clamped to refreshHeight or loadHeight, which onLayout measures and then
 * hides behind negative margins. onStopNestedScroll then asks the RefreshLoadListener to start a
 * refresh or a load.
 */
package com.netease.android.zennorio.commonui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.netease.android.zennorio.commonui.R
import app.xlog.XLogFileUtil

class RecyclerRefreshLoadLayout(context: Context, attrs: AttributeSet?) :
        LinearLayout(context, attrs, 0), NestedScrollingParent2, NestedScrollingChild2, ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener {
    /**
     * Whether to enable automatic load more
     */
    var autoLoadMore = false
    private val logTag: String = "RecyclerRefreshLoadLayout"
    /**
     * Found in the first onLayout from the recyclerView attribute, or assigned directly; while
     * null, pull gestures are ignored.
     */
    var recyclerView: RecyclerView? = null
    var refreshView: View? = null
        set(v) {
            // Replaces any earlier view. INVISIBLE rather than GONE keeps it measured so onLayout
            // can read its height. GONE instead disables pulling to refresh.
            if (field != null) {
                removeView(field)
            }
            field = v
            // Reset so the next onLayout measures the new view and applies its negative top
            // margin.
            refreshHeight = 0
            if (field != null) {
                // Index 0 places the refresh view above the list.
                addView(refreshView, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
                field?.visibility = View.INVISIBLE
            }
        }
    var refreshHeight = 0
    var loadView: View? = null
        set(v) {
            if (field != null) {
                removeView(field)
            }
            field = v
            loadHeight = 0
            if (field != null) {
                // Appended last, so the load view sits below the list.
                addView(field, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
                field?.visibility = View.INVISIBLE
            }
        }
    var loadHeight = 0
    /**
     * Animates a factor from 1 to 0; onAnimationUpdate multiplies it by the scrollY captured at
     * start, returning the layout to scrollY 0.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(300)
    private var animStartScrollY = 0

    //last <0 refresh ,if target can not scroll
    //last >0 load more ,if target can not scroll
    private var lastDy = 0
    private val parentHelper: NestedScrollingParentHelper = NestedScrollingParentHelper(this)
    private val childHelper: NestedScrollingChildHelper
    /**
     * Set from the listener's return value in onStopNestedScroll; while either flag is true, no
     * new refresh or load is started.
     */
    private var isRefreshing = false
    private var isLoading = false
    var listener: RefreshLoadListener? = null
    fun setRefreshLoadListener(listener: RefreshLoadListener) {
        this.listener = listener
    }

    /**
     * set RecyclerView id, default 0
     */
    private var recyclerViewId = 0
    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int,
                                      dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int,
                                      dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0)
    }

    override fun onStopNestedScroll(target: View) {
        onStopNestedScroll(target, 0)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float,
                               consumed: Boolean): Boolean {
        return dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        return onStartNestedScroll(child, target, axes, 0)
    }

    /**
     * Starts a nested scroll on the outer parent as well, so movement this layout does not use can
     * be passed upward; only vertical scrolls are accepted.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        XLogFileUtil.logDebug(logTag, "onStartNestedScroll $axes")
        childHelper.startNestedScroll(axes, type)
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The id must resolve to a view with LinearLayout.LayoutParams, otherwise `!!` or the cast
        // throws.
        if (recyclerViewId > 0 && recyclerView == null) {
            recyclerView = findViewById(recyclerViewId)

            //let RecyclerView take the space left by the refresh/load views
            val params: LinearLayout.LayoutParams = recyclerView!!.layoutParams as LinearLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.weight = 1f
            recyclerView?.setLayoutParams(params)
        }
        // Runs once per view after its first layout: measure it, then pull it out of sight with a
        // negative top margin equal to its height.
        if (refreshHeight == 0 && isRefreshViewVisible) {
            refreshHeight = refreshView!!.height
            XLogFileUtil.logVerbose(logTag, "onLayout refreshHeight $refreshHeight")
            val p = refreshView!!.layoutParams as LinearLayout.LayoutParams

            //hidden refresh view
            p.topMargin = -refreshHeight
            refreshView?.setLayoutParams(p)
        }
        // Same as above for the footer, using a negative bottom margin.
        if (loadHeight == 0 && isLoadViewVisible) {
            loadHeight = loadView!!.height
            XLogFileUtil.logVerbose(logTag, "onLayout loadHeight $loadHeight")
            val p = loadView!!.layoutParams as LinearLayout.LayoutParams

            //hidden load more view
            p.bottomMargin = -loadHeight
            loadView?.setLayoutParams(p)
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        onNestedPreScroll(target, dx, dy, consumed, 0)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int,
                                   consumed: IntArray, type: Int) {
        // The outer parent gets first claim on the movement; dyConsume is what is left for this
        // layout and the list.
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type)
        val dyConsume = dy - consumed[1]
        // Remembered for onStopNestedScroll, which uses its sign when no refresh or load view
        // exists.
        lastDy = dyConsume
        val recyclerView = recyclerView ?: return

        // Pulling down (dy < 0) at the top of the list, and only during a touch drag, not a fling.
        if (dyConsume < 0 && type == ViewCompat.TYPE_TOUCH && !recyclerView.canScrollVertically(-1)) {

            //refresh
            val offset: Int
            if (isRefreshViewVisible) {
                val scrollY = scrollY + dyConsume
                val scroll: Int
                // Clamps scrollY into [-refreshHeight, 0]. E.g. scrollY -40, refreshHeight 100,
                // dyConsume -80: -120 overshoots, so scroll is -60, landing on -100. If the load
                // view is still revealed, e.g. scrollY 30 and dyConsume -10, the result 20 is
                // above 0, so scroll is -30 and the layout snaps back to 0.
                scroll = if (scrollY > 0) {
                    -this.scrollY
                } else if (scrollY < -refreshHeight) {
                    -(this.scrollY + refreshHeight)
                } else {
                    dyConsume
                }
                offset = scroll
                if (offset != 0) {
                    refreshView?.visibility = View.VISIBLE
                    scrollBy(0, offset)
                }
            } else {
                offset = 0
            }
            // Marks the movement used here as consumed so the list does not scroll by it too, then
            // offers the remainder to the outer parent.
            consumed[1] += offset
            dispatchNestedScroll(0, offset, dx, dyConsume - offset, null, type)
        }
        // Pushing up at the bottom; with autoLoadMore, fling movement can also reveal the load
        // view.
        if (dyConsume > 0 && (type == ViewCompat.TYPE_TOUCH || autoLoadMore)) {
            if (!recyclerView.canScrollVertically(1)) {
                //load more
                val offset: Int
                // Clamps scrollY into [0, loadHeight]. E.g. scrollY 0, loadHeight 80, dyConsume
                // 100 gives an offset of 80. From scrollY -50 with dyConsume 10, -40 is below 0,
                // so the offset is 50 and the refresh view closes fully.
                offset = if (isLoadViewVisible) {
                    var scrollY = scrollY + dyConsume
                    if (scrollY < 0) {
                        -this.scrollY
                    } else if (scrollY > loadHeight) {
                        loadHeight - this.scrollY
                    } else {
                        dyConsume
                    }
                } else {
                    0
                }
                if (offset != 0) {
                    loadView?.visibility = View.VISIBLE
                    scrollBy(0, offset)
                }
                consumed[1] += offset
                dispatchNestedScroll(0, offset, dx, dyConsume - offset, null, type)
            }
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int,
                                dxUnconsumed: Int, dyUnconsumed: Int) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int,
                                dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        onNestedScrollAccepted(child, target, axes, 0)
    }

    override fun onNestedScrollAccepted(child: View, target: View,
                                        axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(0)
    }

    override fun stopNestedScroll() {
        stopNestedScroll(0)
    }

    /**
     * Also reports the list's scrollability, so outer parents see this layout as scrollable
     * whenever the list is.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return super.canScrollVertically(direction) || recyclerView?.canScrollVertically(direction) == true
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation === animator) {
            val v: Float = animation.getAnimatedValue() as Float
            // Skips the first frame, where the factor is still 1. E.g. animStartScrollY -100 and v
            // 0.5 scroll to -50; v 0 ends at 0.
            if (v != 1f) {
                scrollTo(0, (v * animStartScrollY).toInt())
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (animation === animator) {
            animStartScrollY = scrollY
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // Once the animation ends, a revealed view is made invisible again but stays measured.
        if (isRefreshViewVisible) {
            refreshView?.visibility = View.INVISIBLE
        }
        if (isLoadViewVisible) {
            loadView?.visibility = View.INVISIBLE
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    /**
     * Null or GONE means the refresh feature is off; INVISIBLE still counts as available.
     */
    val isRefreshViewVisible: Boolean
        get() {
            if (refreshView != null && refreshView!!.visibility != View.GONE) {
                return true
            }
            return false
        }
    val isLoadViewVisible: Boolean
        get() {
            if (loadView != null && loadView!!.visibility != View.GONE) {
                return true
            }
            return false
        }

    /**
     * A false return from either method means nothing started, so the matching flag stays false.
     */
    interface RefreshLoadListener {
        //false: don't refresh
        fun onRefresh(): Boolean

        //false: don't loadMore
        fun onLoadMore(): Boolean
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        childHelper.stopNestedScroll(type)
        parentHelper.onStopNestedScroll(target, type)
        XLogFileUtil.logDebug(logTag, "onStopNestedScroll, lastDy $lastDy, type $type, isRefreshing $isRefreshing, isLoading $isLoading, target $target")
        // Without a list there is nothing to trigger; lastDy is still cleared so an old direction
        // cannot leak into the next gesture.
        val recyclerView = recyclerView
        if (recyclerView == null) {
            lastDy = 0
            return
        }

        //start refresh/load once
        if (!isRefreshing && !isLoading) {
            // A negative scrollY means the refresh view is at least partly revealed when the
            // finger lifts; a null listener counts as declining.
            if (isRefreshViewVisible && scrollY < 0) {
                isRefreshing = listener != null && listener!!.onRefresh()
                if (!isRefreshing) {
                    XLogFileUtil.logDebug(logTag, "onRefreshEnd false")
                    isRefreshing = false

                    //only reset refresh view, don't refresh data
                    if (isRefreshViewVisible && scrollY < 0) {
                        animator.end()
                        recyclerView.scrollBy(0, -refreshHeight)
                    }
                }
            }
            // A positive scrollY means the load view is at least partly revealed.
            if (isLoadViewVisible && scrollY > 0) {
                isLoading = listener != null && listener!!.onLoadMore()
                if (!isLoading) {
                    XLogFileUtil.logDebug(logTag, "onLoadEnd false")
                    isLoading = false

                    //only reset load view, don't load more data
                    if (isLoadViewVisible && scrollY > 0) {
                        animator.end()
                        recyclerView.scrollBy(0, loadHeight)
                    }
                }
            }
        }

        //unconsumed event
        if (!isRefreshing && !isLoading) {
            // Fallback when no refresh or load view is set: the direction of the last pre-scroll,
            // together with the list being at its edge, decides whether to ask the listener.
            if (refreshView == null && lastDy < 0 && !recyclerView.canScrollVertically(-1)) {
                isRefreshing = listener != null && listener!!.onRefresh()
            }
            if (loadView == null && lastDy > 0 && !recyclerView.canScrollVertically(1)) {
                isLoading = listener != null && listener!!.onLoadMore()
            }
        }
        // Cleared so the next gesture starts without a remembered direction.
        lastDy = 0
    }

    init {
        orientation = VERTICAL
        // Only the two listed attributes are read; a missing recyclerView attribute leaves
        // recyclerViewId at 0, and onLayout then skips the lookup.
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerRefreshLoadLayout, 0, 0)
        val indexCount: Int = a.indexCount
        for (i in 0 until indexCount) {
            val attr: Int = a.getIndex(i)
            if (attr == R.styleable.RecyclerRefreshLoadLayout_recyclerView) {
                recyclerViewId = a.getResourceId(attr, 0)
            } else if (attr == R.styleable.RecyclerRefreshLoadLayout_autoLoadMore) {
                autoLoadMore = a.getBoolean(attr, false)
            }
        }
        a.recycle()
        // This layout listens to its own animator; the callbacks check the animator's identity
        // before acting.
        animator.addUpdateListener(this)
        animator.addListener(this)
        ViewCompat.setNestedScrollingEnabled(this, true)
        // Constructed after enabling nested scrolling on the view, then copies that flag, so the
        // helper starts enabled.
        childHelper = NestedScrollingChildHelper(this)
        childHelper.isNestedScrollingEnabled = isNestedScrollingEnabled
    }
}
