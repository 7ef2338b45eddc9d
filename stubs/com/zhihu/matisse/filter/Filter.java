// Stand-in for Matisse's Filter (com.zhihu.matisse.filter), which Maven Central does not serve: a check that
// can refuse picked media of some types.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    /** The types this filter checks; other types pass. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item is accepted, else why not. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        if (item == null) {
            return false;
        }
        MimeType type = MimeType.fromName(item.mimeType);
        return type != null && constraintTypes().contains(type);
    }
}
