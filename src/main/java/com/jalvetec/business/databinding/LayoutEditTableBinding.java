/*
 * Binds the layout_edit_table layout, an editable table built from a TableLayout, a vertical
 * ScrollView and two LinearLayout add containers (one for columns, one for rows), all under a
 * HorizontalScrollView root. Both inflate methods pass the new tree to bind. bind looks up four
 * children by id and takes the fifth reference, hsEditTable, straight from the root, so the root
 * never goes through the missing-id check. The first child that cannot be found stops the binding
 * with an exception naming its id.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutEditTableBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final HorizontalScrollView hsEditTable;

  @NonNull
  public final LinearLayout llAddColumn;

  @NonNull
  public final LinearLayout llAddRow;

  @NonNull
  public final TableLayout tbEditTable;

  @NonNull
  public final ScrollView vsEditTable;

  private LayoutEditTableBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HorizontalScrollView hsEditTable, @NonNull LinearLayout llAddColumn,
      @NonNull LinearLayout llAddRow, @NonNull TableLayout tbEditTable,
      @NonNull ScrollView vsEditTable) {
    this.rootView = rootView;
    this.hsEditTable = hsEditTable;
    this.llAddColumn = llAddColumn;
    this.llAddRow = llAddRow;
    this.tbEditTable = tbEditTable;
    this.vsEditTable = vsEditTable;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_edit_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditTableBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break reports the first missing child; the root cast
    // above throws ClassCastException instead if the root is not a HorizontalScrollView.
    int id;
    missingId: {
      // The root view itself is the horizontal scroll container
      HorizontalScrollView hsEditTable = (HorizontalScrollView) rootView;

      id = R.id.ll_add_column;
      LinearLayout llAddColumn = (LinearLayout) rootView.findViewById(id);
      if (llAddColumn == null) {
        break missingId;
      }

      id = R.id.ll_add_row;
      LinearLayout llAddRow = (LinearLayout) rootView.findViewById(id);
      if (llAddRow == null) {
        break missingId;
      }

      id = R.id.tb_edit_table;
      TableLayout tbEditTable = (TableLayout) rootView.findViewById(id);
      if (tbEditTable == null) {
        break missingId;
      }

      id = R.id.vs_edit_table;
      ScrollView vsEditTable = (ScrollView) rootView.findViewById(id);
      if (vsEditTable == null) {
        break missingId;
      }

      // rootView is passed both as the root and as hsEditTable, so getRoot() and hsEditTable
      // return the same object.
      return new LayoutEditTableBinding((HorizontalScrollView) rootView, hsEditTable, llAddColumn,
          llAddRow, tbEditTable, vsEditTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
