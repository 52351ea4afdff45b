/*
 * Holds a single list of BillItem entries by reference, with no copy and no null check.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import java.util.List;

public class ItemList {
    private List<BillItem> items;

    public List<BillItem> getItems() {
        return items;
    }

    public void setItems(List<BillItem> items) {
        this.items = items;
    }
}
