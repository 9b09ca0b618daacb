/*
 * Reads the local player's statistics on the client and evaluates small text expressions over
 * them. getAmount is the entry point. It sends sum(...) and divide(...) to handlers that split
 * their arguments at top-level commas and call getAmount again on each part, so expressions can
 * nest. Leaf targets go to readSingleStatistic, which picks a stat type from the text before the
 * first '/' and resolves the rest through a game registry. requestStatistics only sends a request
 * to the server, and reads use whatever values the client holds when they run. Missing players,
 * unknown targets and parse failures all yield 0 instead of an exception.
 */
package net.soldelio.pfrankups.progress;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class StatisticReader {
    /**
     * Does nothing when the client has no server connection, and the caller gets no signal that
     * the request was skipped.
     */
    public void requestStatistics() {
        Minecraft client = Minecraft.getInstance();
        ClientPacketListener connection = client.getConnection();

        if (connection == null) {
            return;
        }

        connection.send(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.REQUEST_STATS));
    }

    /**
     * Returns 0 for null, blank, unknown or failing input. Errors such as a non-numeric divisor or
     * a malformed identifier are caught here and logged, so inside sum(...) a bad argument adds 0
     * while the other arguments still count.
     */
    public int getAmount(String targetExpression) {
        if (targetExpression == null || targetExpression.isBlank()) {
            return 0;
        }

        String expression = targetExpression.trim();

        try {
            // Only the outer wrapper is checked here; the inner text is split later by
            // splitArguments.
            if (expression.startsWith("sum(") && expression.endsWith(")")) {
                return this.readSum(expression);
            }

            if (expression.startsWith("divide(") && expression.endsWith(")")) {
                return this.readDivision(expression);
            }

            return this.readSingleStatistic(expression);
        } catch (RuntimeException exception) {
            System.err.println("PfRankups could not read statistic target: " + expression);
            exception.printStackTrace();

            return 0;
        }
    }

    /**
     * Example: sum(minecraft:mined/minecraft:stone, minecraft:player_level) adds the stone-mined
     * count to the experience level. A total above Integer.MAX_VALUE wraps around under int
     * arithmetic.
     */
    private int readSum(String expression) {
        String contents = this.removeFunctionWrapper(expression, "sum");
        int total = 0;

        for (String argument : this.splitArguments(contents)) {
            total += this.getAmount(argument);
        }

        return total;
    }

    /**
     * Needs exactly two arguments: an expression and a literal integer divisor, which is parsed
     * but not evaluated as an expression. Integer division truncates, so 7 divided by 2 gives 3. A
     * zero divisor or a different argument count gives 0.
     */
    private int readDivision(String expression) {
        String contents = this.removeFunctionWrapper(expression, "divide");
        String[] arguments = this.splitArguments(contents);

        if (arguments.length != 2) {
            return 0;
        }

        int value = this.getAmount(arguments[0]);
        int divisor = Integer.parseInt(arguments[1].trim());

        if (divisor == 0) {
            return 0;
        }

        return value / divisor;
    }

    /**
     * Strips "name(" from the front and ")" from the end; for "sum" the contents start at index 4.
     * Callers have already checked both ends, so the indexes are in range.
     */
    private String removeFunctionWrapper(String expression, String functionName) {
        int beginning = functionName.length() + 1;

        return expression.substring(beginning, expression.length() - 1);
    }

    /**
     * Splits on commas only at parenthesis depth 0, so "a, divide(b, 2)" gives "a" and "divide(b,
     * 2)". The last argument is added after the loop, so empty contents yield one empty string,
     * which getAmount turns into 0.
     */
    private String[] splitArguments(String contents) {
        List<String> arguments = new ArrayList<>();
        int nestedDepth = 0;
        int argumentStart = 0;

        for (int index = 0; index < contents.length(); index++) {
            char character = contents.charAt(index);

            if (character == '(') {
                nestedDepth++;
            }

            if (character == ')') {
                nestedDepth--;
            }

            if (character == ',' && nestedDepth == 0) {
                arguments.add(contents.substring(argumentStart, index).trim());
                argumentStart = index + 1;
            }
        }

        arguments.add(contents.substring(argumentStart).trim());

        return arguments.toArray(new String[0]);
    }

    /**
     * A target has the form category/id and is split at the first '/'; for example
     * minecraft:killed/minecraft:zombie reads the zombie kill count.
     */
    private int readSingleStatistic(String target) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;

        if (player == null) {
            return 0;
        }

        // Checked before the separator test because this target contains no '/'.
        if (target.equals("minecraft:player_level")) {
            return player.experienceLevel;
        }

        int separatorIndex = target.indexOf('/');

        if (separatorIndex < 0) {
            return 0;
        }

        String category = target.substring(0, separatorIndex);
        String valueIdText = target.substring(separatorIndex + 1);
        Identifier valueId = Identifier.parse(valueIdText);

        return switch (category) {
            case "minecraft:custom" -> this.readCustomStatistic(valueId);
            case "minecraft:mined" -> this.readBlockStatistic(valueId);

            case "minecraft:crafted" -> this.readItemStatistic(
                    Stats.ITEM_CRAFTED,
                    valueId
            );

            case "minecraft:used" -> this.readItemStatistic(
                    Stats.ITEM_USED,
                    valueId
            );

            case "minecraft:broken" -> this.readItemStatistic(
                    Stats.ITEM_BROKEN,
                    valueId
            );

            case "minecraft:picked_up" -> this.readItemStatistic(
                    Stats.ITEM_PICKED_UP,
                    valueId
            );

            case "minecraft:dropped" -> this.readItemStatistic(
                    Stats.ITEM_DROPPED,
                    valueId
            );

            case "minecraft:killed" -> this.readEntityStatistic(
                    Stats.ENTITY_KILLED,
                    valueId
            );

            case "minecraft:killed_by" -> this.readEntityStatistic(
                    Stats.ENTITY_KILLED_BY,
                    valueId
            );

            default -> 0;
        };
    }

    /**
     * Uses the custom-stat registry's own entry as the lookup key, and an unregistered id reads as
     * 0.
     */
    private int readCustomStatistic(Identifier customStatisticId) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;

        if (player == null) {
            return 0;
        }

        Identifier registeredStatisticId =
                BuiltInRegistries.CUSTOM_STAT.getOptional(customStatisticId)
                        .orElse(null);

        if (registeredStatisticId == null) {
            return 0;
        }

        return player.getStats().getValue(
                Stats.CUSTOM,
                registeredStatisticId
        );
    }

    /**
     * The block, item and entity readers share one pattern: resolve the id in its registry, then
     * return 0 when there is no player or no registered entry.
     */
    private int readBlockStatistic(Identifier blockId) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;

        if (player == null) {
            return 0;
        }

        Block block = BuiltInRegistries.BLOCK.getOptional(blockId)
                .orElse(null);

        if (block == null) {
            return 0;
        }

        return player.getStats().getValue(
                Stats.BLOCK_MINED,
                block
        );
    }

    private int readItemStatistic(StatType<Item> statType, Identifier itemId) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;

        if (player == null) {
            return 0;
        }

        Item item = BuiltInRegistries.ITEM.getOptional(itemId)
                .orElse(null);

        if (item == null) {
            return 0;
        }

        return player.getStats().getValue(
                statType,
                item
        );
    }

    private int readEntityStatistic(
            StatType<EntityType<?>> statType,
            Identifier entityTypeId
    ) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;

        if (player == null) {
            return 0;
        }

        EntityType<?> entityType =
                BuiltInRegistries.ENTITY_TYPE.getOptional(entityTypeId)
                        .orElse(null);

        if (entityType == null) {
            return 0;
        }

        return player.getStats().getValue(
                statType,
                entityType
        );
    }
}
