// Stand-in for the Bukkit API's org.bukkit.entity.Entity.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender
{
}
