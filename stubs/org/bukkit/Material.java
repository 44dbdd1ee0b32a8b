// Stand-in for the Bukkit API's org.bukkit.Material, with the legacy item ids.
package org.bukkit;

public enum Material
{
	AIR(0), RED_ROSE(38);

	private final int id;

	Material(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
