/*
 * Tests the /warn command and its check and remove subcommands against SuperiorWarns.yml. Each
 * player's entry is a string list under their UUID: a name line, then the count as text, then one
 * reason per warning, oldest first. The entry helper reads that list back so the tests can compare
 * it after each command and across a restart.
 */
package com.MivoZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.OnServer;

class WarnTest extends OnServer {

    /**
     * Reads the list stored under the named player's UUID; the player must be online for the UUID
     * lookup.
     */
    private List<String> entry(String name) {
        return file("SuperiorWarns.yml").getStringList(player(name).getUniqueId().toString());
    }

    @Test
    void warnWritesTheEntryAndTellsEveryone() throws Exception {
        type("join Steve superiorstaff.warn", "join Mod superiorstaff.warn.message", "join Alex");
        // Each word of the reason is followed by a space, which is why stored and echoed reasons
        // end in a space.
        String out = type("Steve /warn Alex spam alts");
        assertTrue(out.contains("[Steve] [Server]Alex Has been warn for: spam alts \n"), out);
        assertTrue(out.contains("[Alex] [Server]You have been warned for: spam alts"), out);
        // Only holders of the message node get the staff notice; the target and the warner without
        // that node do not.
        assertTrue(out.contains("[Mod] [Server]Steve Warned Alex for: spam alts"), out);
        assertFalse(out.contains("[Alex] [Server]Steve Warned") || out.contains("[Steve] [Server]Steve Warned"), out);
        assertTrue(out.contains("[Steve] [Server]Alex Warns: 1"), out);
        // The entry holds the name line, a count of 1, and the reason.
        assertEquals(List.of("Player Name: Alex", "1", "spam alts "), entry("Alex"));
        // After the restart, the count continues from the file: the second warning makes it 2 and
        // appends its reason.
        restart();
        type("join Steve superiorstaff.warn", "join Alex");
        assertTrue(type("Steve /warn alex griefing").contains("[Steve] [Server]Alex Warns: 2"));
        assertEquals(List.of("Player Name: Alex", "2", "spam alts ", "griefing "), entry("Alex"));
    }

    @Test
    void warnRefusalsAndUsage() {
        type("join Steve superiorstaff.warn", "join Alex");
        String[] usage = {"[Steve] [Server] /warn <player> <reason>", "[Steve] [Server] /warn <player> remove", "[Steve] [Server] /warn <player> check"};
        // No arguments, a name alone, and check placed before the name all print the three usage
        // lines.
        for (String line : new String[] {"Steve /warn", "Steve /warn Alex", "Steve /warn check Alex"}) {
            String out = type(line);
            for (String expected : usage) {
                assertTrue(out.contains(expected), out);
            }
        }
        assertTrue(type("Steve /warn Nobody spam").contains("[Steve] User Not Found"));
        assertTrue(type("Alex /warn Steve spam").contains("[Alex] [Server]You do not have permissions to use that command"));
        // The console is refused because the command needs a player as sender.
        assertTrue(type("console /warn Alex spam").contains("Must be a player to do that command."));
        // None of the refused calls wrote an entry.
        assertTrue(file("SuperiorWarns.yml").getKeys(false).isEmpty());
    }

    @Test
    void checkListsReasonsOldestFirst() {
        type("join Steve superiorstaff.warn superiorstaff.warn.check", "join Alex", "join Bob", "Steve /warn Alex spam", "Steve /warn Alex griefing");
        // Check needs its own node, and it numbers reasons from 1 in stored order.
        String out = type("Steve /warn Alex check");
        assertTrue(out.contains("[Steve] [Server] Alex Warns: 2\n[Steve] Warn Reason List (Oldest to newest):\n"
                + "[Steve] Warn Reason (1): spam \n[Steve] Warn Reason (2): griefing \n"), out);
        // A player who was never warned reports zero instead of an error.
        assertTrue(type("Steve /warn Bob check").contains("[Steve] [Server] Bob Warns: 0"));
        assertTrue(type("Alex /warn Alex check").contains("[Alex] [Server]You do not have permissions to use that command"));
    }

    @Test
    void removeDropsTheOldestUntilNoneAreLeft() {
        type("join Steve superiorstaff.warn superiorstaff.warn.remove", "join Alex", "join Bob", "Steve /warn Alex spam", "Steve /warn Alex griefing");
        // Remove drops the oldest reason and lowers the count by one.
        String out = type("Steve /warn Alex remove");
        assertTrue(out.contains("[Steve] [Server]  You have removed 1 Warn from Alex") && out.contains("[Steve] [Server] Warns: 1"), out);
        assertEquals(List.of("Player Name: Alex", "1", "griefing "), entry("Alex"));
        type("Steve /warn Alex remove");
        // At zero, the entry keeps its name and count lines but has no reasons.
        assertEquals(List.of("Player Name: Alex", "0"), entry("Alex"));
        // A count of zero and no entry at all give the same never-warned reply.
        assertTrue(type("Steve /warn Alex remove").contains("[Steve] [Server] Alex was never Warned"));
        assertTrue(type("Steve /warn Bob remove").contains("[Steve] [Server] Bob was never Warned"));
        assertTrue(type("Steve /warn Nobody remove").contains("[Steve] user Not Found"));
        assertTrue(type("Alex /warn Bob remove").contains("[Alex] [Server]You do not have permissions to use that command"));
    }
}
