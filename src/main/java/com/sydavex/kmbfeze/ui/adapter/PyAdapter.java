/*
 * Turns a flat list of entities with pinyin into a sectioned list. The constructor sorts a copy,
 * then walks it and inserts a LetterEntity header each time the first letter changes. That
 * combined list drives the view type, holder creation and binding, so positions given to
 * subclasses count headers too. getLetterPosition finds a header for jumping to a letter.
 */
package com.sydavex.kmbfeze.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.kmbfeze.entity.PyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List sorted by pinyin and grouped under letter headers: A to Z, then "#" for names whose pinyin
 * does not start with a letter. Subclasses make and bind the header and item holders.
 */
public abstract class PyAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    public static final int TYPE_LETTER = 0;
    public static final int TYPE_OTHER = 1;

    /** Headers and entities in display order. */
    private final List<PyEntity> mItems = new ArrayList<>();

    public static final class LetterEntity implements PyEntity {
        public final String letter;

        public LetterEntity(String letter) {
            this.letter = letter;
        }

        @NonNull
        @Override
        public String getPinyin() {
            // A header's pinyin is its letter in lower case, so "#" stays "#".
            return letter.toLowerCase();
        }
    }

    public PyAdapter(List<? extends PyEntity> list) {
        // Sorting a copy leaves the caller's list in its own order.
        List<PyEntity> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> {
            String la = letterOf(a);
            String lb = letterOf(b);
            if (!la.equals(lb)) {
                // "#" sorts after every letter; otherwise letters compare alphabetically. Example:
                // first letters B, #, A give A, B, #.
                return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
            }
            // Within one letter the full pinyin decides, ignoring case, so "Beijing" and "baoding"
            // give baoding before Beijing.
            return a.getPinyin().compareToIgnoreCase(b.getPinyin());
        });
        String last = null;
        for (PyEntity entity : sorted) {
            String letter = letterOf(entity);
            // Because equal letters are adjacent after sorting, each letter gets exactly one
            // header; for example aomen, beijing, 123 become A, aomen, B, beijing, #, 123.
            if (!letter.equals(last)) {
                mItems.add(new LetterEntity(letter));
                last = letter;
            }
            mItems.add(entity);
        }
    }

    private static String letterOf(PyEntity entity) {
        String pinyin = entity.getPinyin();
        // Empty pinyin falls into "#", as does any first character outside A to Z after
        // upper-casing, such as a digit.
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** Position of the header of this letter, -1 when no name starts with it. */
    public int getLetterPosition(String letter) {
        // The scan is linear and case-insensitive, so "a" finds the "A" header.
        for (int i = 0; i < mItems.size(); i++) {
            PyEntity item = mItems.get(i);
            if (item instanceof LetterEntity && ((LetterEntity) item).letter.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    public abstract H onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract H onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(H holder, PyEntity data, int position);

    public abstract void onBindLetterHolder(H holder, LetterEntity data, int position);

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof LetterEntity ? TYPE_LETTER : TYPE_OTHER;
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        PyEntity item = mItems.get(position);
        if (item instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) item, position);
        } else {
            onBindHolder(holder, item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
