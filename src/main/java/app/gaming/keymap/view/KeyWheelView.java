/*
 * Draws a round key wheel: a center button surrounded by equal sectors, one per entry in keys,
 * with the first sector centered at twelve o'clock. In play mode the user presses the center,
 * slides into a sector and lifts, and the selected key then gets a key-down followed by a key-up.
 * In edit mode touches go to KeyDragHelper, each key gets a KeyWheelPart view in partViews, and
 * parts can be added, removed or dropped into another sector to reorder keys. keys is the same
 * list as the bound item's keys, and sectors must be rebuilt after any change to its size, because
 * drawing and placement index sectors by key index.
 */
package app.gaming.keymap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.input.mapping.InputLayoutUtils;
import app.input.mapping.KeyMappingView;
import app.gaming.session.GamingSession;
import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.util.ToastUtils;
import kotlin.collections.CollectionsKt;

/**
 * 键盘轮
 */
@SuppressLint("ViewConstructor")
public class KeyWheelView extends FrameLayout implements KeyWheelHost, View.OnTouchListener {
    /**
     * 键盘轮的半径
     */
    public int radius;
    /**
     * 中心区域（禁用区域）半径
     */
    public final int centerRadius;
    /**
     * Edit mode flag; setEdit rebuilds partViews whenever it changes.
     */
    public boolean editing = false;
    /**
     * Drag helper built in bind; in edit mode it takes every touch.
     */
    public KeyDragHelper handler;
    public KeyMappingItem keyItem;
    @NonNull
    public final GamingSession settings;
    /**
     * Stored by setCreated and returned by isEditing; not otherwise read here.
     */
    public boolean created = false;
    /**
     * True from a press on the center button until release; while true, onDraw shows divider
     * lines, labels and the highlight.
     */
    public boolean centerDragging = false;
    public HalfScreenHost listener;
    /**
     * 键盘轮的view中心位置（以左上角为坐标原点）
     */
    public int centerX, centerY;
    /**
     * 当前选中的扇区索引（-1表示未选中）
     */
    public int selectedIndex = -1;

    /**
     * 扇区信息
     */
    public static class Sector {
        public int startAngle; // 起始角度
        public int endAngle;   // 结束角度
        /**
         * Angles are whole degrees measured clockwise from the positive x axis (y grows downward);
         * endAngle is wrapped into 0..359 and may be smaller than startAngle.
         */
        public int sweepAngle; // 扫掠角度
    }

