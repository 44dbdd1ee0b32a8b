// Stand-in for the Bukkit API's org.bukkit.World: prints each item dropped on the ground.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public class World
{
	private final PrintStream out;

	public World(PrintStream out)
	{
		this.out = out;
	}

	public void dropItem(Location location, ItemStack item)
	{
		out.println("Dropped on the ground: " + ChatColor.stripColor(item.toString()));
	}
}
