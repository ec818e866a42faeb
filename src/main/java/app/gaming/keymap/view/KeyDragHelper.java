/*
 * Moves key views inside a FrameLayout while a layout is edited, and builds or breaks up key
 * wheels as keys are dragged. handleDrag is the one entry point: it feeds each event to a lazily
 * built GestureDetector, records start margins and touch points on down, applies clamped margins
 * and normalized item coordinates on move, and settles wheel state on up. During a move, a free
 * key joins a created wheel it overlaps or forms a new wheel with a free key on its rim, while a
 * wheel part leaves a wheel it is dragged out of. The static helpers carry a wheel's parts along
 * with it.
 */
package app.gaming.keymap.view;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.keymap.menu.v3.KeyMenuBase;
import app.input.mapping.DistanceCalculator;
import app.input.mapping.KeyMappingView;
import app.input.mapping.InputLayoutUtils;
import app.input.mapping.KeyIndexAllocator;
import common.util.ToastUtils;

import java.util.Collection;

/** Drag/position helper for dragging in a container. */
public final class KeyDragHelper {

    /**
     * Host of the edit session. It may be null, and every use is guarded; where it is used, it is
     * cast to KeyMappingView to reach the edit panel and the distance calculator.
     */
    public final HalfScreenHost callback;
    /**
     * Item whose normalized x and y follow the view while it moves. When null, both that update
     * and the dirty flag are skipped.
     */
    public final KeyMappingItem keyItem;

    /**
     * View of the current gesture, set on ACTION_DOWN and cleared on up, cancel or outside.
     * KeyDragGestureListener reads it to find the tapped view.
     */
    public View draggedView;
    /**
     * Layout margins at ACTION_DOWN. Each move computes new margins from these plus the total
     * finger travel, so rounding does not build up across events.
     */
    public int startLeft;
    public int startTop;
    /**
     * Screen coordinates of the down point, used instead of view-local ones because the view
     * itself moves under the finger.
     */
    public float startRawX = 0f;
    public float startRawY = 0f;
    /**
     * View-local down point; a tap on a wheel host moves it to this point.
     */
    public float startX = 0f;
    public float startY = 0f;
    /**
     * Pixel distance equal to 10 dp that the view must travel from its start margins, on either
     * axis, before the edit panel is marked dirty.
     */
    public final int slop = ToastUtils.dpToPx(10);
    /**
     * Created on the first handleDrag call and reused for later events.
     */
    public GestureDetector gestureDetector;

    public KeyDragHelper(KeyMappingItem keyItem, HalfScreenHost callback) {
        this.keyItem = keyItem;
        this.callback = callback;
    }

    /**
     * Always returns true, so the caller treats each event as consumed.
     */
    public final boolean handleDrag(View view, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(new KeyDragGestureListener(this));
        }

