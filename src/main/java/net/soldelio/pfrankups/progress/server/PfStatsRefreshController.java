/*
 * Drives an automatic server refresh as a small state machine. refresh sends /pfstats and waits.
 * onAutomaticPfStatsParsed closes that container and schedules /rankup two ticks later.
 * onAutomaticRankupParsed closes the rankup container and then either schedules the checklist
 * screen to reopen or goes back to idle. tick must run every client tick to count down these
 * delays, and each waiting step fails after five seconds. A missing level, player or connection
 * found by hasUsableLevel fails the refresh.
 */
package net.soldelio.pfrankups.progress.server;

import net.minecraft.client.Minecraft;
import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.progress.ProgressManager;
import net.soldelio.pfrankups.ui.PfRankupScreen;

public class PfStatsRefreshController {

    /**
     * Sets how long one waiting step may last, measured from when its command was sent;
     * updateTimeout checks it only when it is called.
     */
    private static final long STEP_TIMEOUT_MILLISECONDS = 5_000L;

    private ServerRefreshStatus status;
    /**
     * Holds the wall-clock start of the current waiting step in milliseconds, or 0 when no step is
     * being timed.
     */
    private long stepStartedAt;

    /**
     * Counts the ticks left before /rankup is sent; while it is above zero, the rankup step is not
     * timed.
     */
    private int rankupCommandDelayTicks;
    private int reopenChecklistDelayTicks;

    private boolean reopenChecklistAfterRefresh = true;

    private static final int COMMAND_DELAY_TICKS = 2;
    private static final int REOPEN_DELAY_TICKS = 2;

    public PfStatsRefreshController() {
        this.status = ServerRefreshStatus.IDLE;
        this.stepStartedAt = 0L;
        this.rankupCommandDelayTicks = 0;
        this.reopenChecklistDelayTicks = 0;
    }

    /**
     * Applies any pending timeout first, so reading the status can itself move a stale wait to
     * FAILED.
     */
    public ServerRefreshStatus getStatus() {
        updateTimeout();
        return status;
    }

    public boolean isRefreshing() {
        ServerRefreshStatus currentStatus = getStatus();

        return currentStatus == ServerRefreshStatus.WAITING_FOR_PFSTATS
                || currentStatus == ServerRefreshStatus.WAITING_FOR_RANKUP;
    }

    public boolean isWaitingForPfStats() {
        return getStatus() == ServerRefreshStatus.WAITING_FOR_PFSTATS;
    }

    public boolean isWaitingForRankup() {
        return getStatus() == ServerRefreshStatus.WAITING_FOR_RANKUP;
    }

    public boolean refresh() {
        return refresh(true);
    }

    public boolean refresh(boolean reopenChecklistAfterRefresh) {
        Minecraft minecraft = Minecraft.getInstance();

        if (!hasUsableLevel(minecraft, "starting refresh")) {
            return false;
        }

        // A wait past its timeout is failed inside isRefreshing, so it no longer blocks a new
        // refresh; IDLE, FAILED and COMPLETE do not block either.
        if (isRefreshing()) {
            return false;
        }

        PfRankupsClient.LOGGER.info(
                "Server refresh starting: /pfstats (reopenChecklist={})",
                reopenChecklistAfterRefresh
        );

        this.reopenChecklistAfterRefresh = reopenChecklistAfterRefresh;
        this.status = ServerRefreshStatus.WAITING_FOR_PFSTATS;
        this.stepStartedAt = System.currentTimeMillis();

        minecraft.player.connection.sendCommand("pfstats");

        return true;
    }

    public void onAutomaticPfStatsParsed(Minecraft minecraft) {
        if (!isWaitingForPfStats()) {
            return;
        }

        if (!hasUsableLevel(minecraft, "processing automatic /pfstats")) {
            return;
        }

        PfRankupsClient.LOGGER.info(
                "Server refresh parsed {}; closing container",
                status
        );

        // The rankup command is not sent here; tick sends it after counting down two ticks.
        minecraft.player.closeContainer();

        this.status = ServerRefreshStatus.WAITING_FOR_RANKUP;
        this.stepStartedAt = System.currentTimeMillis();
        this.rankupCommandDelayTicks = COMMAND_DELAY_TICKS;
    }

