// Stand-in for the Bukkit API's org.bukkit.Location: the stand-in world has one place.
package org.bukkit;

public class Location
{
}
