package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** For the editions' tests: runs the plug-in of target/classes on the stand-in server, in a folder of its own, and types console lines. */
public abstract class OnServer {
    @TempDir
    protected File folder;
    protected Console console;
    protected JavaPlugin plugin;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream systemOut;

    @BeforeEach
    protected void start() throws Exception {
        systemOut = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        restart();
    }

    @AfterEach
    protected void restoreOut() {
        System.setOut(systemOut);
    }

    /** Stops the server, if running, and starts it again on the same folder. */
    protected void restart() throws Exception {
        if (console != null) {
            console.stop();
        }
        console = new Console(folder);
        plugin = console.start(new File("target/classes"));
    }

    /** What the lines printed, colour codes left out. */
    protected String type(String... lines) {
        out.reset();
        for (String line : lines) {
            console.type(line);
        }
        return out.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
    }

    protected Player player(String name) {
        return console.getServer().getPlayerExact(name);
    }

    protected YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/SuperiorStaff/" + name));
    }

    /** Sets a key in SuperiorStaffConfig.yml on disk. */
    protected void setStaffConfig(String key, Object value) throws IOException {
        YamlConfiguration config = file("SuperiorStaffConfig.yml");
        config.set(key, value);
        config.save(new File(folder, "plugins/SuperiorStaff/SuperiorStaffConfig.yml"));
    }
}
