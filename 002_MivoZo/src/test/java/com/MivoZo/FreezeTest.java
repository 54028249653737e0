/*
 * Exercises the /freeze command. It covers toggling the Frozen flag in config.yml along with the
 * target's flight and invulnerability, and the usage, not-found, rank and permission refusals. It
 * also checks what a frozen player is blocked from, plus a table of caller and target permission
 * sets for the rank rule. Players are created by joins that list their permission nodes, and the
 * transcript is passed to assertions so a failure shows it.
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
    void freezeTogglesAndRefuses() {
        // The caller is level 2 and the other staff member is level 3, so freezing the latter is
        // refused further down.
        type("join Steve superiorstaff.freeze superiorstaff.level.2", "join Boss superiorstaff.level.3", "join Alex");
        // An upper-case name still matches, and the messages use the player's stored spelling.
        String out = type("Steve /freeze ALEX");
        assertTrue(out.contains("[Steve] [Server]Alex Was Frozen!") && out.contains("[Alex] [Server]You have been Frozen"), out);
        Player alex = player("Alex");
        assertTrue(file("config.yml").getBoolean(alex.getUniqueId() + "Frozen"));
        assertTrue(alex.isFlying() && alex.isInvulnerable());
        out = type("Steve /freeze Alex");
        assertTrue(out.contains("[Steve] [Server]Alex Has Been Unfrozen") && out.contains("[Alex] [Server]You have been unfrozen"), out);
        // Unfreezing removes the flight allowance as well as invulnerability.
        assertFalse(alex.getAllowFlight() || alex.isInvulnerable());
        assertTrue(type("Steve /freeze").contains("[Steve] [Server]freeze <player>"));
        assertTrue(type("Steve /freeze Nobody").contains("[Steve] User Not Found"));
        assertTrue(type("Steve /freeze Boss").contains("[Steve] [Server]You Cannot Use that command on that player"));
        // This refusal line has no server tag after the player prefix.
        assertTrue(type("Alex /freeze Steve").contains("[Alex] You don't have permissions to use that command"));
        // An extra argument prints nothing.
        assertEquals("", type("Steve /freeze Alex Boss"));
    }

    @Test
    void aFrozenPlayerIsHeldAndCannotHit() {
        type("join Steve op", "join Alex", "Steve /freeze Alex");
        // Seven actions are run, and the count below expects six cancelled. The test's name holds
        // the frozen player's own hit among the cancelled ones, while one hit is reported as
        // allowed.
        String out = type("Alex move 9 9 9", "Alex place", "Alex break", "Alex drop", "Alex pickup", "Alex hit Steve", "Steve hit Alex");
        // The warning mentions a five-minute window, and the link line prints the setting's
        // default text.
        assertTrue(out.contains("[Alex] [Server]You Are Frozen You have 5 minutes get in Discord\n[Alex] [Server]Discord Link: <Discord Link>\nAlex move: cancelled"), out);
        assertEquals(6, out.split("cancelled").length - 1, out);
        assertTrue(out.contains("Steve hit: allowed"), out);
        assertEquals("world 0.0 64.0 0.0", player("Alex").getLocation().toString());
        type("Steve /freeze Alex");
        // After unfreezing, moving, hitting and dropping all go through.
        assertFalse(type("Alex move 9 9 9", "Alex hit Steve", "Alex drop").contains("cancelled"));
    }

    @Test
    void rankRuleAsThisEditionWritesIt() {
        // Rows are caller nodes, target nodes, expected result. A staff node alone does not let
        // the caller act on a player with no nodes, but level 1 does. Equal levels are allowed,
        // and an op beats level 3.
        String[][] cases = {
            {"op", "superiorstaff.level.3", "allowed"},
            {"superiorstaff.staff", "", "refused"},
            {"", "", "refused"},
            {"superiorstaff.level.1", "", "allowed"},
            {"superiorstaff.level.1", "superiorstaff.level.2", "refused"},
            {"superiorstaff.level.1", "superiorstaff.level.3", "refused"},
            {"superiorstaff.level.2", "superiorstaff.level.3", "refused"},
            {"superiorstaff.level.2", "superiorstaff.level.2", "allowed"},
            {"superiorstaff.level.3", "superiorstaff.level.2", "allowed"},
        };
        for (String[] c : cases) {
            type("join Steve superiorstaff.freeze " + c[0], "join Alex " + c[1]);
            String out = type("Steve /freeze Alex");
            // Only the refusal text counts as refused; any other output is treated as allowed.
            assertEquals(c[2], out.contains("You Cannot Use that command") ? "refused" : "allowed", String.join(" | ", c) + "\n" + out);
        }
    }
}
