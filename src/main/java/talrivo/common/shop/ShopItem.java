/*
 * Immutable shop entry tying an id and a category to a game item and its price.
 */
package talrivo.common.shop;

import net.minecraft.world.item.Item;

public record ShopItem(String id, String categoryId, String displayName, Item item, long price) {
}
