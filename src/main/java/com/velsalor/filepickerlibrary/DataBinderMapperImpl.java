/*
 * A data binding mapper that maps no layouts. Because layoutIdMap and requiresTagIds are empty,
 * both getDataBinder overloads return null; the only exception is a layout id put into
 * requiresTagIds with a value above 0 whose view has no tag, which throws. getLayoutId answers 0
 * for null or unknown tags. convertBrIdToString knows only id 0, as "_all". collectDependencies
 * returns a list holding one new base adapters mapper.
 */
package com.velsalor.filepickerlibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // requiresTagIds starts empty, so get returns SparseIntArray's default 0 and the tag check
    // runs only for layouts that have an entry above 0. An untagged view there throws; otherwise
    // the result is null.
    if(DataBinderMapperImpl.requiresTagIds.get(layoutId) > 0) {
        if(view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // Returns null for a null or empty array, for an id with no entry above 0 in requiresTagIds,
    // or when the first view has a tag; only view[0] is checked.
    if(view == null || view.length == 0 || DataBinderMapperImpl.requiresTagIds.get(layoutId) <= 0 || view[0].getTag() != null) {
        return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public int getLayoutId(String tag) {
        if(tag != null) {
            // A missing tag is caught here because unboxing the null Integer on return would throw
            // NullPointerException.
            if(DataBinderMapperImpl.LayoutIds.layoutIdMap.get(tag) == null) {
               return 0;
            }
            return DataBinderMapperImpl.LayoutIds.layoutIdMap.get(tag);
        }
        return 0;
    }


  @Override
  public String convertBrIdToString(int localId) {
    return BrIdStrings.namesById.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public abstract static class BrIdStrings {

    public static final SparseArray<String> namesById = new SparseArray<String>(1);

    static {
    namesById.put(0, "_all");
    }
  }

  public abstract static class LayoutIds {

    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
 }
  public static final SparseIntArray requiresTagIds = new SparseIntArray(0);
}
