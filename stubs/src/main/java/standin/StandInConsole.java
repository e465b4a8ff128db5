// The stand-in server: the console as a command sender; its messages go to the server log.
package standin;

import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;

final class StandInConsole implements ConsoleCommandSender {
    private final Logger logger;

    StandInConsole(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void sendMessage(String message) {
        logger.info(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }
}
