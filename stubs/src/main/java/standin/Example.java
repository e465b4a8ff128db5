// The stand-in server: runs a plug-in jar with one player who types commands on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * java -jar drugs-stubs.jar PLUGIN_JAR PLAYER [ROOT]: the player joins as operator, each input line runs as
 * their command, every message they get is printed as "[PLAYER] message", and the server ticks 20 times a
 * second until the input ends.
 */
public final class Example {
    private static final String END = new String("end of input");

    private Example() {
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length < 2) {
            System.err.println("Usage: java -jar drugs-stubs.jar <plugin jar> <player name> [root folder, default run]");
            System.exit(2);
        }
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
            System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        }
        String name = args[1];
        StandInServer server = StandInServer.start(new File(args.length > 2 ? args[2] : "run"));
        server.setMessagePrinter(message -> System.out.println("[" + name + "] " + message));
        server.loadPlugin(new File(args[0]));
        StandInPlayer player = server.join(name);
        player.setOp(true);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println("Cannot read input: " + e.getMessage());
            } finally {
                lines.add(END);
            }
        }, "input");
        reader.setDaemon(true);
        reader.start();

        long tickNanos = TimeUnit.MILLISECONDS.toNanos(50);
        long nextTick = System.nanoTime() + tickNanos;
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == END) {
                break;
            }
            if (line == null) {
                server.tick();
                nextTick += tickNanos;
            } else if (!line.isBlank()) {
                System.out.println("> " + line.strip());
                String command = line.strip();
                player.performCommand(command.startsWith("/") ? command.substring(1) : command);
            }
        }
        server.shutdown();
    }
}
