package com.sydavex.kmbfeze.entity;

import androidx.annotation.NonNull;

/**
 * Implemented by types that supply a non-null pinyin string through getPinyin.
 */
public interface PyEntity {
    @NonNull
    String getPinyin();
}
