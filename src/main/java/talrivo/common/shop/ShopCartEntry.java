/*
 * One cart line: a fixed item with a quantity that is always at least 1. Quantity growth and the
 * line total use exact arithmetic and throw ArithmeticException on overflow.
 */
package talrivo.common.shop;

public final class ShopCartEntry {
    private final ShopItem item;
    private int quantity;

    public ShopCartEntry(ShopItem item, int quantity) {
        this.item = item;
        // A quantity of 0 or below becomes 1.
        this.quantity = Math.max(1, quantity);
    }

    public ShopItem item() {
        return item;
    }

    public int quantity() {
        return quantity;
    }

    public void addQuantity(int amount) {
        if (amount <= 0) {
            return;
        }
        quantity = Math.addExact(quantity, amount);
    }

    public long totalPrice() {
        return Math.multiplyExact(item.price(), quantity);
    }
}
