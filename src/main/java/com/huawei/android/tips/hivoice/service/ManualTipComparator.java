/*
 * Orders ManualTip entries by read count, fewest first, and then by sequence, lowest first.
 */
package com.huawei.android.tips.hivoice.service;

import com.huawei.android.tips.hivoice.entity.ManualTip;

import java.io.Serializable;
import java.util.Comparator;

public class ManualTipComparator implements Serializable, Comparator<ManualTip> {

    private static final long serialVersionUID = 1L;

    @Override
    public int compare(ManualTip o1, ManualTip o2) {
        // For example, read counts 0 and 2 put the first tip ahead; with equal counts, sequences 3
        // and 5 put sequence 3 first.
        int mReadCompare = o1.getTipRead() - o2.getTipRead();
        if (mReadCompare != 0) {
            return mReadCompare;
        }

        return Integer.valueOf(o1.getSequence()).compareTo(Integer.valueOf(o2.getSequence()));
    }
}
