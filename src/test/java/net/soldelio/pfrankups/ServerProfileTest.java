/*
 * Checks how ServerProfileManager chooses the active profile from the joined server's address, and
 * what a disconnect clears. Each loop pass first joins another host, so the profile is seen to
 * switch off and then on again. The address rule is also tested directly on a new
 * PeacefulFarmsProfile. Profile and progress state are shared statics, so each test builds the
 * state it checks before asserting.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.profile.ServerProfile;
import net.soldelio.pfrankups.profile.ServerProfileManager;
import net.soldelio.pfrankups.profile.peacefulfarms.PeacefulFarmsProfile;
import net.soldelio.pfrankups.progress.ProgressManager;
import net.soldelio.pfrankups.progress.server.ServerRefreshStatus;
import net.soldelio.pfrankups.ui.PfRankupsHelpScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerProfileTest {
    @BeforeAll
    static void start() {
        StandInGame.start(ServerProfileTest.class);
    }

    @Test
    void joiningPeacefulFarmsInAnyFormActivatesItsProfileAndOtherWorldsNone() {
        // Upper case, the default port and a trailing dot all still select the profile.
        for (String address : new String[] {"play.peacefulfarms.net", "PLAY.PeacefulFarms.NET",
                "play.peacefulfarms.net:25565", "play.peacefulfarms.net."}) {
            StandInGame.play("join mc.example.net");
            assertTrue(ServerProfileManager.getActiveProfile().isEmpty(), "after joining mc.example.net");
            StandInGame.play("join " + address);
            assertEquals(PeacefulFarmsProfile.PROFILE_ID, activeProfileId(), "after joining " + address);
        }

        // Single-player: the join handler clears a profile still active (the stand-in's join disconnects
        // first, which clears it too, so it is activated again while disconnected).
        StandInGame.play("disconnect");
        ServerProfileManager.detectAndActivate("play.peacefulfarms.net");
        StandInGame.play("join");
        assertTrue(ServerProfileManager.getActiveProfile().isEmpty());
    }

    @Test
    void disconnectClearsTheProfileTheServerValuesAndTheRefresh() {
        ProgressManager progress = PfRankupsClient.getProgressManager();
        // The help screen shows only on a config that has not yet shown it, so Done is clicked
        // only when it is open.
        StandInGame.play("join play.peacefulfarms.net", "pfstats Balance: $1.5m", "rank Rancher", "press r");
        if (StandInGame.screen() instanceof PfRankupsHelpScreen) {
            StandInGame.play("click Done");
        }
        // Twelve ticks let one refresh finish, so the balance and rank are filled in before the
        // disconnect.
        StandInGame.play("click Refresh Server Data", "tick 12");
        assertTrue(progress.getPfStatsSnapshot().getValue("pfstats:balance").isAvailable());
        assertEquals("Rancher", progress.getCurrentServerRankDisplayName());

        // One tick leaves the next refresh running, so the disconnect is checked in the middle of
        // a refresh.
        StandInGame.play("click Refresh Server Data", "tick 1");
        assertTrue(progress.getRefreshController().isRefreshing());

        StandInGame.play("disconnect Kicked");
        assertTrue(ServerProfileManager.getActiveProfile().isEmpty());
        assertFalse(progress.getPfStatsSnapshot().getValue("pfstats:balance").isAvailable());
        assertNull(progress.getCurrentServerRankDisplayName());
        assertEquals(ServerRefreshStatus.IDLE, progress.getRefreshController().getStatus());
    }

    @Test
    void addressRuleRejectsBlankAndLookalikeHostsAndTrimsSpacesAndDots() {
        PeacefulFarmsProfile profile = new PeacefulFarmsProfile();
        assertFalse(profile.matchesServerAddress(null));
        assertFalse(profile.matchesServerAddress("   "));
        // The host must equal the expected name, not merely begin or end with it.
        assertFalse(profile.matchesServerAddress("notplay.peacefulfarms.net"));
        assertFalse(profile.matchesServerAddress("play.peacefulfarms.net.example.com"));
        // Surrounding spaces, trailing dots and the port are removed before the host is compared.
        assertTrue(profile.matchesServerAddress("  play.peacefulfarms.net..:25565 "));
    }

    private static String activeProfileId() {
        return ServerProfileManager.getActiveProfile().map(ServerProfile::getId).orElse(null);
    }
}
