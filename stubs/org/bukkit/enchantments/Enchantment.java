// Stand-in for the Bukkit API's org.bukkit.enchantments.Enchantment.
package org.bukkit.enchantments;

public enum Enchantment
{
	PROTECTION_ENVIRONMENTAL
}
