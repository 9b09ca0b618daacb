/*
 * Lists the states a server refresh can be in, waiting or finished.
 */
package net.soldelio.pfrankups.progress.server;

public enum ServerRefreshStatus {
    IDLE,
    WAITING_FOR_PFSTATS,
    WAITING_FOR_RANKUP,
    COMPLETE,
    FAILED
}
