/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x API (not served): the item type an entity
 * reports to BaseMultiItemQuickAdapter, which picks the row layout registered for that type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