    public void onAutomaticRankupParsed(Minecraft minecraft) {
        if (!isWaitingForRankup()) {
            return;
        }

        if (!hasUsableLevel(minecraft, "processing automatic /rankup")) {
            return;
        }

        PfRankupsClient.LOGGER.info(
                "Server refresh parsed {}; closing container",
                status
        );

        minecraft.player.closeContainer();

        this.status = ServerRefreshStatus.COMPLETE;
        this.stepStartedAt = 0L;

        // With reopening off, the state goes straight back to IDLE and skips the COMPLETE
        // countdown.
        if (reopenChecklistAfterRefresh) {
            this.reopenChecklistDelayTicks = REOPEN_DELAY_TICKS;
        } else {
            this.status = ServerRefreshStatus.IDLE;
        }
    }

    public void tick(Minecraft minecraft, ProgressManager progressManager) {
        updateTimeout();

        // IDLE and FAILED need no world, so the usability check, which would fail the refresh, is
        // skipped for them.
        if (status != ServerRefreshStatus.IDLE
                && status != ServerRefreshStatus.FAILED
                && !hasUsableLevel(minecraft, "continuing refresh at " + status)) {
            return;
        }

        if (status == ServerRefreshStatus.WAITING_FOR_RANKUP && rankupCommandDelayTicks > 0) {
            rankupCommandDelayTicks--;

            if (rankupCommandDelayTicks == 0 && minecraft.player != null) {
                PfRankupsClient.LOGGER.info("Server refresh requesting /rankup");
                minecraft.player.connection.sendCommand("rankup");

                // Restarts the step timer so the five seconds count from when /rankup is sent.
                this.stepStartedAt = System.currentTimeMillis();
            }
        }

        if (status == ServerRefreshStatus.COMPLETE && reopenChecklistDelayTicks > 0) {
            reopenChecklistDelayTicks--;

            if (reopenChecklistDelayTicks == 0) {
                MinecraftScreenCompat.setScreen(
                        minecraft,
                        new PfRankupScreen(
                                progressManager.getRankConfig(),
                                progressManager
                        )
                );

                this.status = ServerRefreshStatus.IDLE;
            }
        }
    }

    public void failRefresh() {
        PfRankupsClient.LOGGER.warn("Server refresh failed at {}", status);

        this.status = ServerRefreshStatus.FAILED;
        this.stepStartedAt = 0L;
        this.rankupCommandDelayTicks = 0;
        this.reopenChecklistDelayTicks = 0;
        this.reopenChecklistAfterRefresh = true;
    }

    public void reset() {
        this.status = ServerRefreshStatus.IDLE;
        this.stepStartedAt = 0L;
        this.rankupCommandDelayTicks = 0;
        this.reopenChecklistDelayTicks = 0;
        this.reopenChecklistAfterRefresh = true;
    }

    /**
     * Example: if /pfstats is sent at 10,000 ms and nothing is parsed by 15,000 ms, the next
     * status query or tick fails the refresh. Nothing fires on its own, so a timeout is only seen
     * when one of those calls runs.
     */
    private void updateTimeout() {
        if (status != ServerRefreshStatus.WAITING_FOR_PFSTATS
                && status != ServerRefreshStatus.WAITING_FOR_RANKUP) {
            return;
        }

        if (status == ServerRefreshStatus.WAITING_FOR_RANKUP && rankupCommandDelayTicks > 0) {
            return;
        }

        long elapsedMilliseconds = System.currentTimeMillis() - stepStartedAt;

        if (elapsedMilliseconds >= STEP_TIMEOUT_MILLISECONDS) {
            failRefresh();
        }
    }

    /**
     * Besides checking, this reports the invalid state and fails the refresh, so callers only need
     * to return when it gives false.
     */
    private boolean hasUsableLevel(Minecraft minecraft, String action) {
        if (minecraft == null
                || minecraft.level == null
                || minecraft.player == null
                || minecraft.getConnection() == null) {
            PfRankupsClient.reportInvalidPlayState(minecraft, action);
            failRefresh();
            return false;
        }

        return true;
    }
}
