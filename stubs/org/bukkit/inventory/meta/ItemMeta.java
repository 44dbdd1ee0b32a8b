// Stand-in for the Bukkit API's org.bukkit.inventory.meta.ItemMeta: display name, lore and enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta
{
	private String displayName;
	private List<String> lore;
	private final Map<Enchantment, Integer> enchants = new EnumMap<Enchantment, Integer>(Enchantment.class);

	public void setDisplayName(String name)
	{
		displayName = name;
	}

	public List<String> getLore()
	{
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore)
	{
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public Map<Enchantment, Integer> getEnchants()
	{
		return new EnumMap<Enchantment, Integer>(enchants);
	}

	/**
	 * Stores any level and ignores the flag, whereas Bukkit refuses levels above the enchantment's
	 * maximum unless the flag is true.
	 */
	public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction)
	{
		enchants.put(enchantment, level);
	}

	@Override
	public ItemMeta clone()
	{
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.enchants.putAll(enchants);
		return copy;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ItemMeta && toString().equals(other.toString());
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	@Override
	public String toString()
	{
		return displayName + " " + lore + " " + enchants;
	}
}
