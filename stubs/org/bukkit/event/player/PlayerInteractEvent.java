// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent
{
	private final Action action;
	private final ItemStack item;
	private boolean cancelled;

	/**
	 * No player, block or face, unlike Bukkit's constructor.
	 */
	public PlayerInteractEvent(Action action, ItemStack item)
	{
		this.action = action;
		this.item = item;
	}

	public Action getAction()
	{
		return action;
	}

	public ItemStack getItem()
	{
		return item;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
