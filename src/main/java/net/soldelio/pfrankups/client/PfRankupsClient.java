/*
 * Sets up the client when the mod starts. It loads the rank config and builds the one
 * ProgressManager shared through static getters, then attaches the pinned-requirements HUD and
 * registers connection and tick handlers. Join and disconnect handlers switch the active server
 * profile and reset progress state between sessions. Each end-of-tick logs screen changes, runs
 * the two GUI detectors and the refresh controller, then drains presses of the checklist key. Each
 * press leads to an error report, a warning, a help or what's-new page, or the checklist itself.
 * onInitializeClient must run before any tick, because the tick handler uses the progress manager
 * directly.
 */
package net.soldelio.pfrankups.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.config.ConfigManager;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.config.RankConfigLoader;
import net.soldelio.pfrankups.config.SettingsData;
import net.soldelio.pfrankups.diagnostics.DedicatedLog;
import net.soldelio.pfrankups.profile.ServerProfile;
import net.soldelio.pfrankups.profile.ServerProfileManager;
import net.soldelio.pfrankups.progress.LocalProgressDataSource;
import net.soldelio.pfrankups.progress.ProgressManager;
import net.soldelio.pfrankups.progress.server.PfStatsGuiDetector;
import net.soldelio.pfrankups.progress.server.RankupGuiDetector;
import net.soldelio.pfrankups.ui.PfRankupScreen;
import net.soldelio.pfrankups.ui.PfRankupsHelpScreen;
import net.soldelio.pfrankups.ui.PinnedRequirementsHud;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PfRankupsClient implements ClientModInitializer {
    public static final String MOD_ID = "pfrankups";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null until onInitializeClient assigns it; reportInvalidPlayState and the disconnect handler
     * allow for null, but the tick handler dereferences it directly.
     */
    private static ProgressManager progressManager;
    private static String lastDiagnosticScreen = "<none>";
    private static final long ERROR_MESSAGE_COOLDOWN_MILLISECONDS = 5000L;
    /**
     * Epoch milliseconds of the last chat notice from reportInvalidPlayState; it starts at zero,
     * so the first notice always passes the cooldown.
     */
    private static long lastInvalidPlayStateMessageAt;

    private static final KeyMapping.Category PFRANKUPS_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MOD_ID, "controls")
    );

    /**
     * Registered when the class loads, bound to R by default in the mod's own controls category;
     * its queued presses are drained in the tick handler.
     */
    private static final KeyMapping OPEN_CHECKLIST_KEY = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                    "key.pfrankups.open_checklist",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_R,
                    PFRANKUPS_CATEGORY
            )
    );

    public static RankConfig getRankConfig() {
        return ConfigManager.getRankConfig();
    }

    public static ProgressManager getProgressManager() {
        return progressManager;
    }

    /**
     * Always logs the play state, but posts the chat notice at most once per five seconds: after a
     * notice at 10000 ms, a call at 13000 only logs (3000 < 5000), while one at 15000 logs and
     * posts again. A null client logs a shorter line and returns before touching chat, and a null
     * action is reported as an unknown action.
     */
    public static void reportInvalidPlayState(Minecraft client, String action) {
        if (client == null) {
            LOGGER.error(
                    "PfRankups Error 1 while {}: Minecraft client was null.",
                    action == null ? "performing an unknown action" : action
            );
            return;
        }

        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        ClientPacketListener connection = client.getConnection();

        LOGGER.error(
                "PfRankups Error 1 while {}: invalid client play state (level={}, player={}, connection={}, channelConnected={}, refreshStatus={}, thread={}).",
                action == null ? "performing an unknown action" : action,
                level == null ? "null" : level.dimension().identifier(),
                player == null ? "null" : "present",
                connection == null ? "null" : "present",
                connection == null ? "unavailable" : connection.getConnection().isConnected(),
                progressManager == null ? "unavailable" : progressManager.getRefreshController().getStatus(),
                Thread.currentThread().getName()
        );

        long now = System.currentTimeMillis();
        if (now - lastInvalidPlayStateMessageAt < ERROR_MESSAGE_COOLDOWN_MILLISECONDS) {
            return;
        }

        lastInvalidPlayStateMessageAt = now;
        client.gui.getChat().addClientSystemMessage(Component.translatable("message.pfrankups.invalid_play_state"));
    }

    private static String getCurrentVersion() {
        return FabricLoader.getInstance()
                .getModContainer(MOD_ID)
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    /**
     * True only when Litematica is installed and its friendly version string equals "0.28.3"
     * exactly; an absent mod or any other version, such as "0.28.4", gives false.
     */
    private static boolean hasBrokenLitematicaVersion() {
        return FabricLoader.getInstance()
                .getModContainer("litematica")
                .map(container -> container
                        .getMetadata()
                        .getVersion()
                        .getFriendlyString()
                        .equals("0.28.3"))
                .orElse(false);
    }

    /**
     * Save failures are logged and swallowed, so settings already changed in memory stay in effect
     * for this session even if the file was not written.
     */
    private static void saveSettings(RankConfig rankConfig) {
        try {
            RankConfigLoader.save(rankConfig);
        } catch (IOException exception) {
            LOGGER.error("Could not save help settings.", exception);
        }
    }

    @Override
    public void onInitializeClient() {
        DedicatedLog.install(FabricLoader.getInstance().getGameDir().resolve("logs"));
        LOGGER.info("PfRankups loaded.");

        ConfigManager.initialize();

        RankConfig rankConfig = ConfigManager.getRankConfig();
        // One progress manager, backed by local data, is shared by the HUD and every handler
        // below.
        progressManager = new ProgressManager(rankConfig, new LocalProgressDataSource(rankConfig));

        // Attached before the vanilla chat element in the HUD ordering, so chat is layered over
        // the pinned list.
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath(MOD_ID, "pinned_requirements"),
                new PinnedRequirementsHud(rankConfig, progressManager)
        );

        LOGGER.info("PfRankups progress source: " + progressManager.getProgressSourceName());
        LOGGER.info("Loaded prestiges: " + rankConfig.getPrestiges().size());

        // A null current server is treated as single-player and clears the profile; otherwise the
        // server address is matched against known profiles, and a match is activated.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            ServerData serverData = client.getCurrentServer();

            if (serverData == null) {
                ServerProfileManager.clearActiveProfile();
                LOGGER.info("PfRankups: Joined a single-player world.");
                return;
            }

            Optional<ServerProfile> detectedProfile =
                    ServerProfileManager.detectAndActivate(serverData.ip);

            if (detectedProfile.isPresent()) {
                ServerProfile profile = detectedProfile.get();
                LOGGER.info(
                        "PfRankups profile detected: " +
                                profile.getDisplayName() +
                                " (" +
                                profile.getId() +
                                ")"
                );
            } else {
                LOGGER.info(
                        "PfRankups: No supported profile matched "
                                + serverData.ip
                                + "."
                );
            }
        });

        // Clears the profile and resets the cached stats snapshot and refresh controller, so their
        // state does not carry into the next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            LOGGER.info("PfRankups: Disconnected.");
            ServerProfileManager.clearActiveProfile();

            if (progressManager != null) {
                if (progressManager.getPfStatsSnapshot() != null) {
                    progressManager.getPfStatsSnapshot().reset();
                }
                progressManager.getRefreshController().reset();
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            Screen diagnosticScreen = MinecraftScreenCompat.getCurrentScreen(client);
            String screenName = diagnosticScreen == null
                    ? "<none>"
                    : diagnosticScreen.getClass().getName();
            // Logs only on transitions, together with whether level, player and connection exist
            // at that moment.
            if (!screenName.equals(lastDiagnosticScreen)) {
                LOGGER.info(
                        "Screen changed: {} -> {} (level={}, player={}, connection={})",
                        lastDiagnosticScreen,
                        screenName,
                        client.level != null,
                        client.player != null,
                        client.getConnection() != null
                );
                lastDiagnosticScreen = screenName;
            }

            // The detectors and the refresh controller run on every tick, whether or not a screen
            // is open, and before key presses are handled.
            PfStatsGuiDetector.tick(client, getProgressManager());
            RankupGuiDetector.tick(client, getProgressManager());
            getProgressManager().getRefreshController().tick(client, getProgressManager());

            // Each queued press is handled once; continue moves on to the next press without
            // opening the checklist.
            while (OPEN_CHECKLIST_KEY.consumeClick()) {
                // Level, player and connection must all exist; otherwise the press is reported and
                // dropped.
                if (client.level == null || client.player == null || client.getConnection() == null) {
                    reportInvalidPlayState(client, "opening the checklist");
                    continue;
                }

                // With that Litematica version installed, a press only produces a chat warning.
                if (hasBrokenLitematicaVersion()) {
                    if (client.player != null) {
                        client.player.sendSystemMessage(
                                Component.literal(
                                        "⚠ PfRankups detected Litematica 0.28.3.\n\n" +
                                                "Litematica 0.28.3 contains a known compatibility bug\n" +
                                                "that prevents PfRankups from opening its interface.\n\n" +
                                                "Please update Litematica to version 0.28.4 or newer."
                                )
                        );
                    }
                    continue;
                }

                RankConfig currentRankConfig = getRankConfig();
                SettingsData settings = currentRankConfig.getSettings();
                String currentVersion = getCurrentVersion();

                // Built fresh for each press and passed to the help pages as well as opened
                // directly below.
                PfRankupScreen checklistScreen = new PfRankupScreen(
                        currentRankConfig,
                        getProgressManager()
                );

                // The first-launch flag and the current version are both stored before saving. So
                // the help page appears once, and the same version does not also trigger the
                // what's-new page on the next press.
                if (!settings.isFirstLaunchHelpShown()) {
                    settings.setFirstLaunchHelpShown(true);
                    settings.setLastSeenVersion(currentVersion);
                    saveSettings(currentRankConfig);

                    MinecraftScreenCompat.setScreen(
                            client,
                            new PfRankupsHelpScreen(
                                    currentRankConfig,
                                    checklistScreen,
                                    PfRankupsHelpScreen.Page.HELP
                            )
                    );
                    continue;
                }

                // A version change is recorded and saved whether or not what's-new is enabled;
                // with it disabled, the press falls through to the plain checklist. For example,
                // last seen "1.0" and current "1.1" with what's-new on opens that page, and the
                // next press opens the checklist.
                if (!currentVersion.equals(settings.getLastSeenVersion())) {
                    settings.setLastSeenVersion(currentVersion);
                    saveSettings(currentRankConfig);

                    if (settings.isShowWhatsNewOnUpdate()) {
                        MinecraftScreenCompat.setScreen(
                                client,
                                new PfRankupsHelpScreen(
                                        currentRankConfig,
                                        checklistScreen,
                                        PfRankupsHelpScreen.Page.WHATS_NEW
                                )
                        );
                        continue;
                    }
                }

                MinecraftScreenCompat.setScreen(client, checklistScreen);
            }
        });
    }
}
