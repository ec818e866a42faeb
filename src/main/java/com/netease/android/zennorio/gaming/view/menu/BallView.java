/*
 * Provides a draggable floating ball laid over a FrameLayout. BallView shows one of three images
 * by gravity (the centred ball, or an edge variant for START or END) plus a side tag.
 * FloatingHandler owns the ball: attachTo creates and adds it, and onTouch drags it by changing
 * its left and top margins. On release the ball is animated to the nearer horizontal edge.
 * AnimationEndListener then sets IDLE and posts hideToSide, which switches to an edge image and
 * status HIDE. The shared status field gates touches, and taps post a BallVisibilityEvent on the
 * global event bus.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.android.zennorio.gaming.R;

import app.gaming.session.MiniV1ConfigStore;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

import androidx.core.view.ViewCompat;
import common.util.ToastUtils;

public final class BallView extends FrameLayout {
    public ImageView centerImage;
    public ImageView leftImage;
    public ImageView rightImage;
    public View tagView;
    /**
     * Edge length of each image in pixels, set once in the constructor; getViewSize truncates it
     * to int.
     */
    public float ballSize;
    /**
     * Selects which image updateVisibility shows: CENTER, START or END.
     */
    public int gravity = Gravity.CENTER;
    /**
     * When true, the tag may show beside an edge image, and FloatingHandler.setSideMode gives the
     * images a top margin of dpToPx(20).
     */
    public boolean sideMode = false;
    public boolean initialized = false;
    
    public final int getGravity() {
        return this.gravity;
    }

    /**
     * A forDrag value of true shows only the centre image, whatever gravity was stored.
     */
    public final void setGravity(int value, boolean forDrag) {
        this.gravity = value;
        this.updateVisibility(forDrag);
    }
    
    public final int getViewSize() {
        return (int)this.ballSize;
    }
    
    public BallView(Context context) {
        super(context, null, 0);
        // Inflates into this view, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.gaming_ball_layout, this);
        this.tagView = (View)this.findViewById(R.id.gaming_ball_tag);
        this.centerImage = (ImageView)this.findViewById(R.id.gaming_ball_center);
        this.leftImage = (ImageView)this.findViewById(R.id.gaming_ball_left);
        this.rightImage = (ImageView)this.findViewById(R.id.gaming_ball_right);
        androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.game_ball_grey);
        androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.game_ball_color);
        MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "mini_ball_gray", "");
        MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "mini_ball_light", "");

        this.centerImage.setBackgroundResource(R.drawable.gaming_floatbt);
        this.leftImage.setBackgroundResource(R.drawable.gaming_floatbt_left);
        this.rightImage.setBackgroundResource(R.drawable.gaming_floatbt_right);
        this.initialized = true;
        this.ballSize = ToastUtils.dpToPx(40);
        FrameLayout.LayoutParams centerLP = (FrameLayout.LayoutParams)this.centerImage.getLayoutParams();
        centerLP.width = (int)this.ballSize;
        centerLP.height = (int)this.ballSize;
        this.centerImage.setLayoutParams((ViewGroup.LayoutParams)centerLP);
        FrameLayout.LayoutParams rightLP = (FrameLayout.LayoutParams)this.rightImage.getLayoutParams();
        rightLP.width = (int)this.ballSize;
        rightLP.height = (int)this.ballSize;
        // A negative margin of half the ball shifts the right image half its width past the view's
        // right side; the left image mirrors this on the left.
        rightLP.rightMargin = -(int)this.ballSize / 2;
        this.rightImage.setLayoutParams((ViewGroup.LayoutParams)rightLP);
        FrameLayout.LayoutParams leftLP = (FrameLayout.LayoutParams)this.leftImage.getLayoutParams();
        leftLP.width = (int)this.ballSize;
        leftLP.height = (int)this.ballSize;
        leftLP.leftMargin = -(int)this.ballSize / 2;
        this.leftImage.setLayoutParams((ViewGroup.LayoutParams)leftLP);
        this.centerImage.setOnClickListener(this::onBallClick);
        // Gravity starts as CENTER, so the centre image is the one shown first.
        this.updateVisibility(false);
    }

    /**
     * Posts the same visible, animated event that FloatingHandler.onTouch posts for a tap without
     * a drag.
     */
    public void onBallClick(View view) {
        BallVisibilityEvent event = new BallVisibilityEvent(true, true);
        ((DefaultEventBus) EventBuses.globalBus).post(event);
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    /**
     * overallMode true shows the centre image and hides both edge images (visibility 0 is VISIBLE,
     * 4 is INVISIBLE); otherwise only the image matching gravity is shown.
     */
    public final void updateVisibility(boolean overallMode) {
        if (overallMode) {
            this.centerImage.setVisibility(0);
            this.leftImage.setVisibility(4);
            this.rightImage.setVisibility(4);
        } else {
            this.centerImage.setVisibility(this.gravity == Gravity.CENTER ? View.VISIBLE : View.INVISIBLE);
            this.leftImage.setVisibility(this.gravity == Gravity.START ? View.VISIBLE : View.INVISIBLE);
            this.rightImage.setVisibility(this.gravity == Gravity.END ? View.VISIBLE : View.INVISIBLE);
        }

        // The tag shows only in side mode, at an edge gravity, and after the constructor has
        // finished.
        this.tagView.setVisibility(this.sideMode && this.gravity != Gravity.CENTER && this.initialized ? View.VISIBLE : View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = this.tagView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            // START places the tag dpToPx(20) from the left and unselected; END places it
            // dpToPx(20) from the right and selected. CENTER leaves its layout untouched, since
            // the tag is hidden then.
            if (this.gravity == Gravity.START) {
                this.tagView.setSelected(false);
                ((FrameLayout.LayoutParams) layoutParams).leftMargin = ToastUtils.dpToPx(20);
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = 0;
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.START;
            } else if (this.gravity == Gravity.END) {
                this.tagView.setSelected(true);
                ((FrameLayout.LayoutParams) layoutParams).leftMargin = 0;
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = ToastUtils.dpToPx(20);
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.END;
            }
            this.tagView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Listens to touches on the ball and to layout changes of the parent. Most methods do nothing
     * until attachTo has created the ball.
     */
    public static final class FloatingHandler implements OnTouchListener, OnLayoutChangeListener {
        /**
         * Last raw pointer position. It is reset after every move, so each delta covers one event
         * only.
         */
        public float downX;
        public float downY;
        /**
         * The ball's left and top margins in the parent, changed only through moveTo.
         */
        public int currentX = 0;
        public int currentY = 0;
        public BallView ball = null;
        public FrameLayout parent = null;
        public Runnable hideRunnable = null;
        /**
         * Gates touch input: ANIM ignores all touches, MOVING marks a drag, and HIDE means docked
         * with an edge image.
         */
        public FloatingHandler.BallStatus status = BallStatus.IDLE;
        public int touchSlop = 0;
        public boolean pressed = false;
        public boolean attached = false;
        /**
         * Milliseconds before a posted hide; 0 until AnimationEndListener sets it to 300.
         */
        public long hideDelay = 0;
        /**
         * Zero at first, so the first settle jumps to the edge at once; every later settle takes
         * 300 ms.
         */
        public int animDuration = 0;
        public int containerWidth = 0;
        /**
         * Captured once, at the first layout that has a ball, and then used by hideToSide as an
         * extra docked x position.
         */
        public int rightBound = 0;
        public boolean needsBoundCalc = true;
        /**
         * Posted by attachTo to settle the ball against an edge.
         */
        public final Runnable settleRunnable = this::settleToEdge;

        public final void settleToEdge() {
            boolean isOnLeftSide;
            // Chooses the left edge when currentX is at most half the container width, otherwise
            // the right. For example, width 1080 and a 120 px ball move currentX 600 to 960.
            // Without a ball, it returns.
            if (this.ball == null || this.currentX > this.containerWidth / 2) {
                isOnLeftSide = false;
            } else {
                isOnLeftSide = true;
            }

            int targetX;
            if (isOnLeftSide) {
                targetX = getMinX();
            } else {
                if (!(this.ball == null || this.currentX <= this.containerWidth / 2)) {
                    targetX = getMaxX();
                } else {
                    return;
                }
            }

            // A docked ball already at the target stays as it is. Any other ball at the target
            // still runs a zero-distance animation, so its end listener posts hideToSide.
            if (this.currentX == targetX && BallStatus.HIDE.equals(this.status)) {
                return;
            }

            // ANIM blocks touches until AnimationEndListener clears it.
            this.status = BallStatus.ANIM;
            ValueAnimator animator = ValueAnimator.ofFloat((float) this.currentX, (float) targetX);
            animator.setDuration(this.animDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimationEndListener(this));
            animator.addUpdateListener(animation -> {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    FloatingHandler.this.moveTo(((Float) value).intValue(), FloatingHandler.this.currentY);
                }
            });

            animator.start();
            animDuration = 300;
        }

        public void setSideMode(boolean sideMode) {
            if (this.ball != null) {
                // Image top margins change only when side mode actually flips; visibility is
                // refreshed either way.
                if (sideMode != this.ball.sideMode) {
                    int dp20 = sideMode ? ToastUtils.dpToPx(20) : 0;
                    for (View child : new View[]{this.ball.leftImage, this.ball.centerImage, this.ball.rightImage}) {
                        ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
                        if (childLayoutParams instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) childLayoutParams).topMargin = dp20;
                            child.setLayoutParams(childLayoutParams);
                        }
                    }

                }

                this.ball.sideMode = sideMode;
                this.ball.updateVisibility(false);
            }
        }

        public final int getMinX() {
            return 0;
        }
        
        public final int getMaxX() {
            if (this.ball == null) {
                return 0;
            }
            // The largest left margin that keeps the ball inside the container, for example 1080 -
            // 120 = 960.
            return (this.containerWidth - this.ball.getViewSize());
        }

        public final void moveTo(int x, int y) {
            // Skips the move unless ViewCompat.isAttachedToWindow(ball) is true, so updates before that state are dropped.
            if (this.ball != null && ViewCompat.isAttachedToWindow(this.ball)) {
                this.currentX = x;
                this.currentY = y;
                // Positions the ball by its margins, so its params must be
                // FrameLayout.LayoutParams, which attachTo supplies.
                ViewGroup.LayoutParams lp = this.ball.getLayoutParams();
                ((FrameLayout.LayoutParams) lp).topMargin = y;
                ((FrameLayout.LayoutParams) lp).leftMargin = x;
                this.ball.setLayoutParams(lp);
            }
        }

        /**
         * Acts only while the ball is attached to a window and attached is true. It then clears
         * the flag, sets the ball GONE (8) and cancels a pending hide, but keeps the ball for the
         * next attachTo.
         */
        public final void hideIfDetached() {
            if (this.ball != null && ViewCompat.isAttachedToWindow(this.ball)) {
                if (this.attached) {
                    this.attached = false;
                    if (this.ball != null) {
                        this.ball.setVisibility(8);
                    }

                    if (this.hideRunnable != null && this.ball != null) {
                        this.ball.removeCallbacks(this.hideRunnable);
                    }

                }
            }
        }

        public final boolean isOnLeftSide() {
            if (this.ball == null) {
                return false;
            } else {
                // A ball exactly at half the width counts as left, matching settleToEdge.
                return this.currentX <= this.containerWidth / 2;
            }

        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Registered on the parent by attachTo; negative widths are clamped to 0.
            this.containerWidth = Math.max(right - left, 0);
            if (this.needsBoundCalc && this.ball != null) {
                this.rightBound = this.containerWidth - this.ball.getViewSize();
                this.needsBoundCalc = false;
            }

            // After a width change, a docked ball moves to the edge its gravity names. For
            // example, going from width 1080 to 2400 puts an END ball at 2400 minus its size;
            // CENTER gravity leaves it in place.
            if (right - left != oldRight - oldLeft && BallStatus.HIDE.equals(this.status) && this.ball != null) {
                int targetX;
                if (this.ball.getGravity() == Gravity.START) {
                    targetX = this.getMinX();
                } else {
                    if (this.ball.getGravity() != Gravity.END) {
                        return;
                    }

                    targetX = this.getMaxX();
                }

                this.moveTo(targetX, this.currentY);
            }
        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public final boolean onTouch(View v, MotionEvent event) {
            // Only events for the ball are handled. Action codes are MotionEvent's DOWN 0, UP 1,
            // MOVE 2 and CANCEL 3; any other action returns false.
            if (this.ball != null && this.ball == v) {
                int action = event.getAction();
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                boolean shouldAnim = false;
                // During a settle animation every event is consumed and ignored, and events
                // without a preceding DOWN are dropped.
                if (this.status == BallStatus.ANIM) {
                    return true;
                } else if (action != 0 && !this.pressed) {
                    return true;
                } else {
                    switch (action) {
                        case 0: {
                            this.downX = rawX;
                            this.downY = rawY;
                            this.pressed = true;
                            this.ball.setPressed(true);
                            // Pressing shows the centre image at once, and gravity is stored as
                            // CENTER.
                            this.ball.setGravity(Gravity.CENTER, true);
                            // Touching a docked ball consumes this DOWN and undocks it to IDLE, so
                            // the later UP is handled like any tap or drag end.
                            if (this.status == BallStatus.HIDE)  {
                                if (this.ball == null) {
                                    return true;
                                }
                                this.status = BallStatus.IDLE;
                                return true;
                            }
                            return false;
                        }
                        case 1:
                        case 3: {
                            this.downX = rawX;
                            this.downY = rawY;
                            this.pressed = false;
                            ball.setPressed(false);
                            // A drag that reached MOVING ends as IDLE. Any other UP or CANCEL
                            // counts as a tap and posts a visible, animated BallVisibilityEvent.
                            if (this.status == BallStatus.MOVING) {
                                shouldAnim = true;
                            }

                            if (shouldAnim) {
                                this.status = BallStatus.IDLE;
                            } else {
                                if (this.ball == null) {
                                    return true;
                                }
                                BallVisibilityEvent event1 = new BallVisibilityEvent(true, true);
                                ((DefaultEventBus) EventBuses.globalBus).post(event1);
                                
                            }

                            int targetX;
                            // Uses the same edge choice and animation as settleToEdge; for
                            // example, width 1080 with currentX 500 animates to 0.
                            if (this.ball == null || this.currentX > this.containerWidth / 2) {
                                shouldAnim = false;
                            } else {
                                shouldAnim = true;
                            } 
                            
                            if (shouldAnim) {
                                targetX = this.getMinX();
                            } else {
                                if (this.ball == null || this.currentX <= this.containerWidth / 2) {
                                    return true;
                                }
                                targetX = this.getMaxX();
                            }

                            if (this.currentX == targetX && this.status == BallStatus.HIDE) {
                                return true;
                            }
                            this.status = BallStatus.ANIM;
                            ValueAnimator animator = ValueAnimator.ofFloat((float) this.currentX, (float) targetX);
                            animator.setDuration(this.animDuration);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addListener(new AnimationEndListener(this));
                            animator.addUpdateListener(animation -> {
                                Object value = animation.getAnimatedValue();
                                if (value instanceof Float) {
                                    this.moveTo(((Float) value).intValue(), this.currentY);
                                }
                            });
                            animator.start();
                            this.animDuration = 300;
                            return true;
                        }
                        case 2: {
                            if (!BallStatus.MOVING.equals(this.status)) {
                                // Movement within touchSlop on both axes is not a drag, so small
                                // jitter keeps a tap a tap.
                                if (Math.abs(rawX - this.downX) > (float) this.touchSlop || Math.abs(rawY - this.downY) > (float) this.touchSlop) {
                                    shouldAnim = true;
                                }
                                if (!shouldAnim) {
                                    return false;
                                }
                            }

                            // The first move past the slop gives haptic feedback, shows the centre
                            // image and starts MOVING.
                            if (!BallStatus.MOVING.equals(this.status)) {
                                this.ball.performHapticFeedback(0);
                                this.ball.setGravity(Gravity.CENTER, false);
                                this.status = BallStatus.MOVING;
                            }

                            float deltaX = rawX - this.downX;
                            float deltaY = rawY - this.downY;
                            // The (int) cast truncates each step, so a 3.7 px step moves 3 px.
                            this.moveTo(this.currentX + (int) deltaX, this.currentY + (int) deltaY);
                            this.downX = rawX;
                            this.downY = rawY;
                            return true;
                        }
                        default: {
                            return false;
                        }
                    }

                }
            } else {
                return false;
            }
        }

        /**
         * Sets the ball GONE and removes it from its FrameLayout parent, then cancels pending hide
         * and settle callbacks. It forgets ball and parent, so the next attachTo builds a new
         * BallView.
         */
        public void detach() {
            this.hideIfDetached();
            if (this.ball != null && this.ball.getParent() != null) {
                this.ball.setVisibility(8);
                if (this.ball.getParent() instanceof FrameLayout) {
                    ((FrameLayout) ball.getParent()).removeView((View) this.ball);
                }
            }

            if (this.hideRunnable != null && this.ball != null) {
                this.ball.removeCallbacks(this.hideRunnable);
            }

            if (this.ball != null) {
                this.ball.removeCallbacks(this.settleRunnable);
            }
            this.ball = null;
            this.parent = null;
            this.attached = false;
        }

        /**
         * Docks only an idle ball sitting at 0, getMaxX() or rightBound. It switches to the edge
         * image of the ball's side and sets HIDE.
         */
        public void hideToSide() {
            if (BallStatus.IDLE.equals(this.status)) {
                if (this.currentX == this.getMinX() || this.currentX == this.getMaxX() || this.currentX == this.rightBound) {
                    if (this.ball == null) {
                        return;
                    }
                    int gravity = !this.isOnLeftSide() ? Gravity.END : Gravity.START;

                    this.ball.setGravity(gravity, false);
                    this.status = BallStatus.HIDE;
                }
            }
        }

        /**
         * Does nothing while attached. The first call creates the ball, reads the touch slop from
         * ViewConfiguration, and hooks the touch and layout listeners. A ball kept by
         * hideIfDetached is only shown again.
         */
        public final void attachTo(FrameLayout container) {
            if (!this.attached) {
                this.attached = true;
                this.parent = container;
                if (this.ball == null) {
                    Context context = container.getContext();
                    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                    this.ball = new BallView(context);
                    ball.setOnTouchListener(this);
                    this.ball.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            // One-shot: the first attach to a window sets left margin 0 and top
                            // margin dpToPx(95) and shows the left image.
                            v.removeOnAttachStateChangeListener(this);
                            moveTo(0, ToastUtils.dpToPx(95));
                            if (ball != null) {
                                ball.setGravity(Gravity.START, false);
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                    // -2 is WRAP_CONTENT for both width and height.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                    container.addView((View) this.ball, (ViewGroup.LayoutParams) lp);
                    this.parent.addOnLayoutChangeListener((OnLayoutChangeListener) this);
                }

                if (ball != null) {
                    ball.setVisibility(VISIBLE);
                }

                if (ball != null) {
                    // Posting defers settleToEdge until the ball's message queue runs it, after
                    // attachTo has returned.
                    ball.post(this.settleRunnable);
                }

            }
        }

        /**
         * IDLE at rest, MOVING while dragged, ANIM while settling, HIDE when docked at an edge.
         */
        public enum BallStatus {
            IDLE,
            MOVING,
            ANIM,
            HIDE;
        }
    }

    /**
     * Event posted on the global bus. visible defaults to true and animated to false unless the
     * two-argument constructor sets them.
     */
    public static final class BallVisibilityEvent {
        public final boolean visible;
        public boolean animated;

        public BallVisibilityEvent() {
            this.visible = true;
        }

        public BallVisibilityEvent(boolean visible) {
            this.visible = visible;
        }

        public BallVisibilityEvent(boolean visible, boolean animated) {
            this.visible = visible;
            this.animated = animated;
        }

    }

    public static final class BallCombineEvent {
        public final boolean combineActive;

        public BallCombineEvent(boolean combineActive) {
            this.combineActive = combineActive;
        }

    }
}
