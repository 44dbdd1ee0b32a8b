// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration, read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection
{
	private YamlConfiguration defaults;

	public YamlConfiguration()
	{
		super(new LinkedHashMap<String, Object>());
	}

	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists())
		{
			try
			{
				config.load(file);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return config;
	}

	public void setDefaults(YamlConfiguration defaults)
	{
		this.defaults = defaults;
	}

	public Options options()
	{
		return new Options();
	}

	public class Options
	{
		/**
		 * Copies only top-level keys absent at this call, unlike Bukkit, which sets a flag and
		 * also fills nested paths; lookups here never fall back on the defaults.
		 */
		public Options copyDefaults(boolean value)
		{
			if (value && defaults != null)
			{
				for (Map.Entry<String, Object> entry : defaults.map.entrySet())
				{
					map.putIfAbsent(entry.getKey(), entry.getValue());
				}
			}
			return this;
		}
	}

	public void load(File file) throws IOException
	{
		try (Reader reader = Files.newBufferedReader(file.toPath()))
		{
			load(reader);
		}
	}

	@SuppressWarnings("unchecked")
	public void load(Reader reader)
	{
		map.clear();
		Object data = new Yaml().load(reader);
		if (data instanceof Map)
		{
			map.putAll((Map<String, Object>) data);
		}
	}

	public void save(File file) throws IOException
	{
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath()))
		{
			new Yaml(options).dump(map, writer);
		}
	}
}
