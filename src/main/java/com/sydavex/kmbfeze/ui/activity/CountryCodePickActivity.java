/*
 * Lets the user pick a country dialing code from a lettered list and returns it to the caller as
 * an activity result. initView loads every country into allCountries, copies it into
 * selectedCountries and hands that list to an adapter that mixes letter header rows with country
 * rows. A side letter bar drives scrolling: the touched letter is shown in an overlay and the list
 * jumps to that letter's position. Tapping a country sets RESULT_OK with the "+"-prefixed code
 * under "COUNTRY_CODE" and closes the screen.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.CountryEntity;
import com.sydavex.kmbfeze.entity.PyEntity;
import com.sydavex.kmbfeze.ui.adapter.LetterHolder;
import com.sydavex.kmbfeze.ui.adapter.PyAdapter;
import com.sydavex.kmbfeze.ui.adapter.VH;
import com.sydavex.kmbfeze.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CountryCodePickActivity extends MyActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.sb_letter)
    SideBar sbLetter;
    @BindView(R.id.tv_letter)
    TextView tvLetter;

    /**
     * The list the adapter shows, kept apart from allCountries, which holds the full loaded set.
     */
    private ArrayList<CountryEntity> selectedCountries = new ArrayList<>();
    private ArrayList<CountryEntity> allCountries = new ArrayList<>();

    @Override
    protected void initView() {
        allCountries.clear();
        allCountries.addAll(CountryEntity.getAll(this));
        selectedCountries.clear();
        selectedCountries.addAll(allCountries);
        CountryAdapter adapter = new CountryAdapter(selectedCountries);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Appends "#" as the last index, its position being the current number of indexes.
        sbLetter.addIndex("#", sbLetter.indexes.size());
        sbLetter.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // -1 means the adapter has no row for that letter, in which case the list stays
                // where it is.
                int position = adapter.getLetterPosition(letter);
                if (position != -1) {
                    // An offset of 0 puts the matched row at the very top of the visible list.
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onReset() {
                // Hides the overlay letter when the side bar reports a reset.
                tvLetter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Supplies PyAdapter with its two row types, letter headers and countries, each inflated from
     * its own layout; binding casts the generic entity back to CountryEntity.
     */
    class CountryAdapter extends PyAdapter<RecyclerView.ViewHolder> {

        public CountryAdapter(List<? extends PyEntity> list) {
            super(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // The VH holder must expose tvName and tvCode, which onBindHolder fills.
            return new VH(getLayoutInflater().inflate(R.layout.item_country_large_padding, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, final PyEntity data, int position) {
            VH vh = (VH) holder;
            final CountryEntity country = (CountryEntity) data;
            vh.tvName.setText(country.name);
            // A code of 44 is shown as "+44", and the same prefixed string is what a click
            // returns.
            vh.tvCode.setText("+" + country.code);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("COUNTRY_CODE", "+" + country.code);
                    // Hands the prefixed code back to the activity that started the picker; finish
                    // then closes the picker.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }


        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity data, int position) {
            LetterHolder letterHolder = (LetterHolder) holder;
            // Header letters are displayed upper-cased, so "a" appears as "A".
            letterHolder.textView.setText(data.letter.toUpperCase());
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout and title bar id are handed to the MyActivity base class.
        return R.layout.activity_countrycode_pick;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_countrycode_title;
    }

    @Override
    protected void initData() {

    }
}
