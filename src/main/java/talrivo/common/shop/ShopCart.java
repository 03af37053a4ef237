/*
 * Collects items into one entry per item id, in insertion order, merging quantities when the same
 * id is added again. totalPrice sums entry totals with exact arithmetic and throws
 * ArithmeticException on overflow.
 */
package talrivo.common.shop;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopCart {
    private final Map<String, ShopCartEntry> entries = new LinkedHashMap<>();

    public void add(ShopItem item, int quantity) {
        if (item == null || quantity <= 0) {
            return;
        }
        // On a repeat id the item stored by the first add is kept. A later item's price is not
        // used.
        ShopCartEntry existing = entries.get(item.id());
        if (existing == null) {
            entries.put(item.id(), new ShopCartEntry(item, quantity));
        } else {
            existing.addQuantity(quantity);
        }
    }

    public Collection<ShopCartEntry> entries() {
        // A live view that reflects later add and clear calls.
        return entries.values();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void clear() {
        entries.clear();
    }

    public long totalPrice() {
        long total = 0;
        for (ShopCartEntry entry : entries.values()) {
            total = Math.addExact(total, entry.totalPrice());
        }
        return total;
    }
}
