// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the indicator (a
// View over the title row) that follows the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    /** titles: the row of title views; position and offset as ViewPager reports them. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
