// Stand-in for the Bukkit API's org.bukkit.inventory.ItemStack: a type, an amount and a meta of its own.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack
{
	private final Material type;
	private int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type)
	{
		this(type, 1);
	}

	public ItemStack(Material type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public Material getType()
	{
		return type;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public MaterialData getData()
	{
		return new MaterialData(type);
	}

	/**
	 * Gives a meta even for AIR, unlike Bukkit, which returns null there.
	 */
	public ItemMeta getItemMeta()
	{
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta.clone();
	}

	public boolean containsEnchantment(Enchantment enchantment)
	{
		return meta.getEnchants().containsKey(enchantment);
	}

	public int getEnchantmentLevel(Enchantment enchantment)
	{
		Integer level = meta.getEnchants().get(enchantment);
		return level == null ? 0 : level;
	}

	public boolean isSimilar(ItemStack other)
	{
		// A null other throws here, where Bukkit returns false.
		return other.type == type && other.meta.equals(meta);
	}

	@Override
	public String toString()
	{
		return amount + " " + type + " " + meta;
	}
}
