// Stand-in for Minecraft 1.21.1 (not served here): a loot table: pools of weighted item entries.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final JsonObject json;
    private ResourceLocation lootTableId;

    public LootTable(JsonObject json) { this.json = json; }
    public void setLootTableId(ResourceLocation id) { this.lootTableId = id; }
    public ResourceLocation getLootTableId() { return lootTableId; }

    // Each roll of a pool picks an entry by weight: a minecraft:item, its count set by minecraft:set_count.
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        // The context, with its random source and luck, is ignored: ThreadLocalRandom picks
        // instead. Conditions are never checked, and of the functions only the first one's count
        // is read.
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (JsonElement pool : json.getAsJsonArray("pools")) {
            var entries = pool.getAsJsonObject().getAsJsonArray("entries").asList().stream().map(JsonElement::getAsJsonObject).toList();
            for (int roll = number(pool.getAsJsonObject().get("rolls")); roll > 0; roll--) {
                int pick = ThreadLocalRandom.current().nextInt(entries.stream().mapToInt(LootTable::weight).sum());
                for (JsonObject entry : entries) {
                    if ((pick -= weight(entry)) >= 0) continue;
                    JsonElement count = entry.has("functions") ? entry.getAsJsonArray("functions").get(0).getAsJsonObject().get("count") : null;
                    items.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())), count == null ? 1 : number(count)));
                    break;
                }
            }
        }
        return items;
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    // A number, or minecraft:uniform from min to max.
    private static int number(JsonElement value) {
        if (value.isJsonPrimitive()) return value.getAsInt();
        return ThreadLocalRandom.current().nextInt(value.getAsJsonObject().get("min").getAsInt(), value.getAsJsonObject().get("max").getAsInt() + 1);
    }
}
