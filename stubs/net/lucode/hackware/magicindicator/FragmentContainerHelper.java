// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator): only the
// position lookup that indicators use to reach one tab past either end of the list.
package net.lucode.hackware.magicindicator;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class FragmentContainerHelper {

    /**
     * The tab at index, or, for an index outside the list, an imagined tab of the nearest end tab's
     * size, shifted by whole tab widths so that scrolling past the ends stays smooth.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        if (positionDataList.isEmpty()) {
            return result;
        }
        PositionData reference;
        int steps;
        if (index < 0) {
            reference = positionDataList.get(0);
            steps = index;
        } else {
            reference = positionDataList.get(positionDataList.size() - 1);
            steps = index - positionDataList.size() + 1;
        }
        int shift = steps * reference.width();
        result.mLeft = reference.mLeft + shift;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + shift;
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + shift;
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + shift;
        result.mContentBottom = reference.mContentBottom;
        return result;
    }
}
