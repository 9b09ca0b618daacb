/*
 * Checks that each value source feeds the amounts and completion that ProgressManager reports. The
 * sources are statistics, XP level, advancements, server values read from /pfstats output, manual
 * checks and the server rank title. The scripted game sets each input by command. Server values
 * appear only after a pfstats command is sent and a tick runs, so the tests send it themselves.
 * Requirements are found by id across every prestige of the live RankConfig, and rank completion
 * is read through isRankPermanentlyComplete and isPrestigeAchieved.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.config.ConfigManager;
import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.model.Rank;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.progress.ProgressManager;
import net.soldelio.pfrankups.progress.StatisticReader;
import net.soldelio.pfrankups.progress.provider.ValueProviderRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProgressSourcesTest {
    @BeforeAll
    static void start() {
        StandInGame.start(ProgressSourcesTest.class);
    }

    @Test
    void eachSourceFeedsItsRequirements() {
        // Worked values: 30 wheat seeds + 20 carrots used = 50 crops planted, and 250000 cm walked
        // / 100 = 2500 blocks.
        StandInGame.play("join play.peacefulfarms.net",
                "stat minecraft:used/minecraft:wheat_seeds 30", "stat minecraft:used/minecraft:carrot 20",
                "stat minecraft:custom/minecraft:animals_bred 12", "stat minecraft:custom/minecraft:walk_one_cm 250000",
                "xp 17", "advancement minecraft:husbandry/balanced_diet",
                "pfstats Balance: $20k", "pfstats Wheat Harvested: 1000", "pfstats Carrots Harvested: 2,000",
                "pfstats Potatoes Harvested: 500");
        StandInGame.openChecklist();
        ProgressManager progress = PfRankupsClient.getProgressManager();

        assertEquals(50, progress.getCurrentAmount(requirement("farmer_crops_planted")));
        assertEquals(12, progress.getCurrentAmount(requirement("rancher_animals_bred")));
        assertEquals(2500, progress.getCurrentAmount(requirement("farmer_plus_blocks_walked")));
        assertEquals(17, progress.getCurrentAmount(requirement("prestige_plus_player_level")));
        assertEquals(1, progress.getCurrentAmount(requirement("rancher_plus_balanced_diet")));
        // Server-backed amounts read 0 until a pfstats command is actually sent, even though its
        // output lines are already set.
        assertEquals(0, progress.getCurrentAmount(requirement("farmer_balance")));
        assertEquals(0, progress.getCurrentAmount(requirement("harvester_plus_staple_crops")));

        Minecraft.getInstance().player.connection.sendCommand("pfstats");
        // The tick lets the reply be handled, and esc leaves the screen it may open.
        StandInGame.play("tick", "esc");
        // "$20k" reads as 20000, and staple crops add 1000 + "2,000" + 500 = 3500, so thousands
        // separators are accepted.
        assertEquals(20000, progress.getCurrentAmount(requirement("farmer_balance")));
        assertEquals(3500, progress.getCurrentAmount(requirement("harvester_plus_staple_crops")));

        StandInGame.openChecklist();
        StandInGame.play("click Farmer");
        String farmer = StandInGame.play("screen");
        // Complete lines carry ✓ and incomplete ones ○, with amounts shortened to k.
        assertTrue(farmer.contains("text \"✓ Balance: 20k / 10k\""), farmer);
        assertTrue(farmer.contains("text \"○ Crops Planted: 50 / 100\""), farmer);

        Requirement cropFarm = requirement("harvester_plus_plus_crop_farm");
        assertEquals(0, progress.getCurrentAmount(cropFarm));
        // Clicking Farmer deselects it, and the click at 100,42 with the typed text brings up the
        // Harvester++ rank. Clicking the manual line then marks it done.
        StandInGame.play("click Farmer", "click 100 42", "type Harvester++", "click Harvester++",
                "click Build an Automatic Crop Farm");
        assertEquals(1, progress.getCurrentAmount(cropFarm));
        // A second click on the manual line clears it back to 0, and Harvester++ is then
        // deselected.
        StandInGame.play("click Build an Automatic Crop Farm", "click Harvester++");
        assertEquals(0, progress.getCurrentAmount(cropFarm));
    }

    @Test
    void serverRankCompletesEveryRankUpToItAndItsPrestiges() {
        StandInGame.play("join play.peacefulfarms.net");
        String rancher = checklistAtRank("Rancher");
        // A Rancher rank completes Farmer and Rancher but not the later Harvester or the next
        // prestige.
        assertTrue(rancher.contains("] Farmer (100%)\" #55FF55"), rancher);
        assertTrue(rancher.contains("] Rancher (100%)\" #55FF55"), rancher);
        assertFalse(rancher.contains("] Harvester (100%)\" #55FF55"), rancher);
        assertFalse(rancher.contains("] Prestige+ (100%)\" #55FF55"), rancher);

        // Prestige+ completes every rank of the first prestige, Harvester included, but neither
        // the Prestige+ row nor Farmer+.
        String prestige = checklistAtRank("Prestige+");
        assertTrue(prestige.contains("] Harvester (100%)\" #55FF55"), prestige);
        assertFalse(prestige.contains("] Prestige+ (100%)\" #55FF55"), prestige);
        assertFalse(prestige.contains("] Farmer+ (100%)\" #55FF55"), prestige);

        String second = checklistAtRank("Prestige++");
        assertTrue(second.contains("] Harvester+ (100%)\" #55FF55"), second);
        assertTrue(second.contains("] Prestige+ (100%)\" #55FF55"), second);
        assertFalse(second.contains("] Prestige++ (100%)\" #55FF55"), second);
    }

    @Test
    void statisticExpressionsReadZeroForWhatTheyCannotRead() {
        StandInGame.play("join play.peacefulfarms.net", "stat minecraft:custom/minecraft:jump 40",
                "stat minecraft:custom/minecraft:animals_bred 7", "stat minecraft:custom/minecraft:walk_one_cm 1234");
        StandInGame.openChecklist();
        StatisticReader reader = new StatisticReader();

        // 40 jumps + (7 bred + 1234 / 100) = 40 + 7 + 12 = 59, so divide drops the remainder.
        assertEquals(59, reader.getAmount("sum(minecraft:custom/minecraft:jump, sum(minecraft:custom/minecraft:animals_bred,"
                + "divide(minecraft:custom/minecraft:walk_one_cm,100)))"));
        // Division by zero, the wrong operand count, an unknown stat type or id, and ids with
        // capitals or punctuation all read 0 instead of failing.
        assertEquals(0, reader.getAmount("divide(minecraft:custom/minecraft:jump,0)"));
        assertEquals(0, reader.getAmount("divide(minecraft:custom/minecraft:jump)"));
        assertEquals(0, reader.getAmount("divide(minecraft:custom/minecraft:jump,2,4)"));
        assertEquals(0, reader.getAmount("minecraft:eaten/minecraft:jump"));
        assertEquals(0, reader.getAmount("minecraft:custom/minecraft:fly_one_cm"));
        assertEquals(0, reader.getAmount("minecraft:mined/minecraft:no_such_block"));
        assertEquals(0, reader.getAmount("minecraft:custom/Minecraft:Jump!"));
        // In a sum, an unreadable operand counts as 0 and the readable one is kept: 40 + 0.
        assertEquals(40, reader.getAmount("sum(minecraft:custom/minecraft:jump,minecraft:custom/Bad Id)"));
    }

    @Test
    void serverTitlesPlaceTheRankIgnoringCaseAndSpaces() {
        StandInGame.play("join play.peacefulfarms.net");
        ProgressManager progress = PfRankupsClient.getProgressManager();
        List<Prestige> prestiges = ConfigManager.getRankConfig().getPrestiges();
        List<Rank> ranks = prestiges.stream().flatMap(prestige -> prestige.getRanks().stream()).toList();

        // Farmer+ completes 4 ranks, which finishes the first prestige but not the second.
        assertEquals(4, completeRanks("Farmer+", progress, ranks));
        assertTrue(progress.isPrestigeAchieved(prestiges.get(0)));
        assertFalse(progress.isPrestigeAchieved(prestiges.get(1)));

        assertEquals(6, completeRanks("Prestige++", progress, ranks));
        assertTrue(progress.isPrestigeAchieved(prestiges.get(1)));
        assertFalse(progress.isPrestigeAchieved(prestiges.get(2)));

        // "Prestige" alone matches no rank, so nothing is complete, not even the first prestige.
        assertEquals(0, completeRanks("Prestige", progress, ranks));
        assertFalse(progress.isPrestigeAchieved(prestiges.get(0)));

        assertEquals(0, completeRanks("Wizard", progress, ranks));
        assertFalse(progress.isPrestigeAchieved(prestiges.get(0)));

        // Spaces and case are ignored: " rancher + " reads as Rancher+, the fifth rank, and
        // "PRESTIGE + +" as Prestige++.
        assertEquals(5, completeRanks(" rancher + ", progress, ranks));
        assertEquals(6, completeRanks("PRESTIGE + +", progress, ranks));
    }

    /** Sets the rank that /rankup shows, lets the player open /rankup and returns the checklist opened after. */
    private static String checklistAtRank(String rank) {
        // The /rankup command and a tick let the client read the set rank, and esc leaves whatever
        // that opened before the checklist is shown.
        StandInGame.play("rank " + rank, "command rankup", "tick", "esc");
        return StandInGame.openChecklist();
    }

    /** Sets the server title and returns how many ranks, in order from the first, count as complete. */
    private static int completeRanks(String title, ProgressManager progress, List<Rank> ranks) {
        // Sets the title on the snapshot directly, without any command or tick.
        ValueProviderRegistry.getPfStatsSnapshot().setCurrentRankDisplayName(title);
        int complete = (int) ranks.stream().filter(progress::isRankPermanentlyComplete).count();
        // Requires the complete ranks to form a prefix: each rank before the count is complete and
        // each one after is not, so completion never skips a rank.
        for (int index = 0; index < ranks.size(); index++) {
            assertEquals(index < complete, progress.isRankPermanentlyComplete(ranks.get(index)), title);
        }
        return complete;
    }

    private static Requirement requirement(String id) {
        // Searches each prestige's own requirements before its ranks' requirements. The first
        // match wins, and an unknown id fails the test.
        return ConfigManager.getRankConfig().getPrestiges().stream()
                .flatMap(prestige -> Stream.concat(prestige.getRequirements().stream(),
                        prestige.getRanks().stream().flatMap(rank -> rank.getRequirements().stream())))
                .filter(requirement -> requirement.getId().equals(id))
                .findFirst().orElseThrow();
    }
}
