/*
 * Exposes the views of a template list screen whose root is a ConstraintLayout: two sort options
 * with arrows and a divider, a Group over the sort controls, and a RecyclerView inside a
 * SmartRefreshLayout. inflate builds the layout and passes its root to bind. bind resolves the
 * eight IDs in order and throws naming the first one missing.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentTemplateListBinding implements ViewBinding {
  /**
   * Root is a ConstraintLayout here, unlike the LinearLayout roots elsewhere, so bind casts to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout Group: setting its visibility applies to every view it references, so the
   * sort controls can be shown or hidden together.
   */
  @NonNull
  public final Group groupSort;

  @NonNull
  public final ImageView ivComprehensiveArrow;

  @NonNull
  public final ImageView ivPriceArrow;

  @NonNull
  public final RecyclerView rvTemplateList;

  /**
   * Found under R.id.smartRefreshLayout, which, unlike the other IDs here, is camelCase; the field
   * and the layout ID must keep matching.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tvSortComprehensive;

  @NonNull
  public final TextView tvSortPrice;

  @NonNull
  public final View vLineSort;

  /**
   * Private; only bind constructs instances, after all eight lookups succeed.
   */
  private FragmentTemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupSort, @NonNull ImageView ivComprehensiveArrow,
      @NonNull ImageView ivPriceArrow, @NonNull RecyclerView rvTemplateList,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TextView tvSortComprehensive,
      @NonNull TextView tvSortPrice, @NonNull View vLineSort) {
    this.rootView = rootView;
    this.groupSort = groupSort;
    this.ivComprehensiveArrow = ivComprehensiveArrow;
    this.ivPriceArrow = ivPriceArrow;
    this.rvTemplateList = rvTemplateList;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvSortComprehensive = tvSortComprehensive;
    this.tvSortPrice = tvSortPrice;
    this.vLineSort = vLineSort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned, then adds it to the parent when asked; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateListBinding bind(@NonNull View rootView) {
    // Holds the current lookup ID, so a break leaves it naming the missing view.
    int id;
    missingId: {
      // The Group is checked first; a layout lacking group_sort fails before any other view is
      // looked up.
      id = R.id.group_sort;
      Group groupSort = rootView.findViewById(id);
      if (groupSort == null) {
        break missingId;
      }

      id = R.id.iv_comprehensive_arrow;
      ImageView ivComprehensiveArrow = rootView.findViewById(id);
      if (ivComprehensiveArrow == null) {
        break missingId;
      }

      id = R.id.iv_price_arrow;
      ImageView ivPriceArrow = rootView.findViewById(id);
      if (ivPriceArrow == null) {
        break missingId;
      }

      id = R.id.rv_template_list;
      RecyclerView rvTemplateList = rootView.findViewById(id);
      if (rvTemplateList == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_sort_comprehensive;
      TextView tvSortComprehensive = rootView.findViewById(id);
      if (tvSortComprehensive == null) {
        break missingId;
      }

      id = R.id.tv_sort_price;
      TextView tvSortPrice = rootView.findViewById(id);
      if (tvSortPrice == null) {
        break missingId;
      }

      id = R.id.v_line_sort;
      View vLineSort = rootView.findViewById(id);
      if (vLineSort == null) {
        break missingId;
      }

      // Cast to ConstraintLayout: a root of another type throws here even though every ID was
      // found.
      return new FragmentTemplateListBinding((ConstraintLayout) rootView, groupSort,
          ivComprehensiveArrow, ivPriceArrow, rvTemplateList, smartRefreshLayout,
          tvSortComprehensive, tvSortPrice, vLineSort);
    }
    // Example: if v_line_sort is absent, the message ends with id/v_line_sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
