// Stand-in for MagicIndicator's IPagerIndicator: the mark under the selected title; told the pager
// position and the title views to place itself under.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /**
     * The library's version receives a pixel offset, not title views.
     */
    void onPageScrolled(int position, float positionOffset, List<View> titles);
}
