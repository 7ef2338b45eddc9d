// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator): one tab title,
// told when it is selected and how far the pager has scrolled into or out of it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (fully this tab) to 1 (fully left). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (not entered) to 1 (fully this tab). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
