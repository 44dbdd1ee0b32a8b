// Stand-in for the Bukkit API's org.bukkit.entity.Player: prints each message it receives as [NAME] text.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity
{
	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, PrintStream out)
	{
		this.name = name;
		this.out = out;
	}

	public String getName()
	{
		return name;
	}

	public void sendMessage(String message)
	{
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean hasPermission(String node)
	{
		// Only nodes added here count, unlike Bukkit, where plugin.yml defaults and op status also
		// grant nodes.
		return permissions.contains(node.toLowerCase());
	}

	public void addPermission(String node)
	{
		permissions.add(node.toLowerCase());
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public ItemStack getItemInHand()
	{
		return inventory.getItemInHand();
	}

	public World getWorld()
	{
		return new World(out);
	}

	public Location getLocation()
	{
		return new Location();
	}
}
