// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse), which Maven Central does not serve: the
// chained pick settings; forResult opens the system's document picker for the chosen types. Settings
// that only style Matisse's own gallery screen (theme, countable, original, image engine) are kept but
// have no effect on the system picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    /** The settings of the pick started last, which obtainResult applies to its result. */
    static SelectionCreator sLastPick;

    private final Activity mActivity;
    private final Fragment mFragment;
    final Context mContext;
    final List<Filter> mFilters = new ArrayList<>();
    int mMaxSelectable = 1;
    private Set<MimeType> mMimeTypes = EnumSet.allOf(MimeType.class);
    private int mThemeId;
    private boolean mCountable;
    private boolean mOriginalEnable;
    private boolean mShowSingleMediaType;
    private int mMaxOriginalSize;
    private ImageEngine mImageEngine;

    SelectionCreator(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        mContext = activity.getApplicationContext();
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        mMimeTypes = mimeTypes;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        mThemeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mOriginalEnable = enable;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mShowSingleMediaType = showSingleMediaType;
        return this;
    }

    /** In MB. */
    public SelectionCreator maxOriginalSize(int size) {
        mMaxOriginalSize = size;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        boolean images = true;
        boolean videos = true;
        String[] names = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType type : mMimeTypes) {
            names[i++] = type.getMimeTypeName();
            images &= !type.isVideo();
            videos &= type.isVideo();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(images ? "image/*" : videos ? "video/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, names);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        sLastPick = this;
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
