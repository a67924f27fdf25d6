package com.welmetia.koalasandeucalyptus.item;

import net.minecraft.world.item.Item;

/**
 * The eucalyptus leaf: the brewing ingredient that turns swiftness into eucalyptus tea.
 */
public class EucalyptItem extends Item {
	public EucalyptItem(Item.Properties properties) {
		super(properties);
	}
}
