// Stand-in for the Bukkit API's org.bukkit.material.MaterialData.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData
{
	private final Material type;

	public MaterialData(Material type)
	{
		this.type = type;
	}

	public int getItemTypeId()
	{
		return type.getId();
	}
}
