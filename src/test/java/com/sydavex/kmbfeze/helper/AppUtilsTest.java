package com.sydavex.kmbfeze.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppUtilsTest {

    /** The update check's rule: parts compare as numbers, "307" means 3.0.7, "_" splits like ".",
     *  and trailing zero parts don't count. */
    @Test
    public void compareVersion() {
        assertEquals(0, AppUtils.compareVersion("3.0.7", "3.0.7"));
        assertEquals(1, AppUtils.compareVersion("3.0.10", "3.0.9"));
        assertEquals(-1, AppUtils.compareVersion("2.9.9", "3.0.7"));
        assertEquals(1, AppUtils.compareVersion("308", "3.0.7"));
        assertEquals(0, AppUtils.compareVersion("3_0_7", "307"));
        assertEquals(0, AppUtils.compareVersion("3.1.0", "3.1"));
        assertEquals(1, AppUtils.compareVersion("3.1.1", "3.1"));
        assertEquals(-1, AppUtils.compareVersion("3.1", "3.1.0.1"));
    }
}
