/*
 * Checks the sound and particle effects read from effects.yml on success and on failure, including
 * how bad names fall back to defaults with warnings.
 */
package eu.oblara.unwaxsigns;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EffectsTest extends ServerTestSupport {

    @Test
    void aPlayerTargetedSoundIsHeardOnlyByThePlayer() throws Exception {
        write("effects.yml", """
                effects:
                  success:
                    sound: block.note_block.pling
                    volume: 0.5
                    pitch: 2.0
                    sound-target: player
                    particle: happy.villager
                    count: 3
                """);
        start();
        click();
        // With sound-target player, the sound and the hand swing reach only the player, while the
        // particle still goes to the world. The dotted name happy.villager becomes happy_villager,
        // shown three times at the block centre 1.5 64.5 1.5.
        assertEquals(List.of("sound: minecraft:block.note_block.pling at 1.0 64.0 1.0 volume 0.5 pitch 2.0", "swing: HAND"), player.shown);
        assertEquals(List.of("particle: minecraft:happy_villager x3 at 1.5 64.5 1.5 offset 0.4 0.4 0.4 extra 1.0"), world.shown);
    }

    @Test
    void badNamesFallBackWithWarnings() throws Exception {
        write("effects.yml", """
                effects:
                  success:
                    sound: "item axe"
                    particle: sparkles
                    particle-enabled: true
                  failure:
                    sound: minecraft:entity.cow.moo
                    particle: smoke
                """);
        write("config.yml", "settings:\n  require-sneaking: true\n");
        start();
        // A sound name with a space, an unknown particle and an unknown namespaced sound are each
        // logged and replaced by a default. The denial then plays villager.no with the configured
        // smoke, five particles. The unwax plays item.axe.scrape with fifteen wax_off particles.
        assertTrue(logged("Invalid sound 'item axe' at effects.success.sound. Using default."));
        assertTrue(logged("Unknown particle 'sparkles' at effects.success.particle. Using default."));
        assertTrue(logged("Unknown sound 'minecraft:entity.cow.moo' at effects.failure.sound. Using default."));
        click();
        assertEquals(List.of("sound: minecraft:entity.villager.no at 1.0 64.0 1.0 volume 1.0 pitch 1.0",
                "particle: minecraft:smoke x5 at 1.5 64.5 1.5 offset 0.4 0.4 0.4 extra 0.0"), world.shown);
        world.shown.clear();
        player.sneaking = true;
        click();
        assertEquals(List.of("sound: minecraft:item.axe.scrape at 1.0 64.0 1.0 volume 1.0 pitch 1.0",
                "particle: minecraft:wax_off x15 at 1.5 64.5 1.5 offset 0.4 0.4 0.4 extra 1.0"), world.shown);
    }
}
