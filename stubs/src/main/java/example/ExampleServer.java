// The example server: a stand-in for the game server that loads this mod, and for KubeJS running its
// server scripts (Minecraft, NeoForge and KubeJS are not served here). It does the host's part only,
// in the game's order: IU starts, the loader constructs the mod, scripts run, commands are
// registered, then console commands are read from standard input.
package example;

import com.denfop.api.recipe.RecipesCore;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obravan.ObraVan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExampleServer {

    private static final Logger LOGGER = LoggerFactory.getLogger("KubeJS");

    /** The two globals KubeJS gives server scripts, as Java and as console. */
    public static final class Globals {
        private final Scriptable scope;

        Globals(Scriptable scope) {
            this.scope = scope;
        }

        public Object loadClass(String name) throws ClassNotFoundException {
            return new NativeJavaClass(scope, Class.forName(name));
        }

        public void info(Object message) {
            LOGGER.info(Context.toString(message));
        }
    }

    /** Each argument is a server script (.js), run in order. */
    public static void main(String[] args) throws IOException {
        RecipesCore.start();
        new ObraVan(BusBuilder.builder().build(), new ModContainer());
        try (Context cx = Context.enter()) {
            cx.setLanguageVersion(Context.VERSION_ES6);
            for (String script : args) {
                Scriptable scope = cx.initStandardObjects();
                Object globals = Context.javaToJS(new Globals(scope), scope);
                ScriptableObject.putProperty(scope, "Java", globals);
                ScriptableObject.putProperty(scope, "console", globals);
                try (Reader in = Files.newBufferedReader(Path.of(script))) {
                    cx.evaluateReader(scope, in, script, 1, null);
                } catch (RhinoException e) {
                    LOGGER.error("{}:{}: {}", e.sourceName(), e.lineNumber(), e.details());
                } catch (IOException e) {
                    LOGGER.error("{}: {}", script, e.toString());
                }
            }
        }
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        CommandSourceStack console = new CommandSourceStack(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.startsWith("/")) {
                line = line.substring(1);
            }
            if (line.isEmpty()) {
                continue;
            }
            try {
                dispatcher.execute(line, console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
