/*
 * Edits keywords in a single box and hands them back to the caller. initView closes the screen on
 * a release outside the content box and raises the keyboard. initData pre-fills the box from the
 * caller's KEYWORD extra. The post button splits the text, drops empty pieces and duplicates, and
 * returns the list through finishResult. Leaving by an outside tap finishes without a result, so
 * the caller keeps its old keywords.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.helper.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the article's keywords in one line (separated by commas, 、 or spaces) and returns them
 * comma-joined to the caller under "KEYWORD".
 */
public class PostArticleAddKeywordActivity extends MyActivity {

    @BindView(R.id.v_parent)
    LinearLayout vParent;
    @BindView(R.id.v_content)
    LinearLayout vContent;
    @BindView(R.id.et_keyword)
    EditText etKeyword;

    @Override
    protected void initView() {
        // Lifting a finger outside vContent closes the screen, as on the add-video screen.
        vParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Event coordinates are compared with vContent's layout bounds. A release outside
                // that box, for example with y below vContent.getTop(), finishes the screen.
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && !(y >= vContent.getTop()
                        && y <= vContent.getBottom() && x >= vContent.getLeft() && x <= vContent.getRight())) {
                    finish();
                }
                // Every touch is consumed so that the release event reaches this listener.
                return true;
            }
        });
        KeyboardUtils.showKeyboard(etKeyword);
    }

    @Override
    protected void initData() {
        String keywords = getIntent().getStringExtra("KEYWORD");
        if (!TextUtils.isEmpty(keywords)) {
            etKeyword.setText(keywords);
            // Puts the cursor after the pre-filled text.
            etKeyword.setSelection(keywords.length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_article_add_keyword;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initOrientation() {

    }

    @OnClick(R.id.tv_post)
    public void onViewClicked() {
        List<String> list = new ArrayList<>();
        // Splits on runs of commas, full-width commas, 、 and whitespace. For example, "a, b、a  c"
        // yields a, b, a, c; the second a is skipped, and the result is "a,b,c". A leading
        // separator yields an empty first piece, which the isEmpty check drops.
        for (String keyword : etKeyword.getText().toString().split("[,，、\\s]+")) {
            if (!keyword.isEmpty() && !list.contains(keyword)) {
                list.add(keyword);
            }
        }
        // Input of only separators, or nothing, leaves the list empty. The screen then stays open
        // and shows a hint.
        if (list.isEmpty()) {
            toast(R.string.hint_keyword);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("KEYWORD", TextUtils.join(",", list));
        finishResult(Activity.RESULT_OK, intent);
    }
}
