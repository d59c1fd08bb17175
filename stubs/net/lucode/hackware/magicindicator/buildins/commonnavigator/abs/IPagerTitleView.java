// Stand-in for MagicIndicator's IPagerTitleView: a title told when its tab is selected or
// deselected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * This stub lacks the library's onEnter and onLeave.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
