// Stand-in for NeoForge's net.neoforged.neoforge.common.ItemAbilities: only what this project calls.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    /**
     * These are plain records here, while NeoForge interns each ability by name through
     * ItemAbility.get.
     */
    public static final ItemAbility AXE_STRIP = new ItemAbility("axe_strip");
    public static final ItemAbility AXE_SCRAPE = new ItemAbility("axe_scrape");
    public static final ItemAbility AXE_WAX_OFF = new ItemAbility("axe_wax_off");
    public static final ItemAbility SHOVEL_FLATTEN = new ItemAbility("shovel_flatten");

    private ItemAbilities() {
    }
}
