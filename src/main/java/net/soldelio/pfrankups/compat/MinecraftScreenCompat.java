/*
 * Resolves the screen accessors lazily on first use and caches them in static fields, so
 * getCurrentScreen and setScreen share one lookup. After a successful lookup one of two routes is
 * filled in: directScreenField with screenSetter on Minecraft, or guiControllerField,
 * guiScreenGetter and screenSetter on the gui field's type. Both public methods branch on whether
 * directScreenField is null, so that field also marks which route was chosen. Reflective failures,
 * during lookup or at call time, surface as IllegalStateException instead of a checked exception.
 */
package net.soldelio.pfrankups.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;

/**
 * Reads and changes the current Minecraft screen through reflection, using either
 * Minecraft.screen/setScreen or Minecraft.gui.screen/setScreen, whichever exists.
 */
public final class MinecraftScreenCompat {
    /**
     * Set only when Minecraft has a public non-static field named screen whose declared type is
     * exactly Screen; null means the gui route is in use.
     */
    private static Field directScreenField;
    /**
     * Used by both routes; its receiver is the Minecraft instance or the gui object, depending on
     * which route was resolved.
     */
    private static Method screenSetter;
    private static Field guiControllerField;
    private static Method guiScreenGetter;
    /**
     * Becomes true only after a complete successful lookup, so a failed resolve is attempted again
     * on the next call.
     */
    private static boolean resolved;

    private MinecraftScreenCompat() {}

    /**
     * A null client yields null without any reflective lookup.
     */
    public static Screen getCurrentScreen(Minecraft minecraft) {
        if (minecraft == null) return null;
        resolve();
        try {
            if (directScreenField != null) {
                return (Screen) directScreenField.get(minecraft);
            }
            // Gui route: reads the gui object from the client, then invokes its no-argument
            // screen() method on it.
            return (Screen) guiScreenGetter.invoke(guiControllerField.get(minecraft));
        } catch (ReflectiveOperationException | RuntimeException exception) {
            throw new IllegalStateException("PfRankups could not read the current screen.", exception);
        }
    }

    public static void setScreen(Minecraft minecraft, Screen screen) {
        if (minecraft == null) return;
        resolve();
        try {
            // The setter must be invoked on the object that declares it, so the receiver follows
            // the resolved route.
            Object owner = directScreenField != null
                    ? minecraft
                    : guiControllerField.get(minecraft);
            screenSetter.invoke(owner, screen);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            throw new IllegalStateException("PfRankups could not change the current screen.", exception);
        }
    }

    /**
     * Synchronized so that concurrent first calls run the lookup one at a time; the second caller
     * then sees resolved set and returns early.
     */
    private static synchronized void resolve() {
        if (resolved) return;
        try {
            Field screenField;
            try {
                // getField finds only public fields, inherited ones included; a missing field is
                // not an error here but selects the gui route.
                screenField = Minecraft.class.getField("screen");
            } catch (NoSuchFieldException missingField) {
                screenField = null;
            }

            if (screenField != null) {
                requireInstanceField(screenField, Screen.class);
                Method setter = requireMethod(Minecraft.class, "setScreen",
                        void.class, Screen.class);
                directScreenField = screenField;
                screenSetter = setter;
            } else {
                // A missing gui field is not caught locally, so it propagates into the
                // IllegalStateException below.
                Field guiField = Minecraft.class.getField("gui");
                requireInstanceField(guiField, Gui.class);
                Method getter = requireMethod(guiField.getType(), "screen", Screen.class);
                Method setter = requireMethod(guiField.getType(), "setScreen",
                        void.class, Screen.class);
                guiControllerField = guiField;
                guiScreenGetter = getter;
                screenSetter = setter;
            }
            resolved = true;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("PfRankups could not locate a supported Minecraft screen API. "
                    + "Expected Minecraft.screen/setScreen or Minecraft.gui.screen/setScreen.", exception);
        }
    }

    /**
     * Rejects static fields and any field whose type is not exactly the expected class, since
     * types are compared by identity and a subclass type also fails. Signalled as
     * NoSuchFieldException so resolve's single catch handles it.
     */
    private static void requireInstanceField(Field field,
                                             Class<?> type) throws NoSuchFieldException {
        if (Modifier.isStatic(field.getModifiers()) || field.getType() != type) {
            throw new NoSuchFieldException("Unexpected screen API field: " + field);
        }
    }

    /**
     * Looks up a public method by its exact parameter types, then requires it to be non-static
     * with exactly the given return type; a setScreen returning anything other than void is
     * rejected.
     */
    private static Method requireMethod(Class<?> owner, String name,
                                        Class<?> returnType,
                                        Class<?>... parameters) throws NoSuchMethodException {
        Method method = owner.getMethod(name, parameters);
        if (Modifier.isStatic(method.getModifiers()) || method.getReturnType() != returnType) {
            throw new NoSuchMethodException("Unexpected screen API method: " + method);
        }
        return method;
    }
}