        // Every event reaches the detector, moves included, though only its single-tap callback
        // acts.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggedView = view;
                // The margins of FrameLayout params are the only position state this method reads
                // and writes for the dragged view.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                startLeft = lp.leftMargin;
                startTop = lp.topMargin;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startX = event.getX();
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) view.getLayoutParams();
                int oldLeftMargin = lp2.leftMargin;
                int oldTopMargin = lp2.topMargin;
                // The new margin is the start margin plus total finger travel, clamped by
                // InputLayoutUtils. For example, startLeft 200 with the finger now 30 px right of
                // the down point gives 230 before clamping.
                lp2.topMargin = InputLayoutUtils.clampTopMarginForView(
                        view, (int) (startTop + (event.getRawY() - startRawY)));
                lp2.leftMargin = InputLayoutUtils.clampLeftMarginForView(
                        view, (int) (startLeft + (event.getRawX() - startRawX)));
                if (keyItem != null) {
                    // Normalized centre coordinates come from the clamped margins and the view
                    // size, so the item matches where the view is drawn.
                    keyItem.x = InputLayoutUtils.centerXNormalized(lp2.leftMargin, view.getWidth());
                    keyItem.y = InputLayoutUtils.centerYNormalized(lp2.topMargin, view.getHeight());
                    // The test compares against the start margins, not the previous event, so a
                    // slow drag still counts once its total travel passes slop. With slop at 10
                    // px, a move of 12 px down and 4 px left sets the dirty flag.
                    if (Math.abs(startTop - lp2.topMargin) > slop
                            || Math.abs(startLeft - lp2.leftMargin) > slop) {
                        if (callback != null) {
                            KeyMenuBase keyMenu = ((KeyMappingView) callback).editPanel;
                            if (keyMenu != null) {
                                keyMenu.setDirty(true);
                            }
                        }
                    }
                }
                view.setLayoutParams(lp2);
                // Passes the margin change actually applied after clamping, so the parts of a
                // dragged wheel move exactly as far as the wheel did. For any other view, the call
                // returns at once.
                moveWheelParts(view, lp2.leftMargin - oldLeftMargin, lp2.topMargin - oldTopMargin);

                if (callback != null) {
                    DistanceCalculator calculator = ((KeyMappingView) callback).distanceCalculator;
                    if (view instanceof KeyWheelPart) {
                        KeyWheelPart keyWheelPart = (KeyWheelPart) view;
                        KeyMappingItem currentKeyItem = keyWheelPart.get();
                        // A wheel part without an item takes no part in joining or leaving wheels.
                        if (currentKeyItem == null) {
                            return true;
                        }
                        // The key centre comes from the margins just applied, in the container's
                        // coordinates.
                        lp2 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        int keyCenterX = lp2.leftMargin + view.getWidth() / 2;
                        int keyCenterY = lp2.topMargin + view.getHeight() / 2;
                        float radius = InputLayoutUtils.getViewRadius(view);
                        KeyWheelHost wheelOwner = keyWheelPart.getParentWheel();
                        if (wheelOwner == null) {
                            // A free key either joins a nearby wheel or forms a new wheel with a key on its rim.
                            KeyMappingView mappingContainer =
                                    calculator.owner;
                            // Children are scanned in container order, and the first wheel or rim
                            // match ends the move, so later candidates are not considered.
                            for (int childIndex = 0; childIndex < mappingContainer.getChildCount(); childIndex++) {
                                View childView = mappingContainer.getChildAt(childIndex);
                                if (childView == view) {
                                    continue;
                                }
                                if (childView instanceof KeyWheelHost) {
                                    KeyWheelHost childWheel = (KeyWheelHost) childView;
                                    // Only wheels marked created by a finished drag in the up
                                    // branch accept new parts.
                                    if (!childWheel.isCreated()) {
                                        continue;
                                    }
                                    // The key overlaps when its centre lies within half of the
                                    // wheel's larger scaled side. For example, a 100 by 150 wheel
                                    // at scale 1 accepts key centres within 75 px.
                                    boolean overlaps = calculator.distanceTo(keyCenterX, keyCenterY, childView)
                                            <= Math.max(
                                            childView.getScaleX() * childView.getWidth() / 2.0f,
                                            childView.getScaleY() * childView.getHeight() / 2.0f);
                                    if (overlaps) {
                                        // The key's item leaves the container's own list as the
                                        // part is handed to the wheel.
                                        mappingContainer.keyMappingItems.remove(currentKeyItem);
                                        childWheel.setPartSelected(keyWheelPart, true);
                                        childWheel.placePart(
                                                keyWheelPart, keyCenterX, keyCenterY);
                                        return true;
                                    }
                                } else if (childView instanceof KeyWheelPart) {
                                    KeyWheelPart wheelPart = (KeyWheelPart) childView;
                                    KeyMappingItem targetItem = wheelPart.get();
                                    if (targetItem == null || wheelPart.getParentWheel() != null) {
                                        continue;
                                    }
                                    // The other key's centre comes from its laid-out bounds, while
                                    // the dragged key's centre comes from the margins just set.
                                    int childKeyCenterX = childView.getLeft() + childView.getWidth() / 2;
                                    int childKeyCenterY = childView.getTop() + childView.getHeight() / 2;
                                    double dist = Math.hypot(
                                            childKeyCenterX - keyCenterX, childKeyCenterY - keyCenterY);
                                    // The tolerance is 5 scaled units. With a radius of 40 and a
                                    // centre distance of 43, the keys sit on each other's rim and
                                    // a wheel is formed.
                                    int threshold = InputLayoutUtils.scaleInt(5);
                                    if (Math.abs(dist - radius) <= threshold
                                            || Math.abs(dist - InputLayoutUtils.getViewRadius(childView)) <= threshold) {
                                        int keySize = InputLayoutUtils.scaleInt(120);
                                        KeyMappingItem wheelItem = new KeyMappingItem();
                                        wheelItem.name = "wheel";
                                        // The wheel is keySize square, and its margin is half of
                                        // both centres' sum minus keySize, which puts its centre
                                        // midway between the keys. Centres at x 100 and 300 with
                                        // keySize 120 give a margin of 140 and a centre at 200.
                                        wheelItem.x = InputLayoutUtils.centerXNormalized(
                                                (childKeyCenterX + keyCenterX - keySize) / 2, keySize);
                                        wheelItem.y = InputLayoutUtils.centerYNormalized(
                                                (childKeyCenterY + keyCenterY - keySize) / 2, keySize);
                                        // The new item is added to the container's list and marked
                                        // as a local addition before its view is built.
                                        mappingContainer.keyMappingItems.add(wheelItem);
                                        wheelItem.setLocalStateAdd();
                                        if (ToastUtils.hasKeyIndex(wheelItem)) {
                                            KeyIndexAllocator allocator = mappingContainer.keyNameAllocator;
                                            if (wheelItem.type() == 15 && TextUtils.isEmpty(wheelItem.display)) {
                                                // Take the first free index, capped at the last slot.
                                                int index;
                                                while (true) {
                                                    index = allocator.firstFree;
                                                    // Once the search reaches 99, the index is fixed at
                                                    // 98 without checking that slot.
                                                    if (index >= 99) {
                                                        index = 98;
                                                        break;
                                                    }
                                                    if (!allocator.slotUsed[index]) {
                                                        break;
                                                    }
                                                    // Advancing also moves firstFree forward, so later
                                                    // searches skip slots already seen. With firstFree 2
                                                    // and slot 2 used, index and firstFree become 3, and
                                                    // a free slot 3 gives the display prefix plus 4.
                                                    index++;
                                                    allocator.firstFree = index;
                                                }
                                                allocator.slotUsed[index] = true;
                                                // Display names count from one, so slot index n
                                                // shows the prefix plus n + 1.
                                                wheelItem.display = allocator.prefix + (index + 1);
                                            }
                                        }
                                        KeyInfo mapping = ToastUtils.createKeyView(
                                                mappingContainer,
                                                wheelItem,
                                                true,
                                                mappingContainer.keyNameVisible,
                                                mappingContainer);
                                        if (mapping instanceof View) {
                                            // Whatever view is built for the wheel item is marked
                                            // dirty in the container.
                                            mappingContainer.markDirty((View) mapping);
                                        }
                                        if (mapping instanceof KeyWheelHost) {
                                            // If the target key was selected, the edit panel is
                                            // cleared before that key's item leaves the list.
                                            if (childView.isSelected()) {
                                                KeyMenuBase keyMenu = mappingContainer.editPanel;
                                                if (keyMenu != null) {
                                                    keyMenu.notifyView(null);
                                                }
                                            }
                                            // Both keys' items leave the container list as their
                                            // views are passed to the new wheel: the dragged key
                                            // with true, the target with false. The dragged key is
                                            // then placed at its current centre.
                                            mappingContainer.keyMappingItems.remove(currentKeyItem);
                                            mappingContainer.keyMappingItems.remove(targetItem);
                                            KeyWheelHost newWheel = (KeyWheelHost) mapping;
                                            newWheel.setPartSelected(keyWheelPart, true);
                                            newWheel.setPartSelected(wheelPart, false);
                                            newWheel.placePart(keyWheelPart, keyCenterX, keyCenterY);
                                        }
                                        return true;
                                    }
                                }
                            }
                            // With no wheel or rim match, the key stays where this move put it.
                            return true;
                        }
                        View wheelView = wheelOwner.getView();
                        // A part leaves its wheel once its centre is farther from the wheel than
                        // the wheel's radius.
                        double dist = calculator.distanceTo(keyCenterX, keyCenterY, wheelView);
                        boolean detached = dist > InputLayoutUtils.getViewRadius(wheelView);
                        if (detached) {
                            wheelOwner.removePart(keyWheelPart);
                            KeyMappingItem detachedItem = keyWheelPart.get();
                            if (detachedItem != null) {
                                // The detached key's item returns to the container's own list.
                                calculator.owner.keyMappingItems.add(detachedItem);
                            }
                            Collection<KeyWheelPart> parts = wheelOwner.getKeyWheelPartAbles();
                            // A wheel left with one part or none is dissolved: the remaining part,
                            // if any, is released the same way, and the wheel view is removed.
                            // Dragging one of two parts out therefore leaves two free keys and no
                            // wheel.
                            if (parts.size() <= 1) {
                                if (parts.size() == 1) {
                                    KeyWheelPart last = parts.iterator().next();
                                    KeyMappingItem ki = last.get();
                                    // While the wheel is being edited, the last part's scale is
                                    // set to 3 if its item holds another value.
                                    if (wheelOwner.isEditing() && ki != null && ki.scale != 3) {
                                        last.setScale(3);
                                    }
                                    wheelOwner.removePart(last);
                                    if (last.get() != null) {
                                        calculator.owner.keyMappingItems.add(last.get());
                                    }
                                }
                                calculator.owner.removeKeyMapping(wheelView);
                            }
                        }
                        // A part still inside the radius is repositioned by its wheel at the new
                        // centre.
                        if (!detached) {
                            wheelOwner.placePart(keyWheelPart, keyCenterX, keyCenterY);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cleared only after the detector has handled this event.
                draggedView = null;

                if (callback != null) {
                    DistanceCalculator calculator = ((KeyMappingView) callback).distanceCalculator;
                    if (view instanceof KeyWheelPart) {
                        KeyWheelPart wheelPart = (KeyWheelPart) view;
                        KeyWheelHost wheelParent = wheelPart.getParentWheel();
                        // Only parts inside a wheel need settling; free keys keep the position
                        // from their last move.
                        if (wheelParent == null) {
                            return true;
                        }
                        // Marking the wheel created lets later drags of free keys join it through
                        // the isCreated check in the move branch.
                        wheelParent.setCreated(true);
                        wheelParent.onPartShown(wheelPart);
                        // When the released part is selected, the edit panel is reset to no view.
                        if (wheelPart.getView().isSelected()) {
                            KeyMenuBase keyMenu = calculator.owner.editPanel;
                            if (keyMenu != null) {
                                keyMenu.notifyView(null);
                            }
                        }
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * Clamps the requested margins into the container, writes them to the part view's margin
     * params and updates the part's normalized centre. Views whose params are not margin params
     * are left untouched.
     */
    public static void placeWheelPart(KeyWheelPart part, int leftMarginPx, int topMarginPx) {
        View wheelView = part.getView();
        if (!(wheelView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) wheelView.getLayoutParams();
        int clampedLeft = InputLayoutUtils.clampLeftMarginForView(wheelView, leftMarginPx);
        int clampedTop = InputLayoutUtils.clampTopMarginForView(wheelView, topMarginPx);
        lp.leftMargin = clampedLeft;
        lp.topMargin = clampedTop;
        KeyMappingItem item = part.get();
        if (item != null) {
            item.x = InputLayoutUtils.centerXNormalized(clampedLeft, wheelView.getWidth());
            item.y = InputLayoutUtils.centerYNormalized(clampedTop, wheelView.getHeight());
        }
    }

    /**
     * Shifts every part of a wheel by the same delta, each through placeWheelPart so clamping
     * applies per part. Deltas are added to the current margins and truncated to int, and parts
     * without FrameLayout params are skipped.
     */
    public static void moveWheelParts(View wheelView, float deltaX, float deltaY) {
        if (!(wheelView instanceof KeyWheelHost)) {
            return;
        }
        KeyWheelHost wheel = (KeyWheelHost) wheelView;
        for (KeyWheelPart part : wheel.getKeyWheelPartAbles()) {
            View child = part.getView();
            if (!(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                continue;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int left = (int) (lp.leftMargin + deltaX);
            int top = (int) (lp.topMargin + deltaY);
            placeWheelPart(part, left, top);
        }
    }
}
