/*
 * Enumerates the reasons a PlayerUnwaxDenialEvent can carry.
 */
package eu.oblara.unwaxsigns.event;

public enum DenialReason {
    SNEAKING_REQUIRED,
    NO_PERMISSION,
    COOLDOWN,
    WRONG_CUSTOM_NAME,
    WRONG_ENCHANTMENT,
    NOT_ENOUGH_MONEY,
    REGION_PROTECTED,
    CANCELLED_BY_PLUGIN
}
