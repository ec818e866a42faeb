/*
 * Base for one skinnable attribute captured during inflation. The factory fills the four fields,
 * and each subclass implements apply to push the skin's resource onto a view.
 */
package com.netease.mpay.skin;

import android.view.View;

public abstract class SkinAttr {
    public String attrName;//页面的属性名，（background,textColor）
    /**
     * The host app's resource id. Subclasses pass it to SkinManager, which looks up the same entry
     * name in the skin.
     */
    public int attrValueRefId;//内部引用id
    public String attrValueRefName;// app-context 中的名字
    public String attrValueTypeName;// 将适应"drawable" "color"

    @Override
    public String toString() {
        return "SkinAttr \n[\n" +
                "attrName=" + attrName + ", \n" +
                "attrValueRefId=" + attrValueRefId + ", \n" +
                "attrValueRefName=" + attrValueRefName + ", \n" +
                "attrValueTypeName=" + attrValueTypeName + "\n" +
                ']';
    }

    abstract public void apply(View view);


}
