// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager: hands each event to the handlers that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Map<Listener, JavaPlugin> owners = new HashMap<Listener, JavaPlugin>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		owners.put(listener, plugin);
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
			{
				handlers.put(method, listener);
			}
		}
	}

	// A disabled plug-in keeps its commands, which then fail, and loses its event handlers.
	public void disablePlugin(JavaPlugin plugin)
	{
		plugin.setEnabled(false);
		handlers.values().removeIf(listener -> owners.get(listener) == plugin);
	}

	public void callEvent(Object event)
	{
		for (Map.Entry<Method, Listener> handler : handlers.entrySet())
		{
			if (handler.getKey().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.getKey().invoke(handler.getValue(), event);
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
