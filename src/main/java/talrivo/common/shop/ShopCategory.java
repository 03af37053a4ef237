/*
 * A named group of shop items kept sorted by ascending price. addItem inserts each item in place,
 * and items() gives a read-only view.
 */
package talrivo.common.shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShopCategory {
    private final String id;
    private final String displayName;
    private final List<ShopItem> items = new ArrayList<>();

    public ShopCategory(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public List<ShopItem> items() {
        return Collections.unmodifiableList(items);
    }

    public void addItem(ShopItem item) {
        // Wstawia tak, by lista pozostala posortowana od najtanszego.
        int miejsce = items.size();
        // Walks back only past strictly pricier items, so equal prices keep insertion order.
        // Inserting 3 into [1,3,5] places it at index 2.
        while (miejsce > 0 && items.get(miejsce - 1).price() > item.price()) {
            miejsce--;
        }
        items.add(miejsce, item);
    }
}
