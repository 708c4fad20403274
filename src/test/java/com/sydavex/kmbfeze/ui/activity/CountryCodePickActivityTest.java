/*
 * Checks CountryCodePickActivity. Its PyAdapter list puts letter headers and country names in
 * pinyin order; the SideBar jumps the list to a letter while the letter overlay shows; and
 * clicking a name finishes the screen with the country's code as the result. Each row is created
 * and bound by hand, so every position is checked and not only those that are laid out.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.PinyinUtils;
import com.sydavex.kmbfeze.ui.adapter.LetterHolder;
import com.sydavex.kmbfeze.ui.adapter.PyAdapter;
import com.sydavex.kmbfeze.ui.adapter.VH;
import com.sydavex.kmbfeze.widget.SideBar;

import org.junit.Test;

public class CountryCodePickActivityTest extends AccountTestCase {

    @Test
    public void sortedUnderLettersSideBarJumpsAndPickReturnsCode() {
        CountryCodePickActivity pick = start(CountryCodePickActivity.class, new Intent());
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        PyAdapter<RecyclerView.ViewHolder> adapter = (PyAdapter<RecyclerView.ViewHolder>) list.getAdapter();

        // Every name of the shipped list sits under the letter its pinyin starts with, in pinyin order.
        String letter = "", last = "";
        // Counts name rows; header rows are not counted.
        int names = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created per position instead of read from laid-out children, since
            // off-screen rows have no view.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder instanceof LetterHolder) {
                String next = ((LetterHolder) holder).textView.getText().toString();
                // Headers strictly increase; resetting last afterwards means names are compared
                // only within one header.
                assertTrue(next + " after " + letter, letter.compareTo(next) < 0);
                letter = next;
                last = "";
            } else {
                String pinyin = PinyinUtils.getPinyin(((VH) holder).tvName.getText().toString());
                // Each name's pinyin starts with its header's letter and is not below the previous
                // name's pinyin.
                assertTrue(pinyin, pinyin.startsWith(letter) && last.compareTo(pinyin) <= 0);
                last = pinyin;
                names++;
            }
        }
        // The shipped list holds 72 names.
        assertEquals(72, names);

        SideBar bar = pick.findViewById(R.id.sb_letter);
        // y is the middle of M's slot: for example, with 26 indexes, M at index 12 and a bar 520
        // high, (12 + 0.5) * 520 / 26 = 250.
        float y = (bar.indexes.indexOf("M") + 0.5f) * bar.getHeight() / bar.indexes.size();
        long now = SystemClock.uptimeMillis();
        // Touching down at that height selects M and shows it in tv_letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("M", text(pick, R.id.tv_letter));
        // Measuring and laying out by hand applies the jump's scroll, so
        // findFirstVisibleItemPosition reflects it.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The M header is the first visible row after the jump.
        assertEquals(adapter.getLetterPosition("M"),
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Lifting the finger hides tv_letter entirely.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(View.GONE, pick.findViewById(R.id.tv_letter).getVisibility());

        // The first name under M, on screen after the jump.
        VH malaysia = (VH) list.findViewHolderForAdapterPosition(adapter.getLetterPosition("M") + 1);
        // The row after the M header, at letter position + 1, is "马来西亚".
        assertEquals("马来西亚", malaysia.tvName.getText().toString());
        // The click finishes the screen with RESULT_OK and COUNTRY_CODE "+60".
        malaysia.itemView.performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("+60", shadowOf(pick).getResultIntent().getStringExtra("COUNTRY_CODE"));
    }
}
