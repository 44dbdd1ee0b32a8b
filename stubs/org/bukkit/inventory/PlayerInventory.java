// Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory: 36 slots, the hand on the first.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory
{
	private final ItemStack[] slots = new ItemStack[36];

	// Returns what found no room, under the index 0 of the one item given.
	public HashMap<Integer, ItemStack> addItem(ItemStack item)
	{
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		ItemStack copy = new ItemStack(item.getType(), item.getAmount());
		copy.setItemMeta(item.getItemMeta());
		for (ItemStack stack : slots)
		{
			if (stack != null && stack.isSimilar(copy))
			{
				// No stack limit: the whole amount joins the first similar stack, unlike Bukkit,
				// which caps stacks and spreads the rest.
				stack.setAmount(stack.getAmount() + copy.getAmount());
				return left;
			}
		}
		for (int i = 0; i < slots.length; i++)
		{
			if (slots[i] == null)
			{
				slots[i] = copy;
				return left;
			}
		}
		left.put(0, copy);
		return left;
	}

	public void removeItem(ItemStack item)
	{
		int left = item.getAmount();
		for (int i = 0; i < slots.length && left > 0; i++)
		{
			if (slots[i] != null && slots[i].isSimilar(item))
			{
				int taken = Math.min(left, slots[i].getAmount());
				left -= taken;
				slots[i].setAmount(slots[i].getAmount() - taken);
				if (slots[i].getAmount() == 0)
				{
					slots[i] = null;
				}
			}
		}
	}

	public ItemStack getItemInHand()
	{
		return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
	}

	public ItemStack[] getContents()
	{
		return slots.clone();
	}
}
