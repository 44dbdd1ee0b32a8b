// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: a plug-in's description, server and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private YamlConfiguration config;
	private boolean enabled;

	// Called by the server that loads the plug-in, before onEnable.
	public final void init(Server server, PluginDescriptionFile description)
	{
		this.server = server;
		this.description = description;
		configFile = new File("plugins/" + description.getName(), "config.yml");
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	// Enabling calls onEnable, which may disable the plug-in again.
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// Disabling calls no onDisable, unlike Bukkit, which calls it.
		if (enabled)
		{
			onEnable();
		}
	}

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public YamlConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig()
	{
		config = YamlConfiguration.loadConfiguration(configFile);
		YamlConfiguration defaults = new YamlConfiguration();
		// A missing config.yml resource throws here; Bukkit just skips the defaults then.
		defaults.load(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
		config.setDefaults(defaults);
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(configFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void onEnable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