    /**
     * 扇区（根据当前按键数量动态计算）
     */
    public final List<Sector> sectors = new ArrayList<>();
    /**
     * 键盘轮的主按键和对应view（用于绘制按键名字、高亮显示选中按键等）
     */
    public ArrayList<KeyMappingItem> keys = new ArrayList<>();
    /**
     * Maps each key to its part view, in insertion order for getKeyWheelPartAbles. Filled by
     * setEdit on entering edit mode and by setPartSelected.
     */
    public final Map<KeyMappingItem, KeyWheelPart> partViews = new LinkedHashMap<>(6);
    public final Paint textPaint;          // 字体画笔
    public final Paint ringPaint;          // 选中扇区高亮画笔
    public final TextView centerView;      // 中心区域的按钮
    /**
     * Scratch objects reused by onDraw and placement, so drawing allocates nothing per frame.
     */
    public final RectF bounds = new RectF();
    public final PointF tmpPoint = new PointF();
    public final Path arcPath = new Path();
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public KeyWheelView(Context context) {
        super(context, null, 0);
        settings = ToastUtils.getGamingSession(context);
        // FrameLayout skips onDraw by default, and the sector lines, highlight and labels are all
        // drawn there.
        setWillNotDraw(false);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dpToPxScaled(8.4f)); // 设置主按键字体大小
        textPaint.setStrokeWidth(ViewUtils.dpToPx(0.5f));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);

        centerView = new androidx.appcompat.widget.AppCompatTextView(context, null); // 中心区域的按钮
        centerView.setTextColor(0xFFE7E7E7);
        centerView.setBackgroundResource(R.drawable.gaming_icon_sj_key_wheel);
        centerView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(InputLayoutUtils.scaleInt(40), InputLayoutUtils.scaleInt(40), Gravity.CENTER);
        addView(centerView, lp);
        // Inner dead zone while sliding: a pointer closer to the center than this clears the
        // selection.
        this.centerRadius = InputLayoutUtils.scaleDimension(17f);
        setOnTouchListener(this);
    }

    @Override
    public KeyInfo bind(KeyMappingItem item, boolean edit, HalfScreenHost mgr) {
        this.keyItem = item;
        this.listener = mgr;
        this.handler = new KeyDragHelper(item, mgr);
        applyKeyType(item);
        setEdit(edit);
        setScale(item.scale);
        return this;
    }

    @Override
    public final KeyMappingItem get() {
        return keyItem;
    }

    @Override
    public final boolean applyKeyType(KeyMappingItem keyItem) {
        // Only items matching oneOfType(16) are applied. A null key list is replaced by an empty
        // list on the item itself, and keys then shares that list, so wheel edits change the
        // item's keys directly.
        if (keyItem.oneOfType(16)) {
            if (TextUtils.isEmpty(keyItem.display)) {
                centerView.setText(R.string.gaming_key_wheel);
            } else {
                centerView.setText(keyItem.display);
            }
            // Text size is chosen from the text length and reduced to 85%.
            centerView.setTextSize(InputLayoutUtils.textSizeForLength(centerView.getText(), false) * 0.85f);
            if (keyItem.keys == null) {
                keyItem.keys = new ArrayList<>();
            }
            this.keys = keyItem.keys;
            rebuildSectors();
            return true;
        }
        return false;
    }

    /**
     * 根据角度查找对应的扇区索引
     *
     * @param dx: 触摸相对于圆心的x位移
     * @param dy: 触摸相对于圆心的y位移（y轴向下为正，即代表角度时顺时针方向值增大）
     */
    public final int findSectorIndex(float dx, float dy) {
        // atan2 with y pointing down gives clockwise angles; negative results are shifted into
        // 0..360.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        } // 转换为0~360度

        // Bounds are inclusive, so an angle on a shared boundary goes to the earlier sector in the
        // list; an angle in no sector gives -1.
        for (int i = 0; i < sectors.size(); i++) {
            Sector sector = sectors.get(i);
            // 处理跨越0度的情况
            boolean inSector;
            // A sector whose start is not less than its end wraps past 0 degrees: 315 to 45
            // matches both 350 and 10. With a single key the sector runs from 90 to 90, so every
            // angle matches.
            if (sector.startAngle >= sector.endAngle) {
                inSector = (angle >= sector.startAngle && angle <= 360) || (angle >= 0 && angle <= sector.endAngle);
            } else {
                inSector = angle >= sector.startAngle && angle <= sector.endAngle;
            }
            if (inSector) {
                return i;
            }
        }
        return -1; // 未找到
    }

    /**
     * Selects the sector under the given point in this view's own coordinates; the inner limit is
     * half the center button's width, and 0 turns off the outer limit.
     */
    @Override
    public void moveTo(float dstCenterX, float dstCenterY) {
        selectByPosition(dstCenterX, dstCenterY, centerView.getWidth() / 2.f, 0);
    }

    /**
     * Appends the part's key as a new last sector and registers the part; with select true that
     * new sector becomes selected and the wheel is marked selected. Parts without an item are
     * ignored.
     */
    @Override
    public void setPartSelected(KeyWheelPart part, boolean select) {
        KeyMappingItem parta = part.get();
        if (parta == null) {
            return;
        }
        part.attachTo(this, select);
        keys.add(parta);
        partViews.put(parta, part);
        rebuildSectors();
        if (select) {
            setSelectedPartIndex(keys.size() - 1);
            setSelected(true);
        }
        invalidate();
    }

    /**
     * Only clears the wheel's selection; keys and partViews are left unchanged.
     */
    @Override
    public void removePart(KeyWheelPart part) {
        setSelected(false);
    }

    /**
     * Removes the part's key and its sector and detaches the part; keys not on the wheel are
     * ignored.
     */
    @Override
    public void onPartPressed(KeyWheelPart part) {
        KeyMappingItem partb = part.get();
        if (partb == null) {
            return;
        }
        int index = keys.indexOf(partb);
        if (index > -1) {
            part.detachParent();
            // Selection is cleared before the key is removed, so setSelectedPartIndex can still
            // find the old part by its index and hide it.
            if (selectedIndex == index) {
                setSelectedPartIndex(-1);
            }
            // keys.remove returns the removed item, which then serves as the map key.
            partViews.remove(keys.remove(index));
            rebuildSectors();
            invalidate();
        }
    }

    @Override
    public Collection<KeyWheelPart> getKeyWheelPartAbles() {
        return partViews.values();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * True only while the wheel is selected and a sector is chosen.
     */
    @Override
    public boolean hasParts() {
        return isSelected() && selectedIndex > -1;
    }

    /**
     * x and y are in the parent's coordinates; subtracting the wheel's center (its position plus
     * half its size) gives offsets for findSectorIndex.
     */
    @Override
    public void placePart(KeyWheelPart part, int x, int y) {
        KeyMappingItem parta = part.get();
        if (parta == null) {
            return;
        }
        int itemIndex = keys.indexOf(parta);
        if (itemIndex <= -1) {
            return;
        }
        float relativeX = x - (getWidth() / 2.f + getX());
        float relativeY = y - (getHeight() / 2.f + getY());
        int targetIndex = findSectorIndex(relativeX, relativeY);
        if (targetIndex > -1 && itemIndex != targetIndex) {
            // A selected key keeps its selection after the move.
            if (selectedIndex == itemIndex) {
                selectedIndex = targetIndex;
            }
            // Moves the key into the target slot and shifts the others: [A,B,C,D] with A moved to
            // index 2 becomes [B,C,A,D]. The key count is unchanged, so sectors need no rebuild,
            // and partViews is keyed by item, so it needs no update.
            keys.add(targetIndex, keys.remove(itemIndex));
            invalidate();
        }
    }

    /**
     * True while fewer than six keys are on the wheel.
     */
    @Override
    public boolean isCreated() {
        return keys.size() < 6;
    }

    @Override
    public void setCreated(boolean created) {
        this.created = created;
    }

    /**
     * Returns the flag stored by setCreated.
     */
    @Override
    public boolean isEditing() {
        return created;
    }

    /**
     * True whenever edit mode is off.
     */
    @Override
    public boolean isReadOnly() {
        return !editing;
    }

    /**
     * Places a part at two thirds of the wheel's radius along the middle of its sector, forcing
     * scale mode 3 first. keys and sectors must be the same size here, since the key's index is
     * used as the sector index.
     */
    @Override
    public void onPartShown(KeyWheelPart part) {
        KeyMappingItem parta = part.get();
        int index = keys.indexOf(parta);
        if (index > -1) {
            if (parta.scale != 3) {
                part.setScale(3);
            }

            View partView = part.getView();
            Sector sector = sectors.get(index);
            int partWidth = partView.getWidth(), partHeight = partView.getHeight();
            // Before its first layout a part reports width and height 0, so the sizes from its
            // layout params are used when both are positive.
            if (!androidx.core.view.ViewCompat.isLaidOut(partView)) {
                ViewGroup.LayoutParams layoutParams = partView.getLayoutParams();
                if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
                    partWidth = layoutParams.width;
                    partHeight = layoutParams.height;
                }
            }
            float bestRadius = InputLayoutUtils.getViewRadius(this) * 2.f / 3;
            polarToPoint(tmpPoint, centerX, centerY, bestRadius, sector.startAngle + sector.sweepAngle / 2);
            // Adding getX and getY turns wheel-local coordinates into parent coordinates, and
            // subtracting half the part size centers the part on the point.
            KeyDragHelper.placeWheelPart(part, (int) (getX() + tmpPoint.x) - partWidth / 2, (int) (getY() + tmpPoint.y) - partHeight / 2);
        }
    }

    /**
     * radius is the larger half-dimension, so for a non-square view it reaches the farther edge.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;       // x轴中点
        this.centerY = h / 2;       // y轴中点
        // 取宽高一半中的较大值作为半径
        this.radius = Math.max(centerX, centerY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels sit at 62% of radius, inside the ring.
        float labelRadius = radius * 0.62f; // 标签半径（比radius小一些）
        // Divider lines, the highlight and the labels appear only while editing or sliding from
        // the center; otherwise only the background and center button show.
        boolean doDraw = editing || centerDragging;
        if (doDraw) {
            textPaint.setColor(0xFF333333);
            int sectorCount = keys.size();
            for (int i = 0; i < sectorCount; i++) {
                Sector sector = sectors.get(i);
                // Each divider runs from the center to the outer edge along its sector's start
                // angle.
                polarToPoint(tmpPoint, centerX, centerY, radius, sector.startAngle);
                canvas.drawLine(centerX, centerY, tmpPoint.x, tmpPoint.y, textPaint);
            }
        }
        int sectorCount = keys.size();
        for (int i = 0; i < sectorCount; i++) {
            KeyMappingItem key = keys.get(i);
            Sector sector = sectors.get(i);

            if (doDraw && i == selectedIndex) {
                // 绘制选中区域高亮（在圆环区域绘制）
                float ringWidth = radius - centerView.getWidth() / 2.0f; // 圆环宽度
                // 调整绘制区域，确保在圆环区域内
                bounds.set(0, 0, getWidth(), getHeight());
                // The stroke is centered on the arc path, so insetting by half the ring width
                // makes it fill from the center button's edge to the outer edge. Example: radius
                // 60 and a 40 px center button give ring width 40 and an arc on a 40 px circle
                // whose stroke covers 20 to 60 px.
                bounds.inset(ringWidth / 2, ringWidth / 2); // 向内收缩，确保刚好在圆环区域
                // 设置画笔样式
                ringPaint.setStrokeWidth(ringWidth);
                ringPaint.setColor(editing ? 0x80B3B3B3 : 0x8032FFA0);  // 编辑时，高亮区域默认设置为灰色
                // 使用Path绘制扇形高亮
                arcPath.reset();
                // addArc uses the same clockwise degree convention as Sector, so the arc lines up
                // with findSectorIndex.
                arcPath.addArc(bounds, sector.startAngle, sector.sweepAngle);
                canvas.drawPath(arcPath, ringPaint);
            }

            // Reads as !doDraw || (editing && selected): nothing is labelled when nothing is
            // drawn, and in edit mode the selected sector's label is skipped.
            if (!doDraw || editing && i == selectedIndex) {
                continue;
            }
            String label = ToastUtils.getKeyLabel(key);
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            textPaint.setColor(0xFFE7E7E7);
            // 绘制按键文字
            int textSize = ViewUtils.dpToPxScaled(InputLayoutUtils.textSizeForLength(label, false) * 0.85f);
            textPaint.setTextSize(textSize);
            polarToPoint(tmpPoint, centerX, centerY, labelRadius, sector.startAngle + sector.sweepAngle / 2);
            // 调整基线到视觉中心
            textPaint.getFontMetrics(fontMetrics);
            float x = tmpPoint.x;
            // 向下偏移这个差值
            float y = (fontMetrics.descent - fontMetrics.ascent) / 2f + tmpPoint.y - fontMetrics.descent;
            canvas.drawText(label, x, y, textPaint);
        }
    }

    /**
     * Does nothing when the mode is unchanged. Each change clears partViews; entering edit mode
     * with keys and a host rebuilds one part per key through ToastUtils.createKeyView, so the host
     * must be a KeyMappingView here.
     */
    @Override
    public final void setEdit(boolean edit) {
        if (edit != this.editing) {
            this.editing = edit;
            setBackgroundVisible(edit);
            partViews.clear();
            if (this.editing && !keys.isEmpty() && this.listener != null) {
                for (KeyMappingItem item : keys) {
                    KeyMappingView host = (KeyMappingView) this.listener;
                    KeyInfo view = ToastUtils.createKeyView(host, item, true, host.keyNameVisible, host);
                    // Only views that are a KeyWheelPart are attached and recorded.
                    if (view instanceof KeyWheelPart) {
                        KeyWheelPart part = (KeyWheelPart) view;
                        part.attachTo(this, false);
                        partViews.put(item, part);
                    }
                }
            }
        }
    }

    /**
     * Builds a 120-unit square wheel at the item's stored position and inserts it at child
     * position index in parent; the pivot is the center, so scaling keeps the wheel centered.
     */
    public static KeyWheelView create(FrameLayout parent, KeyMappingItem key, int index) {
        int normalWHPixels = InputLayoutUtils.scaleInt(120);
        KeyWheelView view = new KeyWheelView(parent.getContext());
        LayoutParams lp = new LayoutParams(normalWHPixels, normalWHPixels);
        lp.topMargin = InputLayoutUtils.denormalizeY(key.y, normalWHPixels);
        lp.leftMargin = InputLayoutUtils.denormalizeX(key.x, normalWHPixels);
        parent.addView(view, index, lp);
        view.setPivotX(normalWHPixels / 2.f);
        view.setPivotY(normalWHPixels / 2.f);
        return view;
    }

    /**
     * In edit mode the drag helper consumes every event; otherwise only a gesture that starts on
     * the center button is handled.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editing) {
            if (this.handler != null) {
                this.handler.handleDrag(v, event);
                return true;
            }
        }

        final float x = event.getX(); // 当前触点在wheelView中的坐标x
        final float y = event.getY(); // 当前触点在wheelView中的坐标y

        // Cases fall through: a down outside the center button reaches the move and release cases,
        // and because centerDragging is false there, the method returns false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                double distance = Math.hypot(x - centerX, y - centerY);
                // The hit area is the circle inscribed in the center button, not centerRadius.
                if (distance <= centerView.getWidth() / 2.0) {
                    // 在中心区域按下：启动拖动模式
                    centerDragging = true;
                    setBackgroundVisible(true);
                    InputLayoutUtils.performHaptic(v);
                    // Sliding starts with no sector selected.
                    setSelectedPartIndex(-1);
                    return true;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                if (centerDragging) {
                    // 在适当区域移动：处理扇区移动
                    float innerRadius = centerRadius;
                    // Inside the dead zone or beyond radius the selection is cleared, so lifting
                    // there sends nothing.
                    selectByPosition(x, y, innerRadius, radius);
                    return true;
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // 在适当区域释放：触发点击
                if (centerDragging) {
                    // getOrNull gives null for -1 or an out-of-range index, so no key is sent when
                    // nothing is selected. Cancel and outside send the key just as a lift does.
                    KeyMappingItem key = CollectionsKt.getOrNull(keys, selectedIndex);
                    if (key != null) {
                        InputLayoutUtils.keyboardState.onKeyDown(key, settings);
                        // Key-down and key-up are sent back to back, giving a single tap.
                        InputLayoutUtils.keyboardState.onKeyUp(key, settings);
                    }
                    setSelectedPartIndex(-1);
                    centerDragging = false;
                    setBackgroundVisible(false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // The center button is highlighted only in edit mode while no sector is selected.
            centerView.setSelected(editing && selectedIndex == -1);
        } else {
            setSelectedPartIndex(-1);
            centerView.setSelected(false);
        }
        invalidate();
    }

    private void setBackgroundVisible(boolean visible) {
        // Resource 0 removes the background.
        setBackgroundResource(visible ? R.drawable.gaming_view_wheel_key_bg : 0);
    }

    private void setSelectedPartIndex(int newIndex) {
        // An unchanged index returns early, so the same part is not hidden and shown again.
        if (newIndex == selectedIndex) {
            return;
        }
        // Hides the part of the previously selected sector, then shows the one for the new index;
        // -1 or an index without a part shows none.
        KeyWheelPart part = getPartView(selectedIndex);
        if (part != null) {
            part.setVisible(false);
        }
        selectedIndex = newIndex;
        part = getPartView(selectedIndex);
        if (part != null) {
            part.setVisible(true);
        }
        invalidate();
    }

    @Override
    public void setScale(int scaleMode) {
        ToastUtils.applyScale(this, scaleMode);
        if (keyItem != null) {
            keyItem.scale = scaleMode;
        }
    }

    /**
     * Out-of-range indexes, including -1, give null, as does a key with no entry in partViews.
     */
    @Nullable
    public final KeyWheelPart getPartView(int index) {
        if (index > -1 && index < keys.size()) {
            return partViews.get(keys.get(index));
        }
        return null;
    }

    /**
     * 极坐标转笛卡尔坐标
     *
     * @param out   转换后的坐标将被放入 out
     * @param cx    圆心x
     * @param cy    圆心y
     * @param r     半径
     * @param angle 角度（以右手方向为0，顺时针为正方向）
     */
    public final void polarToPoint(PointF out, int cx, int cy, float r, int angle) {
        // Example: center (60, 60), r 40 and angle 270 give (60, 20), straight above the center,
        // because y grows downward.
        double rad = Math.toRadians(angle);
        out.x = (float) (Math.cos(rad) * r + cx);
        out.y = (float) (Math.sin(rad) * r + cy);
    }

    /**
     * 选中[x,y]位置所在的扇区；位置在内圈以内或外圈以外时取消选中
     */
    public final void selectByPosition(float x, float y, float outInnerRadius, float outRadius) {
        // A limit of 0 or less is ignored; moveTo passes 0 to leave the outer edge unbounded.
        float dx = x - centerX, dy = y - centerY;
        double distance = Math.hypot(dx, dy);
        if ((outInnerRadius > 0 && distance < outInnerRadius) ||
                (outRadius > 0 && distance > outRadius)) {
            setSelectedPartIndex(-1);
            return;
        }
        int nextIndex = findSectorIndex(dx, dy);
        setSelectedPartIndex(nextIndex);
    }

    /**
     * 根据当前按键数量动态重建扇区
     */
    public final void rebuildSectors() {
        // With no keys the method returns early and sectors keeps its previous entries.
        if (keys.isEmpty()) {
            return;
        }
        final int keyCount = keys.size();
        // Sectors are added or removed at the end so that the list size matches keys.
        int diff = sectors.size() - keyCount;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                sectors.remove(sectors.size() - 1);
            }
        } else if (diff < 0) {
            for (int i = 0; i < -diff; i++) {
                sectors.add(new Sector());
            }
        }
        // Integer division: with 7 keys each sweep is 51 degrees, leaving a 3-degree gap that no
        // sector covers.
        int sweepAngle = 360 / keyCount;
        // 起始角度偏移，使扇区对齐（第一扇区居中于12点钟）
        int startAngle = 270 - sweepAngle / 2;
        for (Sector sector : sectors) {
            sector.startAngle = startAngle;
            sector.sweepAngle = sweepAngle;
            // The modulo keeps endAngle within 0..359, so 315 + 90 becomes 45; this is why
            // findSectorIndex handles wrapped sectors.
            sector.endAngle = (startAngle + sweepAngle) % 360;
            startAngle = sector.endAngle;
        }
    }
}
