/*
 * Builds a navigation tab from the tab_indicator layout: a RadioButton with a top icon, text and
 * checked state, plus a TextView badge for a count. Every constructor funnels into initialView,
 * which inflates the layout into this LinearLayout, caches the two children and, when XML
 * attributes are given, applies the RedDotView styleable values. The later setters only update
 * those cached children, so initialView must have run before any of them.
 */
package com.sydavex.kmbfeze.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sydavex.kmbfeze.R;

public class RedDotView extends LinearLayout {

    /**
     * Badge size in pixels read from XML; it takes effect only once written into the badge's
     * layout params.
     */
    private int height;
    private int width;

    private RadioButton RadioTab;
    private TextView RedDot;
    private Context mContext;

    public RedDotView(Context context) {
        super(context);
        initialView(context,null);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView(context,attrs);
    }

    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView(context,attrs);
    }


    /**
     * Public, so calling it again would inflate a second copy of the layout into this view.
     */
    public void initialView(Context context, AttributeSet attrs){
        mContext = context;
        // With this as root, the layout's views are attached to this view and the returned view is
        // this layout, so the lookups below search its new children.
        View RedDotView = LayoutInflater.from(context).inflate(R.layout.tab_indicator,this);
        RadioTab = RedDotView.findViewById(R.id.radio_tab);
        RedDot = RedDotView.findViewById(R.id.message_count_group);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RedDotView);
            RadioTab.setCompoundDrawablesWithIntrinsicBounds(null, array.getDrawable(R.styleable.RedDotView_tabTopDrawable), null, null);
            RadioTab.setText(array.getString(R.styleable.RedDotView_tabText));
            RadioTab.setChecked(array.getBoolean(R.styleable.RedDotView_tabChecked, false));

            // The badge size is applied only when defaultSize is false; otherwise the layout's own size
            // stays.
            boolean defaultSize = array.getBoolean(R.styleable.RedDotView_tabDotDefaultSize,false);
            if(!defaultSize){

                // getDimension returns pixels converted from dp or sp; a missing attribute gives
                // 100 px, and the cast truncates, e.g. 24.6 becomes 24.
                height = (int) array.getDimension(R.styleable.RedDotView_tabDotHeight, 100);
                width = (int) array.getDimension(R.styleable.RedDotView_tabDotWidth, 100);
                RedDot.getLayoutParams().height = height;
                RedDot.getLayoutParams().width = width;
            }

            // Releases the TypedArray; it must not be read after this.
            array.recycle();
        }

    }

    public void setTabText(String tabText,int drawable){
        if(RadioTab != null){
            RadioTab.setText(tabText);
            // drawable is a resource id, resolved through the context kept in initialView.
            RadioTab.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(drawable), null, null);

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTopDrawable(Drawable drawable){
        RadioTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setRadioTabText(CharSequence text){
        RadioTab.setText(text);
    }

    /**
     * 设置里面红点可见
     */
    public void setRedDotVisible(boolean visib){

        if(visib){
            RedDot.setVisibility(VISIBLE);
        }else{
            RedDot.setVisibility(GONE);
        }

    }

    /**
     * 设置红点数量
     */
    public void setRetDotCount(@NonNull String number){

        // A null or empty number is ignored, so the badge keeps its previous text; visibility is
        // not changed either way.
        if(!TextUtils.isEmpty(number)){
            RedDot.setText(number);
        }

    }

    /**
     * 设置导航条状态
     */
    public boolean setRadioTabChecked(boolean state){
        RadioTab.setChecked(state);

        // Always reports true, whatever state was passed.
        return true;
    }
}
