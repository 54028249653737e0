/*
 * Drives the /freeze command through scripted joins and commands. It then checks the chat output,
 * the per-player Frozen flag in config.yml, and the target's flight and invulnerability. Each test
 * begins with joins that grant permission nodes, because the command's checks depend on them. The
 * last test runs a table of caller and target permission sets against the rank rule.
 */
package com.MivoZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.OnServer;

class FreezeTest extends OnServer {

    @Test
    void freezeTogglesTheFlagFlightAndInvulnerability() {
        // In each join line, the permission nodes follow the player's name. Here the caller gets
        // the freeze and staff nodes, and the target gets none.
        type("join Steve superiorstaff.freeze superiorstaff.staff", "join Alex");
        String out = type("Steve /freeze Alex");
        // Both sides are messaged: the caller gets a confirmation and the target a notice. The
        // transcript is passed as the failure message, so a mismatch shows everything that was
        // printed.
        assertTrue(out.contains("[Steve] [Server]Alex Was Frozen!") && out.contains("[Alex] [Server]You have been Frozen"), out);
        Player alex = player("Alex");
        // The flag key is the UUID string followed directly by Frozen, with no separator.
        String frozen = alex.getUniqueId() + "Frozen";
        assertTrue(file("config.yml").getBoolean(frozen));
        assertTrue(alex.getAllowFlight() && alex.isFlying() && alex.isInvulnerable());
        // A lower-case name still finds the target, and this second call toggles the freeze off
        // rather than freezing again.
        out = type("Steve /freeze alex");
        assertTrue(out.contains("[Alex] [Server]You have been unfrozen") && out.contains("[Steve] [Server]Alex Has Been Unfrozen"), out);
        // The default of true makes this fail if the key were just absent, so the flag has to be
        // written back as false.
        assertFalse(file("config.yml").getBoolean(frozen, true));
        assertFalse(alex.getAllowFlight() || alex.isFlying() || alex.isInvulnerable());
    }

    @Test
    void freezeRefusalsAndUsage() {
        // Level nodes rank the players: the caller is level 1 and the other staff member is level
        // 2.
        type("join Steve superiorstaff.freeze superiorstaff.level.1", "join Boss superiorstaff.level.2", "join Alex");
        assertTrue(type("Steve /freeze").contains("[Steve] [Server]freeze <player>"));
        assertTrue(type("Steve /freeze Nobody").contains("[Steve] User Not Found"));
        // Refused because the target holds a higher level than the caller.
        assertTrue(type("Steve /freeze Boss").contains("[Steve] [Server]You Cannot Use that command on that player"));
        assertTrue(type("Alex /freeze Steve").contains("[Alex] [Server]You don't have permissions to use that command"));
        // Two arguments print nothing at all, not even the usage line, and no flag is written for
        // the second name.
        assertEquals("", type("Steve /freeze Alex Boss"));
        assertFalse(file("config.yml").contains(player("Boss").getUniqueId() + "Frozen"));
    }

    @Test
    void aFrozenPlayerIsHeldUntilUnfrozen() {
        type("join Steve op", "join Alex", "Steve /freeze Alex");
        // Seven actions are run. The count below expects six of them cancelled, and one hit is
        // reported as allowed.
        String out = type("Alex move 9 9 9", "Alex place", "Alex break", "Alex drop", "Alex pickup", "Steve hit Alex", "Alex hit Steve");
        // The two warning lines appear just before the move result, so they are sent while that
        // move is being handled.
        assertTrue(out.contains("[Alex] [Server]You Are Frozen! Get in Discord\n[Alex] [Server]Discord Link: <Discord Link>\nAlex move: cancelled"), out);
        // The position stays at the spawn point 0, 64, 0 because the move was cancelled.
        assertEquals("world 0.0 64.0 0.0", player("Alex").getLocation().toString());
        // Splitting on the word and subtracting one counts how often it occurs; six are expected
        // here.
        assertEquals(6, out.split("cancelled").length - 1, out);
        assertTrue(out.contains("Alex hit: allowed"), out);
        type("Steve /freeze Alex");
        out = type("Alex move 9 9 9", "Alex place", "Steve hit Alex");
        // After the toggle, nothing is cancelled and no freeze warning appears.
        assertFalse(out.contains("cancelled") || out.contains("Frozen"), out);
        assertEquals("world 9.0 9.0 9.0", player("Alex").getLocation().toString());
    }

    @Test
    void rankRuleFollowsItsJavadoc() {
        // Each row is caller nodes, target nodes, expected result. An op beats any level, and
        // equal levels are allowed. A staff node alone works on a target with no nodes but not on
        // level 1. Holding level 3 alongside level 1 does not let the caller act on level 2.
        String[][] cases = {
            {"op", "superiorstaff.level.3", "allowed"},
            {"superiorstaff.staff", "", "allowed"},
            {"superiorstaff.staff", "superiorstaff.level.1", "refused"},
            {"", "", "refused"},
            {"superiorstaff.level.1", "superiorstaff.level.2", "refused"},
            {"superiorstaff.level.1", "superiorstaff.level.3", "refused"},
            {"superiorstaff.level.2", "superiorstaff.level.3", "refused"},
            {"superiorstaff.level.2", "superiorstaff.level.2", "allowed"},
            {"superiorstaff.level.3", "superiorstaff.level.1", "allowed"},
            {"superiorstaff.level.1 superiorstaff.level.3", "superiorstaff.level.2", "refused"},
        };
        // Each row joins the same two names with that row's nodes, then runs one freeze.
        for (String[] c : cases) {
            type("join Steve superiorstaff.freeze " + c[0], "join Alex " + c[1]);
            String out = type("Steve /freeze Alex");
            // Only the refusal text decides the outcome, so usage or not-found output would also
            // count as allowed. The row joined with bars labels any failure.
            assertEquals(c[2], out.contains("You Cannot Use that command") ? "refused" : "allowed", String.join(" | ", c) + "\n" + out);
        }
    }
}
