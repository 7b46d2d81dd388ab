/*
 * Row model for lists mixing title and light rows, with untyped payload.
 */
package com.bririvio.daylight;

class OperationItem {

    enum ItemType {
        titleItem,
        lightItem
    }
    enum TitleItemType {
        light
    }

    int imageResourceId;
    Object itemObject;
    ItemType itemType;
    TitleItemType titleItemType;
}
