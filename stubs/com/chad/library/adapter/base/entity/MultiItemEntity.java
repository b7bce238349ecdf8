/* Small stand-in for the BaseRecyclerViewAdapterHelper library, 2.x API (com.chad.library.adapter.base), which is not served here. */
package com.chad.library.adapter.base.entity;

/** An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its type picks the row layout. */
public interface MultiItemEntity {
    int getItemType();
}
