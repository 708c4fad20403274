/*
 * getAll turns each line of the bundled asset into an immutable entry. Each entry computes its
 * pinyin once in the constructor and serves it through the PyEntity getPinyin method.
 */
package com.sydavex.kmbfeze.entity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sydavex.kmbfeze.helper.PinyinUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A country and its dialling code, from assets/country.txt (one "code,name" a line).
 */
public class CountryEntity implements PyEntity {

    public final String name;
    public final int code;
    private final String pinyin;

    public CountryEntity(String name, int code) {
        this.name = name;
        this.code = code;
        this.pinyin = PinyinUtils.getPinyin(name);
    }

    @NonNull
    @Override
    public String getPinyin() {
        // A null pinyin becomes an empty string, so the NonNull promise on getPinyin holds.
        return pinyin == null ? "" : pinyin;
    }

    /**
     * Reads the bundled list; a missing or unreadable file gives what was read so far.
     */
    public static List<CountryEntity> getAll(Context context) {
        List<CountryEntity> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("country.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                // comma > 0 skips lines with no comma and lines that start with one, since neither
                // has a code; "44, Example" gives code 44 and name "Example" after trimming.
                if (comma > 0) {
                    // A non-numeric code throws here and is caught below, which stops reading at
                    // that line and returns the entries already added.
                    list.add(new CountryEntity(line.substring(comma + 1).trim(),
                            Integer.parseInt(line.substring(0, comma).trim())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
