/*
 * Adds a dedicated rolling log file to the running Log4j2 configuration. install creates the
 * directory, builds a filtered RollingFileAppender, starts it, attaches it to the root logger and
 * refreshes existing loggers. A repeated call finds the appender by name and returns early. Any
 * failure is reported through the pfrankups logger instead of being thrown to the caller.
 */
package net.soldelio.pfrankups.diagnostics;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.CompositeTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.OnStartupTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.core.layout.PatternLayout;

public final class DedicatedLog {
    private DedicatedLog() {
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the name check and register two
     * appenders.
     */
    public static synchronized void install(Path logsDirectory) {
        try {
            // The cast assumes the log4j-core implementation; a different backend throws
            // ClassCastException, which the catch below turns into an error message.
            var context = (LoggerContext) LogManager.getContext(false);
            var config = context.getConfiguration();
            // Makes repeated calls harmless; this name must match the one given to setName below.
            if (config.getAppender("PfRankupsDiagnosticFile") != null) {
                return;
            }
            Files.createDirectories(logsDirectory);

            // Rolls the previous file once at startup if it holds at least one byte, and again at
            // 2 MB, keeping at most five gzip archives numbered by %i; immediate flush keeps lines
            // on disk if the game dies, and ignored exceptions keep write failures away from
            // logging callers.
            var appender = RollingFileAppender.newBuilder()
                    .setName("PfRankupsDiagnosticFile")
                    .setConfiguration(config)
                    .withFileName(logsDirectory.resolve("pfrankups.log").toString())
                    .withFilePattern(logsDirectory.resolve("pfrankups-%i.log.gz").toString())
                    .withAppend(true)
                    .setImmediateFlush(true)
                    .setIgnoreExceptions(true)
                    .setLayout(PatternLayout.newBuilder()
                            .withPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%t] %-5level [%logger] %msg%n%throwable")
                            .build())
                    .withPolicy(CompositeTriggeringPolicy.createPolicy(
                            OnStartupTriggeringPolicy.createPolicy(1),
                            SizeBasedTriggeringPolicy.createPolicy("2 MB")))
                    .withStrategy(DefaultRolloverStrategy.newBuilder()
                            .withMax("5")
                            .withConfig(config)
                            .build())
                    .setFilter(new AbstractFilter() {
                        // Mod loggers pass at any level; everything else only at WARN or above.
                        @Override
                        public Result filter(LogEvent event) {
                            String name = event.getLoggerName();
                            // The exact name or a dot-separated prefix is required, so a logger
                            // named pfrankupsX does not count as a mod logger.
                            boolean mod = name != null && (name.equals("pfrankups")
                                    || name.startsWith("pfrankups.")
                                    || name.startsWith("net.soldelio.pfrankups."));
                            // isMoreSpecificThan(WARN) is true for WARN, ERROR and FATAL, so for
                            // example an INFO line from another logger is denied while its WARN
                            // lines are kept.
                            return mod || event.getLevel().isMoreSpecificThan(Level.WARN)
                                    ? Result.ACCEPT : Result.DENY;
                        }
                    })
                    .build();
            // The builder returns null instead of throwing when its settings are invalid.
            if (appender == null) throw new IllegalStateException("Could not create diagnostic appender");
            // Started before registration so no event reaches a stopped appender.
            appender.start();

            config.addAppender(appender);
            // No level or filter is given here, so the appender's own filter alone decides what is
            // written.
            config.getRootLogger().addAppender(appender, null, null);
            // Pushes the changed configuration to loggers that already exist.
            context.updateLoggers();

            LogManager.getLogger("pfrankups").info(
                    "Dedicated diagnostics started. File: {}. Includes PfRankups activity and general WARN/ERROR context; a recorded error or disconnect does not establish that PfRankups caused it.",
                    logsDirectory.resolve("pfrankups.log"));
        } catch (Exception exception) {
            // Reaches whichever appenders the configuration still has.
            LogManager.getLogger("pfrankups").error(
                    "Could not create dedicated diagnostics; use logs/latest.log instead.", exception);
        }
    }
}
