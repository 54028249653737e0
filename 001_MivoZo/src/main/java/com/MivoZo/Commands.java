package com.MivoZo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Commands implements CommandExecutor {
    /**
     * The plugin is looked up once when the class loads, so the static setVanish can use its
     * config.
     */
    static Plugin plugin = SuperiorStaff.getPlugin(SuperiorStaff.class);//create Plugin variable so  all of the file can use that variable
    @Override
    public boolean onCommand(CommandSender Sender, Command cmd, String label, String[] strings) {//Create the method for command
        if (!(Sender instanceof Player)) {//Stop The code if it's not a player
            // Console senders get this on standard output rather than as a chat reply.
            System.out.println(ChatColor.RED + "Must be a player to do that command.");
            return true;
        }
        //Create the Player object so Player class can be used outside of the Player method
        Player player = (Player) Sender;

        //--------------------------------------------------------* Staff Mode Command *--------------------------------------------------------
        if (cmd.getName().equalsIgnoreCase("Superiorstaff")) {//if Superiorstaff is called then go here
            // Ops pass without the permission node.
            if (player.hasPermission("superiorstaff.staff") || player.isOp()) {//Checking All of the proper Permissions are right reliant on OP and Permission

                //Checking If Player Staff Mode is Off
                if (!plugin.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
                    if (SuperiorStaffConfig.getStaffConfig().getBoolean("Tp back to initial location when exit staff")) {
                        String uuid = player.getUniqueId().toString();
                        // The location is saved only while the setting is on. It is restored on
                        // exit only if the setting is still on when staff mode is left.
                        plugin.getConfig().set(uuid + "Cords", player.getLocation());//Save Player Location to Config
                    }

                    //Set in the config if player is in Staff mode or not
                    plugin.getConfig().set(player.getUniqueId() + "StaffMode", true);//Set Player Staff Mode to config (See if Player is in Staff Mode or not)
                    plugin.saveConfig();//Save The Config

                    //Adds Player Effects (Staff Mode)
                    player.setAllowFlight(true);
                    player.setFlying(true);
                    player.setInvulnerable(true);

                    //Saving Player Armor and Inventory to be Saved for when player leaves Staff Mode
                    Events.savePlayerInvData(player);
                    Events.savePlayerArmData(player);

                    //Gives the Staff Mode Items (These items are made in Events Class)
                    Events.staffItems(player);

                    player.sendMessage(Events.serverMsg + ChatColor.AQUA + "You Are Now In Staff Mode");
                    // StaffMode was set to true just above, so setVanish turns vanish on here. The
                    // message passed in is only sent when vanish is turned off.
                    setVanish(player, Events.serverMsg + ChatColor.GOLD + "You Are Now " + ChatColor.RED + "Visible");
                    return true;
                } else if (plugin.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
                    //if the player is in Staff Mode Rather then Not
                    if (SuperiorStaffConfig.getStaffConfig().getBoolean("Tp back to initial location when exit staff")) {
                        String uuid = player.getUniqueId().toString();
                        // The saved value is cast to a Location in teleportToStartCords. A missing
                        // entry comes back as null and no teleport happens.
                        this.teleportToStartCords(player, plugin.getConfig().get(uuid + "Cords"));
                        plugin.getConfig().set(uuid + "Cords", null);//Remove saved Player Location from Config
                    }

                    // StaffMode must be false before setVanish runs below. With it false,
                    // setVanish can only turn vanish off and never turns it on again.
                    plugin.getConfig().set(player.getUniqueId() + "StaffMode", false);//Set Player Staff Mode to false (See if Player is in Staff Mode or not)
                    plugin.saveConfig();//Save the Config

                    //Clears Effects of Staff Mode
                    player.setInvulnerable(false);
                    // When this setting is true, the player keeps flight after leaving staff mode.
                    if (!SuperiorStaffConfig.getStaffConfig().getBoolean("When Exit Staff Mode")) {
                        player.setFlying(false);
                        player.setAllowFlight(false);
                    }

                    player.sendMessage(Events.serverMsg + ChatColor.AQUA + "You Left Staff Mode");
                    //Take the player out of Spectator mode
                    if (player.getGameMode() == GameMode.SPECTATOR) {
                        player.setGameMode(GameMode.SURVIVAL);
                    }
                    //Restores saved Inventory and Armor & Exits Vanish
                    Events.resetPlayerInvData(player);
                    Events.resetPlayerArmData(player);

                    // This only unvanishes a player whose Vanish flag is set. Otherwise it does
                    // nothing and the message is not sent.
                    setVanish(player, Events.serverMsg + ChatColor.GOLD + "You Are Now " + ChatColor.RED + "Visible");
                    return true;
                }
            } else {
                //Check To see if Player has permission to use the staff command
                player.sendMessage(Events.serverMsg + ChatColor.RED + "You don't have permissions to use that command");
                return true;
            }

        }

        //--------------------------------------------------------* Warn Command *--------------------------------------------------------
        if (cmd.getName().equalsIgnoreCase("warn")) {//Checking for Warn Command

            // The first argument is always the target name, so "check" or "remove" there is
            // treated as a misuse and gets the usage text. Fewer than two arguments also gets the
            // usage text.
            if (strings.length >= 2 && !(strings[0].equalsIgnoreCase("check") || strings[0].equalsIgnoreCase("remove"))) {

                //Create Reason String Variable (ex: to create new string that is a fot of other strings)
                String msg = "";
                // The reason starts at the second argument and each word keeps a trailing space.
                // For example, "/warn <name> spam alts" gives "spam alts ".
                for (int i = 1; i < strings.length; i++) {//make it so the for statement starts on 1 instead of 0
                    msg = msg + strings[i] + " ";
                }

                //--------------------------------------------------------* Warn Remove Command *--------------------------------------------------------
                if (strings.length == 2 && strings[1].equalsIgnoreCase("remove")) {
                    //Checking if player has permission to use the command
                    if (player.hasPermission("superiorstaff.warn.remove") || player.isOp()) {
                        // Get player from arguments

                        Player targetPlayer = getTargetPlayer(strings);
                        if (targetPlayer == null) { // If player isn't online, tell the sender and stop.
                            Sender.sendMessage(ChatColor.RED + "user Not Found");
                            return true;
                        }

                        //Get the amount of warns
                        int warnAmounts = playerWarnAmount(targetPlayer);

                        //If player has more then 0 warns continue
                        if (warnAmounts > 0) {
                            // Each warned player's entry is a string list keyed by UUID: index 0
                            // is "Player Name: <name>", index 1 is the warn count as a string, and
                            // index 2 onward are the reasons from oldest to newest.
                            List<String> list = SuperiorStaffConfig.getWarnFileConfig().getStringList(targetPlayer.getUniqueId().toString());
                            // The count is stored as text, so it is parsed, lowered by one and
                            // written back as text. This relies on index 1 holding a number.
                            list.set(1, String.valueOf(Integer.parseInt(list.get(1)) - 1));//Get the number of warns of player as a string and convert it to a integer so then you can -1 player Warn
                            // Index 2 is always the oldest reason. For example, ["Player Name:
                            // <name>", "2", "a ", "b "] becomes ["Player Name: <name>", "1", "b
                            // "].
                            list.remove(2);//Removing oldest Warn from List
                            SuperiorStaffConfig.getWarnFileConfig().set(targetPlayer.getUniqueId().toString(), list);//Putting the New List in The Config

                            SuperiorStaffConfig.save();//saving Config

                            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "] " + ChatColor.GREEN + " You have removed 1 Warn from " + targetPlayer.getName());
                            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "] " + ChatColor.GREEN + "Warns: " + playerWarnAmount(targetPlayer));

                            return true;

                            //Checking if the config doesn't have that player in it OR player has 0 warns
                        } else if (!SuperiorStaffConfig.getWarnFileConfig().getKeys(false).contains(targetPlayer.getUniqueId().toString()) || playerWarnAmount(targetPlayer) == 0) {
                            //If Player was never Warned
                            Sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "] " + ChatColor.RED + targetPlayer.getName() + " was never Warned");

                            return true;

                        }

                    } else {
                        //If player doesn't have permission to use the command
                        player.sendMessage(Events.serverMsg + ChatColor.RED + "You do not have permissions to use that command");

                        return true;
                    }
                }
                //Make sure that you can't check or remove a player when you /warn
                if (strings.length >= 2 && (!strings[1].equalsIgnoreCase("remove") && !strings[1].equalsIgnoreCase("check"))) {

                    if (player.hasPermission("superiorstaff.warn") || player.isOp()) {
                        //Create Object for Targeted Player
                        Player targetPlayer = getTargetPlayer(strings);
                        if (targetPlayer == null) { // If player isn't online, tell the sender and stop.
                            player.sendMessage(ChatColor.RED + "User Not Found");
                            return true;
                        }
                        if (SuperiorStaffConfig.getWarnFileConfig().getKeys(false).contains(targetPlayer.getUniqueId().toString())) {
                            //Creating List for Player Warn number & Reason
                            List<String> playerWarnList = SuperiorStaffConfig.getWarnFileConfig().getStringList(targetPlayer.getUniqueId().toString());//Using List then when you save the new it won't off effect other players because it uses their uuid
                            // This increments the count at index 1 and keeps it stored as a
                            // string, so the list layout stays the same as for a new entry.
                            playerWarnList.set(1, String.valueOf(Integer.parseInt(playerWarnList.get(1)) + 1));//Get the number from config and turns into integer + 1 but it saves as a string
                            // New reasons go on the end, which keeps the list ordered oldest to
                            // newest. Both "check" and "remove" depend on that order.
                            playerWarnList.add(msg);//Adding warn reason to list


                            SuperiorStaffConfig.getWarnFileConfig().set(targetPlayer.getUniqueId().toString(), playerWarnList);//Adding The List to The Config
                            //Save The Config
                            SuperiorStaffConfig.save();//Saving Config (So everything is added to the Warn System File)

                            //Notify Targeted Player that they were caught warned
                            player.sendMessage(Events.serverMsg + ChatColor.LIGHT_PURPLE + targetPlayer.getName() + " Has been warn for: " + ChatColor.RED + msg);
                            targetPlayer.sendMessage(Events.serverMsg + ChatColor.LIGHT_PURPLE + "You have been warned for: " + ChatColor.RED + msg);

                            //Sending Message To Everybody with the warn message permission
                            Bukkit.broadcast(Events.serverMsg + ChatColor.LIGHT_PURPLE + player.getName() + " Warned " + targetPlayer.getName() + " for: " + ChatColor.RED + msg, "superiorstaff.warn.message");
                            //Telling Player how many warns
                            player.sendMessage(Events.serverMsg + ChatColor.GREEN + targetPlayer.getName() + " Warns: " + ChatColor.RED + playerWarnAmount(targetPlayer));
                            return true;

                        } else if (!SuperiorStaffConfig.getWarnFileConfig().getKeys(false).contains(targetPlayer.getUniqueId().toString())) {
                            // A first warn builds the full layout of name, count "1" and reason,
                            // so later reads can index 1 and 2 directly.
                            List<String> list = new ArrayList<>();
                            list.add("Player Name: " + targetPlayer.getName());//Making the name of the player go with their Warns & Reasons
                            list.add("1");//Adding the number of warns as one
                            list.add(msg);//Adding reason as first Warn reason

                            SuperiorStaffConfig.getWarnFileConfig().set(targetPlayer.getUniqueId().toString(), list); //When saving file it saves the list as one valued
                            //Save The Config
                            SuperiorStaffConfig.save();

                            //Notify Targeted Player that they were caught warned
                            player.sendMessage(Events.serverMsg + ChatColor.LIGHT_PURPLE + targetPlayer.getName() + " Has been warn for: " + ChatColor.RED + msg);
                            targetPlayer.sendMessage(Events.serverMsg + ChatColor.LIGHT_PURPLE + "You have been warned for: " + ChatColor.RED + msg);
                            Bukkit.broadcast(Events.serverMsg + ChatColor.LIGHT_PURPLE + player.getName() + " Warned " + targetPlayer.getName() + " for: " + ChatColor.RED + msg, "superiorstaff.warn.message");

                            //Telling Player how many warns
                            player.sendMessage(Events.serverMsg + ChatColor.GREEN + targetPlayer.getName() + " Warns:" + ChatColor.RED + " " + "1");
                            return true;
                        }
                    } else {
                        //If Player doesn't have permission to use the command
                        player.sendMessage(Events.serverMsg + ChatColor.RED + "You do not have permissions to use that command");
                        return true;
                    }
                }

                //--------------------------------------------------------* Warn Check Command *--------------------------------------------------------
                if (strings.length >= 2 && strings[1].equalsIgnoreCase("check")) {
                    if (player.hasPermission("superiorstaff.warn.check") || player.isOp()) {
                        Player targetPlayer = getTargetPlayer(strings);
                        if (targetPlayer == null) { // If player isn't online, tell the sender and stop.
                            player.sendMessage(ChatColor.RED + "User Not Found");
                            return true;
                        }
                        //Making Sure the config contains the list of the target player
                        if (SuperiorStaffConfig.getWarnFileConfig().getKeys(false).contains(targetPlayer.getUniqueId().toString())) {

                            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "] " + ChatColor.GREEN + targetPlayer.getName() + " Warns: " + ChatColor.RED + playerWarnAmount(targetPlayer));
                            Sender.sendMessage(ChatColor.LIGHT_PURPLE + "Warn Reason List (Oldest to newest):");
                            // Reasons sit at indices 2 to count+1, and each is shown as number
                            // i-1. A count of 3 reads indices 2, 3 and 4 as reasons 1, 2 and 3, so
                            // the stored count must match the number of reasons kept.
                            for (int i = 2; i <= playerWarnAmount(targetPlayer) + 1; i++)//Making it so it starts on 2 instead of one(Skipping name and number)
                            {
                                Sender.sendMessage(ChatColor.YELLOW + "Warn Reason (" + (i - 1) + "): " + ChatColor.DARK_RED + SuperiorStaffConfig.getWarnFileConfig().getStringList(targetPlayer.getUniqueId().toString()).get(i));
                            }


                            return true;

                        } else if (!SuperiorStaffConfig.getWarnFileConfig().getKeys(false).contains(targetPlayer.getUniqueId().toString())) {
                            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "] " + ChatColor.GREEN + targetPlayer.getName() + " Warns: " + "0");
                            return true;


                        }


                    } else {
                        //If Player Doesn't have permission to use the command
                        player.sendMessage(Events.serverMsg + ChatColor.RED + "You do not have permissions to use that command");
                        return true;
                    }
                }

                return true;
            } else {
                Sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " /warn <player> <reason>");
                Sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " /warn <player> remove");
                Sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "Server" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " /warn <player> check");

                return true;
            }
        }

        //--------------------------------------------------------* Freeze Command *--------------------------------------------------------
        if (cmd.getName().equalsIgnoreCase("freeze")) {
            if (player.hasPermission("superiorstaff.freeze") || player.isOp()) {

                if (player.isOp() || player.hasPermission("superiorstaff.freeze")) {
                    if (strings.length == 1) {

                        Player targetPlayer = getTargetPlayer(strings);
                        if (targetPlayer == null) {
                            Sender.sendMessage(ChatColor.RED + "User Not Found");
                            return true;
                        }
                        // The command stops unless Events.checkPlayerRank allows the sender to act
                        // on this target.
                        if (!Events.checkPlayerRank(player, targetPlayer)) {
                            player.sendMessage(Events.serverMsg + ChatColor.RED + "You Cannot Use that command on that player");
                            return true;
                        }

                        // The Frozen flag is toggled, so running the same command again on the
                        // same player unfreezes them.
                        if (!plugin.getConfig().getBoolean(targetPlayer.getUniqueId() + "Frozen")) {
                            plugin.getConfig().set(targetPlayer.getUniqueId() + "Frozen", true);
                            plugin.saveConfig();

                            targetPlayer.setAllowFlight(true);
                            targetPlayer.setFlying(true);
                            targetPlayer.setInvulnerable(true);

                            Sender.sendMessage(Events.serverMsg + ChatColor.GREEN + targetPlayer.getName() + ChatColor.RED + " Was Frozen!");
                            targetPlayer.sendMessage(Events.serverMsg + ChatColor.RED + "You have been Frozen");

                            return true;

                        } else if (plugin.getConfig().getBoolean(targetPlayer.getUniqueId() + "Frozen")) {
                            plugin.getConfig().set(targetPlayer.getUniqueId() + "Frozen", false);
                            plugin.saveConfig();

                            // Unfreezing clears flight and invulnerability whatever the target had
                            // before being frozen.
                            targetPlayer.setAllowFlight(false);
                            targetPlayer.setFlying(false);
                            targetPlayer.setInvulnerable(false);

                            targetPlayer.sendMessage(Events.serverMsg + ChatColor.RED + "You have been unfrozen");
                            Sender.sendMessage(Events.serverMsg + ChatColor.GREEN + targetPlayer.getName() + ChatColor.RED + " Has Been Unfrozen");

                            return true;
                        }
                    }
                    // No arguments shows the usage text. More than one argument sends nothing and
                    // reaches the final return.
                    if (strings.length == 0) {

                        Sender.sendMessage(Events.serverMsg + ChatColor.RED + "freeze <player>");

                    }
                }
            } else {
                player.sendMessage(Events.serverMsg + ChatColor.RED + "You don't have permissions to use that command");
                return true;
            }

        }
        // Returning true on every path stops Bukkit from showing the command's usage message.
        return true;
    }

    //Method to TP the player back to the saved location
    private void teleportToStartCords(Player p, Object o) {
        // o is null when no location was saved for this player.
        if (o != null) {
            p.teleport((Location) o);
        }
    }

    //Method to save Invisibility status to config
    static void setVanish(Player player, String unvanishMsg) {
        String uuid = player.getUniqueId().toString();
        // Vanish can only be turned on while the player is in staff mode. Turning it off only
        // needs the Vanish flag to be set.
        if (!plugin.getConfig().getBoolean(uuid + "Vanish") && plugin.getConfig().getBoolean(uuid + "StaffMode")) {
            plugin.getConfig().set(uuid + "Vanish", true);
            plugin.saveConfig();
            // Events.Vanish is kept in step with the Vanish config flag. It gets an add here and a
            // remove in the branch below.
            Events.Vanish.add(player);

            for (Player people : Bukkit.getOnlinePlayers()) {//hide the player from non-op players that pass the rank check
                // The player is hidden only from non-op players for whom Events.checkPlayerRank
                // returns true. Ops always keep seeing them.
                if (Events.checkPlayerRank(player, people) && !people.isOp()) {
                    people.hidePlayer(plugin, player);
                }
            }
            player.sendMessage(Events.serverMsg + ChatColor.GOLD + "You Are Now " + ChatColor.GREEN + "Invisible");

            player.setInvulnerable(true);
        } else if (plugin.getConfig().getBoolean(uuid + "Vanish")) {
            plugin.getConfig().set(uuid + "Vanish", false);
            plugin.saveConfig();
            Events.Vanish.remove(player);

            // Unvanishing shows the player to everyone online, whatever the rank check said when
            // they were hidden.
            for (Player people : Bukkit.getOnlinePlayers()) {
                people.showPlayer(plugin, player);
            }

            //check if unvanishMsg equals null or not then send message
            if (unvanishMsg != null) {
                player.sendMessage(unvanishMsg);
            }

            player.setInvulnerable(false);

        }
    }

    //Method For Get the amount of warns
    private int playerWarnAmount(Player p) {//Creating this method to reduce duplicated code
        // A player with no entry has zero warns. Otherwise the count is read from index 1 of the
        // entry.
        if (SuperiorStaffConfig.getWarnFileConfig().getList(p.getUniqueId().toString()) == null) {
            return 0;
        } else {
            //Get the warn count stored as a string
            return Integer.parseInt(SuperiorStaffConfig.getWarnFileConfig().getStringList(p.getUniqueId().toString()).get(1));
        }

    }


    //Method for get the player from string and returns targetPlayer
    private Player getTargetPlayer(String[] args) {
        Player targetPlayer = null;
        for (Player players : Bukkit.getOnlinePlayers()) {//Testing all of the players on server to see if player existing on server
            // This matches the first argument against online names without regard to case and
            // returns the first match. Callers only reach here with at least one argument.
            if (players.getName().equalsIgnoreCase(args[0])) {
                targetPlayer = players;
                break;
            }
        }
        // The result is null when no online player has that name. Offline players cannot be
        // targeted.
        return targetPlayer;
    }
}
